/*
 * Pairs a lesson id, read from the JSON key lesson_id, with its priority level; LessonPath holds
 * lists of these in now and prev.
 */
package com.bytedance.edu.pony.course.bean

import com.bytedance.pony.xspace.network.rpc.student.LessonPriorityLevel
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class LessonPriorityInfo(
        @SerializedName("lesson_id")
        val lessonId: Long,
        val priority: LessonPriorityLevel,
): Serializable{
        companion object{
                /**
                 * This class is Serializable with a fixed id so that a serialized LessonPath,
                 * whose lists contain it, can be read back.
                 */
                private const val serialVersionUID = 4136168832405599132L;
                @JvmStatic
                var changeQuickRedirect: ChangeQuickRedirect? = null
        }
}
