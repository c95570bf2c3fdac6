/*
 * Extends ILessonRoute with an init step. It takes node and element lookups, the lesson node, the
 * student's route list (which may be null) and a finish flag, and adds addSlice for a nullable
 * key.
 */
package com.bytedance.edu.pony.lesson.lessonplayer.vm

import com.bytedance.edu.pony.lesson.common.ILessonRoute
import com.bytedance.edu.pony.lesson.common.MainElementData
import com.bytedance.pony.xspace.network.rpc.common.INode
import com.bytedance.pony.xspace.network.rpc.common.Node
import com.bytedance.pony.xspace.network.rpc.student.StudentLessonRoute

interface InitLessonRoute : ILessonRoute {
    fun init(
        getNode: (String) -> Node?,
        getMainElementData: (String) -> MainElementData?,
        lesson: Node,
        nodeList: List<StudentLessonRoute>?,
        isLessonFinish: Boolean
    )

    fun addSlice(keyId: String?)

    /**
     * These overrides only forward to the ILessonRoute defaults. Implementers keep that branch,
     * rank, start time and container behaviour unless they override again.
     */
    override fun branch(cur: MainElementData): INode? {
        return super.branch(cur)
    }

    override fun branchRank(cur: MainElementData): Int {
        return super.branchRank(cur)
    }

    override fun startTime(cur: MainElementData, sliceId: String?): Long {
        return super.startTime(cur, sliceId)
    }

    override fun enterExpContainerContent(keyId: String): String {
        return super.enterExpContainerContent(keyId)
    }

    /**
     * Left empty, so the chosen next slice is dropped unless an implementer overrides this.
     */
    override fun setSelectedNext(keyId: String, nextSliceId: Long) {

    }
}
