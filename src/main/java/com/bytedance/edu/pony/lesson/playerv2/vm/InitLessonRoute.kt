/*
 * Route tracker that LessonModel.init fills from the student's saved route list. LessonModel then
 * asks it for the next slice and for the scene list between two slices. It is told about
 * adjustment jumps and returns before LessonModel resolves their target slice, and it is flushed
 * with mustReport before the server is asked to finish a slice.
 */
package com.bytedance.edu.pony.lesson.playerv2.vm

import androidx.annotation.Keep
import com.bytedance.edu.pony.lesson.common.ILessonRoute
import com.bytedance.pony.xspace.network.rpc.common.JumpInfo
import com.bytedance.pony.xspace.network.rpc.student.NodeScene
import com.bytedance.pony.xspace.network.rpc.student.StudentLessonRouteV2
import org.json.JSONException

@Keep
interface InitLessonRoute : ILessonRoute {

    fun getPossibleNodes(keyId: String): List<JumpInfo>?

    fun addSlice(keyId: String?, scene: List<NodeScene>?)

    /**
     * Overrides inherit these defaults and cannot declare their own; only sliceNode is required.
     */
    fun nodeSceneList(
        sliceNode: String?,
        nextSliceNode: String? = null,
        isMap: Boolean = false,
        breakpointId: String? = null,
        startPos: String? = null
    ): List<NodeScene>?

    suspend fun mustReport()

    /**
     * Called at the start of an instant container switch, before the target slice's data is looked
     * up.
     */
    fun adjustmentJump()

    fun adjustmentBack()

    /**
     * init may throw JSONException, and LessonModel.init does not catch it.
     */
    @Throws(JSONException::class)
    fun init(
        lessonId: Long,
        studentLessonRoutes: List<StudentLessonRouteV2>?,
        isLessonFinish: Boolean
    )
}
