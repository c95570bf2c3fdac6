/*
 * Sends lesson-player reports to the backend through IRpcNetAPI.api: bug feedback, playback
 * breakpoints, note collections, student behavior records and satisfaction ratings. Each public
 * method builds one request object from its arguments, usually from the current MainElementData,
 * and then issues the call in a coroutine so callers return at once. Bug and satisfaction reports
 * show a toast for success or for network failure. The other reports are sent without feedback,
 * and collection uploads may be attempted up to three times.
 */
package com.bytedance.edu.pony.lesson.playerv2.vm

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.bytedance.edu.pony.lesson.common.ILessonAPI
import com.bytedance.edu.pony.lesson.common.MainElementData
import com.bytedance.em.lib.extensions.utils.JsonUtils
import com.bytedance.pony.guix.toast.ToastUtil
import com.bytedance.pony.xspace.mvvm.safeLaunch
import com.bytedance.pony.xspace.mvvm.tryDo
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
import com.bytedance.pony.xspace.network.rpc.student.CreateStudentBehaviorDataV2Request
import com.bytedance.pony.xspace.network.rpc.student.CreateStudentLessonBugV2Request
import com.bytedance.pony.xspace.network.rpc.student.CreateStudentSatisfactionDataRequest
import com.bytedance.pony.xspace.network.rpc.student.StudentLessonBreakpointCreateV2Request
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * Because this is an AndroidViewModel, requests launched in viewModelScope are cancelled when the
 * ViewModel is cleared.
 */
class LessonAPIVM(application: Application) : AndroidViewModel(application), ILessonAPI {

    override fun reportBugs(cur: MainElementData, progress: Long, bugs: List<BugItem>) {
        // The progress is divided by 1000.0 and sent as text, so 12345 becomes "12.345". videoFeId
        // is an empty string when the current element is not a video.
        val request = CreateStudentLessonBugV2Request(
            lessonId = cur.lessonId,
            moduleId = cur.moduleId,
            sliceId = cur.sliceId,
            componentId = cur.componentId,
            componentName = cur.componentData.name,
            videoFeId = if (cur.isVideo) cur.videoId else "",
            videoMaterialId = cur.videoData.lessonMaterialId,
            bugPos = (progress / 1000.0).toString(),
            bugItemIds = bugs.map { it.id }.toList(),
            bugComment = ""
        )
        // The success toast only appears after the RPC returns normally. Any Exception from the
        // call shows the network-error toast instead.
        viewModelScope.launch {
            try {
                IRpcNetAPI.api.createStudentLessonBugV2(request)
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
        // A last breakpoint ignores progress, isFast, isTrans and sceneNodeId. It sends slice 0,
        // an empty breakpoint id, type Video and start position "-1".
        val request = if (isLast) {
            StudentLessonBreakpointCreateV2Request(
                cur.lessonId,
                cur.moduleId,
                0,
                "",
                BreakpointType.Video,
                "-1"
            )
        } else {
            // A scene node id, when given, replaces the element's own id as the breakpoint id.
            val nodeId = sceneNodeId?.toString() ?: cur.id
            // startPos is "-1" when progress is null or not positive. Otherwise it is progress /
            // 1000.0 as text, so 2500 gives "2.5".
            StudentLessonBreakpointCreateV2Request(
                lessonId = cur.lessonId,
                moduleId = cur.moduleId,
                sliceId = cur.sliceId,
                breakpointId = nodeId,
                breakpointType = when {
                    // The branches are checked in order, so a transition is recorded as Scene even
                    // for a video element. Non-video elements map isFast null/true/false to
                    // Component/Fast/Slow.
                    isTrans -> {
                        BreakpointType.Scene
                    }
                    cur.isVideo -> {
                        BreakpointType.Video
                    }
                    else -> when (isFast) {
                        null -> BreakpointType.Component
                        true -> BreakpointType.Fast
                        false -> BreakpointType.Slow
                    }
                },
                startPos = if (progress != null && progress > 0) {
                    (progress / 1000.0).toString()
                } else "-1"
            )
        }
        // Launching in GlobalScope keeps this upload from being cancelled along with
        // viewModelScope when the ViewModel is cleared.
        GlobalScope.safeLaunch {
            IRpcNetAPI.api.studentLessonBreakpointCreateV2(request)
        }
    }

    override fun reportNoteCollect(
        request: CreateCollectionRequest?,
        requestV2: CreateCollectionV2Request?
    ) {
        // Nothing is sent when requestV2 is null.
        requestV2?.also {
            viewModelScope.safeLaunch {
                // retry the upload up to three times
                tryDo (maxTryCount = 3) {
                    IRpcNetAPI.api.createCollectionV2(requestV2)
                }
            }
        }
    }

    override fun postStudentBehaviorInfo(
        courseId: Long,
        lessonId: Long,
        isViewNote: Boolean
    ) {
        // isViewNote selects both the behavior kind and its JSON payload. Each payload is built
        // with 0L first and then the lesson id.
        val kind = if (isViewNote) BehaviorKind.ViewNote else BehaviorKind.InterruptLesson
        // A serialization exception is printed and turns the payload into null.
        val data = if (isViewNote) {
            try {
                JsonUtils.toJson(SaveStudentNoteViewCnt(0L, lessonId))
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        } else {
            try {
                JsonUtils.toJson(SaveStudentLessonFinishType(0L, lessonId, LessonFinishType.NotOnce.value))
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        }!!

        // Unlike bug and satisfaction reports, this call shows no toast on success or failure.
        viewModelScope.safeLaunch {
            IRpcNetAPI.api.createStudentBehaviorDataV2(
                CreateStudentBehaviorDataV2Request(
                    behaviorKind = kind,
                    behaviorData = data
                )
            )
        }
    }

    override fun reportSatisfaction(
        satisfactionKind: SatisfactionKind,
        lessonId: Long,
        satisfactionData: String,
        lookBack: Boolean
    ) {
        // This follows the same pattern as reportBugs: a confirmation toast after the call
        // succeeds, or the network-error toast if any Exception is thrown.
        viewModelScope.launch {
            try {
                IRpcNetAPI.api.createStudentSatisfactionData(
                    CreateStudentSatisfactionDataRequest(
                        satisfactionKind = satisfactionKind,
                        lessonId = lessonId,
                        satisfactionData = satisfactionData,
                        lookBack = lookBack
                    )
                )
                ToastUtil.showToast("评价已收到～")
            } catch (e: Exception) {
                ToastUtil.showToast("网络连接异常，请稍后重试")
            }
        }
    }

}
