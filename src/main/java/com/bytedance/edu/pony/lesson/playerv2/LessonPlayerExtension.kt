/*
 * Extension functions on LessonPlayer that show the exit overlay and the alert dialogs around a
 * diagnosis lesson, and log a tracker event when each one appears and on each button tap. openBack
 * fills a FrameLayout overlay in the container with a title, a message and two buttons, each
 * described by a Triple of label, whether the tap hides the overlay, and an optional action.
 * rankTestOpenBack builds the diagnosis exit overlay on top of it: "continue" resumes playback,
 * and "close" either finishes or, when there is no schedule, chains into checkExtSchedule, which
 * offers an exit or generating a schedule over RPC. expEndAlert and checkExtSchedule use the
 * shared TransAlertView instead of the overlay, and every function needs a non-null container.
 */
package com.bytedance.edu.pony.lesson.playerv2

import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatTextView
import com.bytedance.edu.pony.lesson.common.GLessonContext
import com.bytedance.edu.pony.lesson.common.service.AlertReason
import com.bytedance.edu.pony.lesson.common.service.FinishReason
import com.bytedance.edu.pony.lesson.common.service.PauseReason
import com.bytedance.edu.pony.utils.onClick
import com.bytedance.edu.pony.utils.ui.UiUtil
import com.bytedance.pony.xspace.mvvm.safeLaunch
import com.bytedance.pony.xspace.network.rpc.IRpcNetAPI
import com.bytedance.pony.xspace.network.rpc.common.Subject
import com.bytedance.pony.xspace.network.rpc.common.TriggerType
import com.bytedance.pony.xspace.network.rpc.student.GenerateLessonScheduleManualRequest
import com.bytedance.trans.common.TransAlertView
import kotlinx.coroutines.GlobalScope


/**
 * Shows the overlay and wires both buttons; for each Triple, first is the label, second says
 * whether the tap hides the overlay first, and third is run after that, if present.
 */
fun LessonPlayer.openBack(
        title: String?,
        message: String?,
        left: Triple<String, Boolean, (() -> Unit)?>,
        right: Triple<String, Boolean, (() -> Unit)?>
) {
    val backView = container!!.findViewById<FrameLayout>(R.id.player_backView)
    // 拦截返回浮层下方的点击
    backView.onClick { }
    // Hiding also swaps both button listeners for no-ops, so a later closeBack click on the hidden
    // right button does nothing until openBack wires it again.
    val closeBackAlert = {
        backView.visibility = View.GONE
        backView.findViewById<AppCompatTextView>(R.id.leftButton).onClick { }
        backView.findViewById<AppCompatTextView>(R.id.rightButton).onClick { }
    }

    backView.visibility = View.VISIBLE
    backView.findViewById<AppCompatTextView>(R.id.alertTitle).run {
        setText(title)
        // Only null hides the view; an empty string still leaves an empty visible title.
        visibility = if (title == null) View.GONE else View.VISIBLE
    }
    backView.findViewById<AppCompatTextView>(R.id.alertMessage).run {
        setText(message)
        visibility = if (message == null) View.GONE else View.VISIBLE
    }
    backView.findViewById<AppCompatTextView>(R.id.leftButton).run {
        setText(left.first)
    }
    backView.findViewById<AppCompatTextView>(R.id.rightButton).run {
        setText(right.first)
    }
    // Hiding runs before the action, so an action that calls openBack again leaves the new overlay
    // visible with its own handlers.
    backView.findViewById<AppCompatTextView>(R.id.leftButton).onClick {
        if (left.second) {
            closeBackAlert()
        }
        left.third?.invoke()
    }
    backView.findViewById<AppCompatTextView>(R.id.rightButton).onClick {
        if (right.second) {
            closeBackAlert()
        }
        right.third?.invoke()
    }
}

/**
 * Taps the right button in code, so it follows the same path as the user: it hides only if the
 * last right Triple asked for it, then runs its action; after the overlay was closed the listener
 * is a no-op.
 */
fun LessonPlayer.closeBack() {
    container!!.findViewById<FrameLayout>(R.id.player_backView).run {
        findViewById<AppCompatTextView>(R.id.rightButton).performClick()
    }
}


/**
 * For the diagnosis exit overlay, place is the current exercise name or empty, and type is "video"
 * when there is no exercise, else "question"; stay_time is read from the tracker when the event is
 * sent.
 */
fun LessonPlayer.rankTestOpenBack(finishReason: FinishReason, subject: Subject, questionNum: Int) {
    GLessonContext.tracker.onEvent("notice_popup_show", hashMapOf("page_name" to "diagnosis_out", "is_schedule" to if (hasSchedule) "yes" else "no", "place" to (mainElementData?.exercise?.name
            ?: ""), "type" to if (mainElementData?.exercise == null) "video" else "question", "question_num" to questionNum.toString(), "stay_time" to GLessonContext.tracker.getStayLessonTime().toString()))
    openBack(
            str(R.string.player_ed_back_alert_title),
            str(if (hasSchedule) R.string.player_ed_back_alert_message_with_plan
            else if (!hasSchedule) R.string.player_ed_back_alert_message
            else R.string.player_back_alert_message),
            Triple(str(R.string.player_d_back_alert_left), false) {
                GLessonContext.tracker.onEvent("click_button", hashMapOf("page_name" to "diagnosis_out",
                        "button_type" to "close",
                        "is_schedule" to if (hasSchedule) "yes" else "no",
                        "place" to (mainElementData?.exercise?.name ?: ""),
                        "type" to if (mainElementData?.exercise == null) "video" else "question",
                        "question_num" to questionNum.toString(),
                        "stay_time" to GLessonContext.tracker.getStayLessonTime().toString()))
                // Without a schedule, closing first offers to generate one: its exit finishes with
                // the given reason, and generating finishes with ToStudyTabHasSchedule and the
                // subject so the caller can react to the new schedule.
                if (!hasSchedule) {
                    checkExtSchedule(lessonGroupId, questionNum, {// 点击关闭
                        finish(finishReason)
                    }) {// 生成日程安排
                        finish(FinishReason.ToStudyTabHasSchedule, subject)
                    }
                } else {
                    finish(finishReason)
                }
            },
            Triple(str(R.string.player_d_back_alert_right), true) {
                GLessonContext.tracker.onEvent("click_button", hashMapOf("page_name" to "diagnosis_out",
                        "button_type" to "continue",
                        "place" to (mainElementData?.exercise?.name ?: ""),
                        "is_schedule" to if (hasSchedule) "yes" else "no",
                        "type" to if (mainElementData?.exercise == null) "video" else "question",
                        "question_num" to questionNum.toString(),
                        "stay_time" to GLessonContext.tracker.getStayLessonTime().toString()))
                resume(PauseReason.Back)
            }
    )
}


