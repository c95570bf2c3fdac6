/*
 * Dispatches each feed click by its FeedsClickType to navigation, a lesson launch, a dialog or a
 * tracking event, all driven through the owning fragment and its feedsViewModel. Most branches
 * cast data with as? and quietly do nothing when it is null or of another type. Routes go through
 * SmartRouter and are either opened directly or, for lesson detail, built into an Intent that the
 * fragment starts. Click types with no branch fall to else and are ignored.
 */
package com.bytedance.edu.pony.study.home

import android.app.Activity
import com.bytedance.edu.pony.study.statistics.HomeHitPoints
import com.bytedance.edu.pony.study.widgets.AdjustLessonDialog
import com.bytedance.edu.pony.study.widgets.FeedsRecomdReasonDialog
import com.bytedance.news.common.service.manager.ServiceManager
import com.bytedance.pony.module.service.ILessonService
import com.bytedance.pony.module.service.LessonFrom
import com.bytedance.pony.module.service.LessonParam
import com.bytedance.pony.xspace.network.rpc.common.Grade
import com.bytedance.pony.xspace.network.rpc.student.Coin
import com.bytedance.pony.xspace.network.rpc.student.DayLesson
import com.bytedance.pony.xspace.network.rpc.student.GradeUserPlan
import com.bytedance.pony.xspace.network.rpc.student.SLesson
import com.bytedance.pony.xspace.network.rpc.student.SStudyPlan
import com.bytedance.router.SmartRouter
import java.net.URLDecoder
import java.net.URLEncoder

class StudyFeedsClickListener(internal val fragment: StudyFeedsFragment) : FeedsClickListener {

