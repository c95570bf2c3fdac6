/*
 * Declares lesson reporting calls for student behavior, playback breakpoints, bugs, satisfaction
 * and note collection.
 */
package com.bytedance.edu.pony.lesson.common

import com.bytedance.pony.xspace.network.rpc.common.SatisfactionKind
import com.bytedance.pony.xspace.network.rpc.student.BugItem
import com.bytedance.pony.xspace.network.rpc.student.CreateCollectionRequest
import com.bytedance.pony.xspace.network.rpc.student.CreateCollectionV2Request

interface ILessonAPI {
    fun postStudentBehaviorInfo(courseId: Long, lessonId : Long, isViewNote: Boolean = false)

    /**
     * Only cur is required. Progress, isFast and sceneNodeId default to null and both flags
     * default to false, so callers pass only what they know.
     */
    fun reportBreakpoint(
        cur: MainElementData,
        progress : Long? = null,
        isFast: Boolean? = null,
        isLast : Boolean = false,
        isTrans: Boolean = false,
        sceneNodeId: Long? = null
    )

    fun reportBugs(cur : MainElementData,
                   progress: Long,
                   bugs : List<BugItem>)


    fun reportSatisfaction(satisfactionKind: SatisfactionKind, lessonId: Long, satisfactionData: String, lookBack: Boolean)

    /**
     * The empty default body lets implementations leave note collection out, and callers may pass
     * request, requestV2 or both.
     */
    fun reportNoteCollect(request: CreateCollectionRequest? = null, requestV2: CreateCollectionV2Request? = null) {

    }
}
