/*
 * Sends lesson-player reports to the RPC API: bug feedback, resume breakpoints, note collections,
 * student behavior and satisfaction ratings. Each method builds a request from its arguments,
 * often from a MainElementData snapshot, and runs the call in a coroutine in the view model's
 * scope, so pending calls are cancelled when the view model is cleared. Bug and satisfaction
 * reports show a toast on success or failure; the other calls go through safeLaunch and show
 * nothing. Progress arrives in milliseconds and is sent as seconds in string form, and no state is
 * kept between calls.
 */
package com.bytedance.edu.pony.lesson.lessonplayer.vm

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.bytedance.edu.pony.lesson.common.ILessonAPI
import com.bytedance.edu.pony.lesson.common.MainElementData
import com.bytedance.em.lib.extensions.utils.JsonUtils
import com.bytedance.pony.guix.toast.ToastUtil
import com.bytedance.pony.xspace.mvvm.safeLaunch
import com.bytedance.pony.xspace.network.rpc.IRpcNetAPI
import com.bytedance.pony.xspace.network.rpc.common.BehaviorKind
import com.bytedance.pony.xspace.network.rpc.common.LessonFinishType
import com.bytedance.pony.xspace.network.rpc.common.SatisfactionKind
import com.bytedance.pony.xspace.network.rpc.common.SaveStudentLessonFinishType
import com.bytedance.pony.xspace.network.rpc.common.SaveStudentNoteViewCnt
import com.bytedance.pony.xspace.network.rpc.student.BreakpointType
import com.bytedance.pony.xspace.network.rpc.student.BugItem
import com.bytedance.pony.xspace.network.rpc.student.CreateCollectionRequest
import com.bytedance.pony.xspace.network.rpc.student.CreateCollectionV2Request
import com.bytedance.pony.xspace.network.rpc.student.CreateStudentBehaviorDataRequest
import com.bytedance.pony.xspace.network.rpc.student.CreateStudentLessonBugRequest
import com.bytedance.pony.xspace.network.rpc.student.CreateStudentSatisfactionDataRequest
import com.bytedance.pony.xspace.network.rpc.student.StudentLessonBreakpointCreateRequest
import kotlinx.coroutines.launch

class LessonAPIVM(application: Application) : AndroidViewModel(application), ILessonAPI {

  override fun reportBugs(cur: MainElementData, progress: Long, bugs: List<BugItem>) {
    // Progress is turned into seconds, so 12500 becomes "12.5". The video id is sent only for a
    // video element and is empty for any other element.
    val request = CreateStudentLessonBugRequest(cur.courseId, cur.lessonId, cur.moduleId,
      cur.sliceId, cur.componentId, cur.componentData.name, if (cur.isVideo) cur.videoId else "",
      cur.videoData.lessonMaterialId, (progress / 1000.0).toString(), bugs.map { it.id }.toList(), "")
    viewModelScope.launch {
      try {
        IRpcNetAPI.api.createStudentLessonBug(request)
        // This toast appears only after the RPC returns without throwing. Any Exception, whether
        // from the network or elsewhere, leads to the retry message instead.
        ToastUtil.showToast("反馈已收到，我们会持续改进！")
      } catch (e: Exception) {
        ToastUtil.showToast("网络连接异常，请稍后重试")
      }
    }
  }

  override fun reportBreakpoint(
    cur: MainElementData,
    progress: Long?,
    isFast: Boolean?,
    isLast: Boolean,
    isTrans: Boolean,
    sceneNodeId: Long?
  ) {
    if (cur == null) return
    // A null, zero or negative progress is sent as "-1", while 3000 becomes "3.0".
    val propPosition = if (progress != null && progress > 0L) (progress / 1000.0).toString() else "-1"
    // For an element that is not the last one, a video always gets the Video type. Otherwise a
    // null isFast gives Component, true gives Fast and false gives Slow, and the element's
    // package, slice and own id are sent.
    val request =
      if (isLast) // 最后一个元素：不带包、切片和元素 id，进度为 -1
        StudentLessonBreakpointCreateRequest(cur.courseId, cur.lessonId, cur.moduleId, 0L, 0L, "",
          BreakpointType.Video, "-1"
        )
      else
        StudentLessonBreakpointCreateRequest(cur.courseId, cur.lessonId, cur.moduleId,
          cur.packageId, cur.sliceId, cur.id,
          if (cur.isVideo) BreakpointType.Video
          else if (isFast == null) BreakpointType.Component
          else if (isFast) BreakpointType.Fast else BreakpointType.Slow,
          propPosition)
    // The breakpoint is saved without any feedback to the user.
    viewModelScope.safeLaunch { IRpcNetAPI.api.studentLessonBreakpointCreate(request) }
  }

  override fun reportNoteCollect(
    request: CreateCollectionRequest?,
    requestV2: CreateCollectionV2Request?
  ) {
    // Only the first request is sent, and nothing is sent when it is null.
    if (request != null) viewModelScope.safeLaunch { IRpcNetAPI.api.createCollection(request) }
  }

  override fun postStudentBehaviorInfo(courseId: Long, lessonId: Long, isViewNote: Boolean) {
    // Viewing a note records a note-view count. Any other call records an interrupted lesson with
    // the NotOnce finish type, and both payloads are serialized to JSON strings.
    val type = if (isViewNote) BehaviorKind.ViewNote else BehaviorKind.InterruptLesson
    val data = if (isViewNote) {
      val noteViewCnt = SaveStudentNoteViewCnt(courseId, lessonId)
      var json: String? = null
      try {
        json = JsonUtils.toJson(noteViewCnt)
      } catch (e: Exception) {
        e.printStackTrace()
      }
      json!!
    } else {
      val finishType = SaveStudentLessonFinishType(
        courseId, lessonId, LessonFinishType.NotOnce.value
      )
      var json: String? = null
      try {
        json = JsonUtils.toJson(finishType)
      } catch (e: Exception) {
        e.printStackTrace()
      }
      json!!
    }
    // The request carries the behavior kind and the JSON payload as a string.
    val request = CreateStudentBehaviorDataRequest(type, data)
    viewModelScope.safeLaunch { IRpcNetAPI.api.createStudentBehaviorData(request) }
  }

  override fun reportSatisfaction(
    satisfactionKind: SatisfactionKind,
    lessonId: Long,
    satisfactionData: String,
    lookBack: Boolean
  ) {
    viewModelScope.launch {
      try {
        // The request is built inside the try, so an error while building it also ends in the
        // retry toast.
        val request = CreateStudentSatisfactionDataRequest(
          satisfactionKind, lessonId, satisfactionData, lookBack
        )
        IRpcNetAPI.api.createStudentSatisfactionData(request)
        ToastUtil.showToast("评价已收到～")
      } catch (e: Exception) {
        ToastUtil.showToast("网络连接异常，请稍后重试")
      }
    }
  }
}