    override fun onClick(clickType: FeedsClickType, data: Any?) {
        when (clickType) {
            // Opens the single lesson detail page keyed by lessonGroupId and dataFormatVersion;
            // requireContext throws if the fragment is not attached.
            FeedsClickType.CLICK_TO_LESSON_DETAIL -> {
                val item = data as? SLesson
                if (item != null) {
                    val intent = SmartRouter.buildRoute(fragment.requireContext(),
                            "//course_single_detail",
                    ).withParam("lesson_group_id", item.lessonGroupId)
                            .withParam("data_format_version", item.dataFormatVersion)
                            .withParam("enter_from", "learn").buildIntent()
                    fragment.startActivity(intent)
                }
            }
            // Rewrites the report schema so that the embedded web address carries
            // enter_from=schedule, while the part before it stays unchanged.
            FeedsClickType.CLICK_TO_WATCH_REPORT -> {
                val schema = data as? String
                if (schema != null) {
                    var realSchema = schema
                    // indexOf returns -1 when "http" is absent, so this check only filters out
                    // that case, and the schema is then opened as it is.
                    val index = schema.indexOf("http")
                    if (index in 0 until schema.length) {
                        val url = schema.substring(index)
                        val encodeB64 =
                                URLEncoder.encode("${URLDecoder.decode(url, "utf-8")}&enter_from=schedule", "utf-8")
                        realSchema = "${schema.subSequence(0, index)}$encodeB64"
                    }
                    SmartRouter.buildRoute(fragment.context, realSchema).open()
                }
            }
            // Starts a lesson through ILessonService and passes whether the lesson's plan has a
            // schedule.
            FeedsClickType.CLICK_TO_START_LESSON -> {
                val item = data as? SLesson
                if (item != null) {
                    var isPlan = false
                    // A null plan list counts as empty; the loop has no break, so when several
                    // plans share the userPlanId the last one decides, and no match leaves the
                    // flag false.
                    for (plan in fragment.feedsViewModel.currentStudyPlanList ?: emptySet()) {
                        if (plan.userPlanId == item.userPlanId) {
                            isPlan = plan.haveSchedule
                        }
                    }
                    // Only the request code, entry source, version, name, group id and schedule
                    // flag vary; the other ids are sent as zero or as an empty string.
                    ServiceManager.getService(ILessonService::class.java).gotoLesson(
                        fragment.requireContext(),
                        LessonParam(
                            requestCode = StudyFeedsFragment.REQUEST_CODE,
                            enterFrom = LessonFrom.Diagnosis,
                            version = item.dataFormatVersion,
                            courseId = 0,
                            courseUUID = "",
                            courseName = item.lessonName,
                            lessonGroupId = item.lessonGroupId,
                            lessonId = 0,
                            moduleId = 0,
                            teacherId = 0,
                            hasSchedule = isPlan
                        )
                    )
                }
            }
            FeedsClickType.CLICK_TO_ONE_MORE_LESSON -> {
                // Passes data on without any type check.
                fragment.oneMoreLessonDialogPop(data)
            }
            FeedsClickType.CLICK_TO_ONE_MORE_LESSON_ROBOT -> {
                // Ignores the click data and reuses the view model's stored mOneMoreRequest, with
                // true as the second argument.
                fragment.oneMoreLessonDialogPop(fragment.feedsViewModel.mOneMoreRequest, true)
            }
            FeedsClickType.CLICK_TO_RECOM_DETAIL -> {
                // Logged before the type check, so the click is tracked even when data is not a
                // DayLesson.
                fragment.feedsViewModel.tracker("click_button", hashMapOf("page_name" to "learn", "button_type" to "why"))
                val item = data as? DayLesson
                if (item != null) {
                    // The fragment's context must be an Activity, because a null or non-Activity
                    // context throws on this cast.
                    FeedsRecomdReasonDialog(fragment.context as Activity, item).show()
                }
            }
            FeedsClickType.CICK_SHOW_ADJUST_DIALOG -> {
                val item = data as? FeedsDayLessonEntity
                if (item != null) {
                    // Both buttons get action objects that hold this listener, and the dialog is
                    // also handed to the result observer below.
                    val adjustLessonDialog = AdjustLessonDialog(
                            context = fragment.requireActivity(),
                            title = "要调课？一键通知辅导老师",
                            message = "请尽量提前24小时通知老师调课\n否则将有可能影响上课",
                            ok = "通知老师" to AdjustLessonConfirmAction(item, this),
                            cancel = "取消" to AdjustLessonCancelAction(this)
                    )
                    HomeHitPoints.onAdjustLessonDialog()
                    adjustLessonDialog.show()
                    // Each such click adds an observer tied to the view lifecycle, so LiveData
                    // removes it when the fragment's view is destroyed.
                    fragment.feedsViewModel.adjustLessonStatus.observe(fragment.viewLifecycleOwner, AdjustLessonResultObserver(
                            adjustLessonDialog, item, this))
                }
            }
            // Opens the given schema unchanged and ignores data that is not a String.
            FeedsClickType.CLICK_TO_ADJUST -> {
                val schema = data as? String
                if (schema != null) {
                    SmartRouter.buildRoute(fragment.context, schema).open()
                }
            }
            // Handled the same way as CLICK_TO_ADJUST.
            FeedsClickType.CLICK_CREATE_PLAN -> {
                val schema = data as? String
                if (schema != null) {
                    SmartRouter.buildRoute(fragment.context, schema).open()
                }
            }
            // Opens the plan list with need_login set to 1; a missing grade is sent as the value
            // of Grade.Unknown.
            FeedsClickType.CLICK_TO_PLAN_LIST -> {
                val item = data as? GradeUserPlan
                if (item != null) {
                    SmartRouter.buildRoute(fragment.context, "//study_plan_list")
                            .withParam("enter_from", "learn_tab")
                            .withParam("grade", (item.grade ?: Grade.Unknown).value)
                            .withParam("plan_name", item.planName)
                            .withParam("need_login", 1)
                            .open()
                }
            }
            // A missing subject name is sent as an empty string, and a missing grade as the value
            // of Grade.Unknown.
            FeedsClickType.CLICK_TO_PLAN_DETAIL -> {
                val item = data as? SStudyPlan
                if (item != null) {
                    SmartRouter.buildRoute(fragment.context, "//study_plan")
                            .withParam("user_plan_id", item.userPlanId)
                            .withParam("subject", item.lessonSubjectName ?: "")
                            .withParam("grade", (item.grade ?: Grade.Unknown).value)
                            .withParam("need_login", 1)
                            .open()
                }
            }
            // Logs the coin balance and the task status, then opens the page at coinUrl.
            FeedsClickType.CLICK_TO_COIN -> {
                val item = data as? Coin
                if (item != null) {
                    // task_status is "available" only when pending is true; false and null both
                    // give "unavailable".
                    fragment.feedsViewModel.tracker(
                        "click_button",
                        hashMapOf("page_name" to "learn_tab", "button_type" to "coin_balance",
                                "coin_balance" to "${item.money}",
                                "task_status" to if (item.pending == true) "available" else "unavailable")
                    )
                    SmartRouter.buildRoute(fragment.context, item.coinUrl).open()
                }
            }
            else -> {
                //do nothing
            }
        }
    }

}
