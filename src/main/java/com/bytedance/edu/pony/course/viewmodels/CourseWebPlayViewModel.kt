/*
 * Reports that a student left a lesson before finishing it. It builds a finish-type record for the
 * course and lesson, serializes it to JSON, and sends it through the RPC API as interrupt-lesson
 * behavior data. All of this runs in a coroutine tied to the view model's lifetime.
 */
package com.bytedance.edu.pony.course.viewmodels

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.bytedance.em.lib.extensions.utils.JsonUtils
import com.bytedance.pony.xspace.mvvm.safeLaunch
import com.bytedance.pony.xspace.network.rpc.IRpcNetAPI
import com.bytedance.pony.xspace.network.rpc.common.BehaviorKind
import com.bytedance.pony.xspace.network.rpc.common.LessonFinishType
import com.bytedance.pony.xspace.network.rpc.common.SaveStudentLessonFinishType
import com.bytedance.pony.xspace.network.rpc.student.CreateStudentBehaviorDataRequest

class CourseWebPlayViewModel : ViewModel() {

    /**
     * 上报中断课程行为
     */
    fun postStudentBehaviorInfo(courseId: Long, lessonId: Long) {
        viewModelScope.safeLaunch {
            val api = IRpcNetAPI.api
            // The finish type is fixed to NotOnce, so only the course and lesson ids vary from
            // call to call.
            val finishType = SaveStudentLessonFinishType(
                courseId,
                lessonId,
                LessonFinishType.NotOnce.value
            )
            var json: String? = null
            try {
                json = JsonUtils.toJson(finishType)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            api.createStudentBehaviorData(
                CreateStudentBehaviorDataRequest(
                    BehaviorKind.InterruptLesson,
                    json!!,
                )
            )
        }
    }
}