// Exp 结束弹窗, 用户可退出或查看报告
internal fun LessonPlayer.expEndAlert(lessonId: Long, blockLeft: () -> Unit, blockRight: () -> Unit) {
    GLessonContext.tracker.onEvent("notice_popup_show", hashMapOf("page_name" to "diagnosis_report_guide", "lesson_id" to lessonId.toString(), "lesson_group_id" to lessonGroupId.toString()))
    // With the safe call, a missing alert view means nothing is shown and neither block can run.
    val stub = container!!.findViewById<TransAlertView>(R.id.player_alert_view)
    // hideClose removes the dialog's close control, so the user must pick quit or report; quit
    // passes true and report passes false in the Triple flag.
    stub?.alert(
            reason = AlertReason.Exp,
            title = UiUtil.getString(stub.context, R.string.playerv2_lesson_exp_report_done),
            message = null,
            left = Triple(UiUtil.getString(stub.context, R.string.playerv2_lesson_quit_out), true) {
                GLessonContext.tracker.onEvent("click_button", hashMapOf("page_name" to "diagnosis_report_guide",
                        "lesson_id" to lessonId.toString(),
                        "lesson_group_id" to lessonGroupId.toString(),
                        "button_type" to "quit"))
                blockLeft()
            },
            right = Triple(UiUtil.getString(stub.context, R.string.playerv2_lesson_look), false) {
                GLessonContext.tracker.onEvent("click_button", hashMapOf("page_name" to "diagnosis_report_guide",
                        "lesson_id" to lessonId.toString(),
                        "lesson_group_id" to lessonGroupId.toString(),
                        "button_type" to "go_to_report"))
                blockRight()
            },
            hideClose = true
    )
}

// 允许用户退出或者生成学习日程
fun LessonPlayer.checkExtSchedule(lessonGroupId: Long, questionNum: Int, blockLeft: () -> Unit, blockRight: () -> Unit) {
    GLessonContext.tracker.onEvent("notice_popup_show", hashMapOf("page_name" to "diagnosis_schedule",
            "place" to (mainElementData?.exercise?.name ?: ""),
            "type" to if (mainElementData?.exercise == null) "video" else "question",
            "question_num" to questionNum.toString(),
            "stay_time" to GLessonContext.tracker.getStayLessonTime().toString()))
    // Same shared alert view as expEndAlert; if it is absent the dialog is skipped and neither
    // block ever runs.
    val stub = container!!.findViewById<TransAlertView>(R.id.player_alert_view)
    stub?.alert(
            reason = AlertReason.CheckSchedule,
            title = UiUtil.getString(stub.context, R.string.playerv2_lesson_generate_schedule_title),
            message = UiUtil.getString(stub.context, R.string.playerv2_lesson_generate_schedule_message),
            left = Triple(UiUtil.getString(stub.context, R.string.playerv2_lesson_generate_schedule_exit), false) {
                GLessonContext.tracker.onEvent("click_button", hashMapOf("page_name" to "diagnosis_schedule",
                        "button_type" to "close",
                        "place" to (mainElementData?.exercise?.name ?: ""),
                        "type" to if (mainElementData?.exercise == null) "video" else "question",
                        "question_num" to questionNum.toString(),
                        "stay_time" to GLessonContext.tracker.getStayLessonTime().toString()))
                blockLeft()
            },
            right = Triple(UiUtil.getString(stub.context, R.string.playerv2_lesson_generate_schedule_generating), false) {
                // The request is launched in GlobalScope, so it is not cancelled with the player;
                // its result is dropped and blockRight runs at once without waiting for it.
                GlobalScope.safeLaunch {
                    // The lessonGroupId argument is sent as diagnosisLessonId.
                    val param = GenerateLessonScheduleManualRequest(diagnosisLessonId = lessonGroupId, triggerType = TriggerType.GenerateDefaultSchedule)
                    IRpcNetAPI.Companion.api.generateLessonScheduleManual(param)
                }
                GLessonContext.tracker.onEvent("click_button", hashMapOf("page_name" to "diagnosis_schedule",
                        "button_type" to "continue",
                        "place" to (mainElementData?.exercise?.name ?: ""),
                        "type" to if (mainElementData?.exercise == null) "video" else "question",
                        "question_num" to questionNum.toString(),
                        "stay_time" to GLessonContext.tracker.getStayLessonTime().toString()))

                blockRight()
            }
    )
}


/**
 * Resolves a string resource with the container's context, so it throws if container is null.
 */
internal fun LessonPlayer.str(id: Int) = UiUtil.getString(container!!.context, id)
