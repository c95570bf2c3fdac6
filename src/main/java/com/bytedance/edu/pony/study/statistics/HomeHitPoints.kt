/*
 * Builds analytics events for the home page and the learn tab and sends them through
 * BDTracker.onEvent. Most public methods follow one pattern: they take the JSONObject returned by
 * StatisticsConf.Param.params(), write event keys into it inside apply, and pass the result to
 * onEvent inside let. Many events share a name such as notice_popup_show or click_button and are
 * told apart by page_name, popup_name or button_type. Subjects become tracking names through the
 * read-only subjectMap. Two private helpers build nested lesson data, one for the one-more-lesson
 * popup events and one for the learn-tab module events. The object keeps no mutable state, so the
 * methods can be called in any order.
 */
package com.bytedance.edu.pony.study.statistics

import com.bytedance.edu.pony.study.home.CoursePackageEntity
import com.bytedance.edu.pony.study.home.CurrentCourseEntity
import com.bytedance.edu.pony.tracker.statistics.BDTracker
import com.bytedance.edu.pony.tracker.statistics.StatisticsConf
import com.bytedance.edu.pony.utils.DateUtils
import com.bytedance.pony.xspace.network.rpc.common.FeedbackProgress
import com.bytedance.pony.xspace.network.rpc.common.LessonUsageType
import com.bytedance.pony.xspace.network.rpc.common.Subject
import com.bytedance.pony.xspace.network.rpc.common.toCN
import com.bytedance.pony.xspace.network.rpc.student.DayLesson
import com.bytedance.pony.xspace.network.rpc.student.GetStudyTabResponse
import com.bytedance.pony.xspace.network.rpc.student.MoreLesson
import com.bytedance.pony.xspace.network.rpc.student.StudyCardType
import com.bytedance.pony.xspace.network.rpc.student.StudyRobot
import com.bytedance.pony.xspace.network.rpc.student.SubjectMoreLesson
import org.json.JSONObject

/**
 * 首页的打点
 */
object HomeHitPoints {
    /**
     * 点击设置打点
     */
    fun clickSetting() {
        // The keys go into the object from StatisticsConf.Param.params(). let then hands the
        // filled object to the tracker, so the event is sent only after every key is set.
        StatisticsConf.Param.params().apply {
            put("page_name", "home_page")
            put("button_type", "setting")
        }.let {
            BDTracker.onEvent("click_button", it)
        }
    }

    /**
     * 主要区域展示
     */
    fun mainAreaShow(isPayUser: Boolean, entity: CurrentCourseEntity) {
        // Writes the same keys as mainAreaClick, line for line. A change to the key set of one
        // event does not reach the other unless both bodies are edited.
        StatisticsConf.Param.params().apply {
            put("page_name", "home_page")
            // user_type is sent as the string "1" or "0", not as a number.
            put("user_type", if (isPayUser) "1" else "0")
            // At most one card branch runs, chosen by studyCardType and guarded by a null check on
            // the matching card. If the type and card don't line up, or the type is none of the
            // three, the event carries only page_name and user_type.
            if (entity.studyPlan.studyCardType == StudyCardType.CurrentCourse
                && entity.studyPlan.currentCourseCard != null) {
                entity.studyPlan.currentCourseCard!!.apply {
                    put("course_id", courseId)
                    put("course_name", courseName)
                    put("lesson_id", currentLesson.lessonId)
                    put("lesson_name", currentLesson.lessonName)
                    // A lesson without a current module reports module_id 0 and an empty
                    // module_name, so both keys are always present in this branch.
                    put("module_id", currentLesson.currentModule?.id ?: 0L)
                    put("module_name", currentLesson.currentModule?.name ?: "")
                    put("lesson_kind", currentLesson.lessonKind.toString())
                    // A null usageType is reported as the toCN() text of LessonUsageType.Unknown.
                    put("lesson_usage_type", (currentLesson.usageType ?: LessonUsageType.Unknown).toCN())
                    put("area_type", "study")
                    // locked is nullable: only true gives "unstart", while both false and null
                    // give "unfinish".
                    put("lesson_status", if (currentLesson.locked == true) "unstart" else "unfinish")
                }
            } else if (entity.studyPlan.studyCardType == StudyCardType.Diagnosis
                && entity.studyPlan.diagnosisCard != null) {
                // The branch condition already ensures diagnosisCard is non-null here, so
                // isClickable == true alone decides between open and unopen.
                put("entrance_status", if (entity.studyPlan.diagnosisCard?.isClickable == true) "open" else "unopen")
                put("area_type", "dasgnosis_entrance")
                put("lesson_group_id", entity.studyPlan.diagnosisCard!!.lessonGroupId)
                put("click_text", entity.studyPlan.diagnosisCard!!.buttonText)
            } else if (entity.studyPlan.studyCardType == StudyCardType.StudyPlan
                && entity.studyPlan.studyPlanCard != null) {
                // The study-plan branch sends only area_type and the card's button text.
                put("area_type", "study_plan")
                put("click_text", entity.studyPlan.studyPlanCard!!.buttonText)
            }
        }.let {
            BDTracker.onEvent("main_area_show", it)
        }
    }

    /**
     * 主要区域点击打点
     */
    fun mainAreaClick(isPayUser: Boolean, entity: CurrentCourseEntity) {
        // Mirrors mainAreaShow key for key; only the event name main_area_click differs.
        StatisticsConf.Param.params().apply {
            put("page_name", "home_page")
            put("user_type", if (isPayUser) "1" else "0")
            if (entity.studyPlan.studyCardType == StudyCardType.CurrentCourse
                && entity.studyPlan.currentCourseCard != null) {
                entity.studyPlan.currentCourseCard!!.apply {
                    put("course_id", courseId)
                    put("course_name", courseName)
                    put("lesson_id", currentLesson.lessonId)
                    put("lesson_name", currentLesson.lessonName)
                    put("module_id", currentLesson.currentModule?.id ?: 0L)
                    put("module_name", currentLesson.currentModule?.name ?: "")
                    put("lesson_kind", currentLesson.lessonKind.toString())
                    put("lesson_usage_type", (currentLesson.usageType ?: LessonUsageType.Unknown).toCN())
                    put("area_type", "study")
                    put("lesson_status", if (currentLesson.locked == true) "unstart" else "unfinish")
                }
            } else if (entity.studyPlan.studyCardType == StudyCardType.Diagnosis
                && entity.studyPlan.diagnosisCard != null) {
                put("entrance_status", if (entity.studyPlan.diagnosisCard?.isClickable == true) "open" else "unopen")
                put("area_type", "dasgnosis_entrance")
                put("lesson_group_id", entity.studyPlan.diagnosisCard!!.lessonGroupId)
                put("click_text", entity.studyPlan.diagnosisCard!!.buttonText)
            } else if (entity.studyPlan.studyCardType == StudyCardType.StudyPlan
                && entity.studyPlan.studyPlanCard != null) {
                put("area_type", "study_plan")
                put("click_text", entity.studyPlan.studyPlanCard!!.buttonText)
            }
        }.let {
            BDTracker.onEvent("main_area_click", it)
        }
    }

    /**
     * banner展示打点
     */
    fun bannerShow(isPayUser :Boolean) {
        StatisticsConf.Param.params().apply {
            put("page_name", "home_page")
            put("user_type", if (isPayUser) "1" else "0")
        }.let {
            BDTracker.onEvent("banner_show", it)
        }
    }

    /**
     * banner点击打点
     */
    fun bannerClick(isPayUser: Boolean) {
        StatisticsConf.Param.params().apply {
            put("page_name", "home_page")
            put("user_type", if (isPayUser) "1" else "0")
        }.let {
            BDTracker.onEvent("banner_click", it)
        }
    }

    /**
     * 课程展示打点
     */
    fun courseShow(index: Int, coursePackage: CoursePackageEntity) {
        // The event is sent from inside apply with this as the payload. The effect matches the let
        // pattern, since all keys are written before the call.
        StatisticsConf.Param.params().apply {
            put("page_name", "home_page")
            // course_rank is the index the caller passes, written as an int.
            put("course_rank", index)
            put("course_id", coursePackage.courseId)
            put("course_name", coursePackage.courseName)
            // course_begin is "0" for a locked course package and "1" for an unlocked one.
            put("course_begin", if (coursePackage.isLocked) "0" else "1")
            BDTracker.onEvent("course_show", this)
        }
    }

    /**
     * 课程打点
     */
    fun courseClick(index: Int, coursePackage: CoursePackageEntity) {
        // Uses the same keys as courseShow and sends them as course_click.
        StatisticsConf.Param.params().apply {
            put("page_name", "home_page")
            put("course_rank", index)
            put("course_id", coursePackage.courseId)
            put("course_name", coursePackage.courseName)
            put("course_begin", if (coursePackage.isLocked) "0" else "1")
            BDTracker.onEvent("course_click", this)
        }
    }

    /**
     * @param tabName 进入页面的tab
     */
    fun onEnterPage(tabName: String?) {
        StatisticsConf.Param.params().apply {
            // org.json's put with a null value removes the key, so a null tabName sends enter_tab
            // without a tab_name key.
            put("tab_name", tabName)
        }.let {
            BDTracker.onEvent("enter_tab", it)
        }
    }

    /**
     * @param tabName 点击tab名字
     * @param fromTabName 在哪个tab点击
     */
    fun onClickTab(tabName: String?, fromTabName: String?) {
        StatisticsConf.Param.params().apply {
            // Either name may be null, and the matching key is then left out of the payload.
            put("tab_name", tabName)
            put("from_tab_name", fromTabName)
        }.let {
            BDTracker.onEvent("click_tab", it)
        }
    }

    /**
     * The diagnosis reminder show and click events share page_name learn_tab and popup_name
     * diagnosis_remind. The click event also records which button was pressed.
     */
    fun onDiagnosisGuiderShow() {
        StatisticsConf.Param.params().apply {
            put("page_name", "learn_tab")
            put("popup_name", "diagnosis_remind")
        }.let {
            BDTracker.onEvent("notice_popup_show", it)
        }
    }

    fun onDiagnosisGuiderClick() {
        StatisticsConf.Param.params().apply {
            put("page_name", "learn_tab")
            put("popup_name", "diagnosis_remind")
            put("click_button", "begin_diagnosis")
        }.let {
            BDTracker.onEvent("notice_popup_click", it)
        }
    }

    /**
     * lesson_usage_type here is the raw value of LessonUsageType.Diagnostic, not the toCN() text
     * that the main-area events send.
     */
    fun onDiagnosisSkipAlertDialogShowOnStudyTab(courseId: Long, lessonId: Int, lessonGroupId: Long) {
        StatisticsConf.Param.params().apply {
            put("page_name", "learn_tab")
            put("popup_name", "skip_diagnosis")
            put("course_id", courseId)
            put("lesson_id", lessonId)
            put("lesson_group_id", lessonGroupId)
            put("lesson_usage_type", LessonUsageType.Diagnostic.value)
        }.let {
            BDTracker.onEvent("notice_popup_show", it)
        }
    }

    /**
     * Uses the same keys as the skip-diagnosis show event plus the caller's buttonType, sent as
     * notice_popup_click.
     */
    fun onDiagnosisSkipAlertDialogClick(courseId: Long, lessonId: Int, lessonGroupId: Long, buttonType: String) {
        StatisticsConf.Param.params().apply {
            put("page_name", "learn_tab")
            put("popup_name", "skip_diagnosis")
            put("course_id", courseId)
            put("lesson_id", lessonId)
            put("lesson_group_id", lessonGroupId)
            put("lesson_usage_type", LessonUsageType.Diagnostic.value)
            put("button_type", buttonType)
        }.let {
            BDTracker.onEvent("notice_popup_click", it)
        }
    }

    /**
     * Reported under the shared click_button event; button_type enter_ask tells it apart from
     * other learn_tab clicks.
     */
    fun onAskTeacherButtonClick() {
        StatisticsConf.Param.params().apply {
            put("page_name", "learn_tab")
            put("button_type", "enter_ask")
        }.let {
            BDTracker.onEvent("click_button", it)
        }
    }

    /**
     * 小菜展示
     */
    fun onOneMoreShow(right_rate: Double) {
        // right_rate is written as the double that was passed, with no rounding or range check
        // here.
        StatisticsConf.Param.params().apply {
            put("page_name", "learn_tab")
            put("right_rate", right_rate)
        }.let {
            BDTracker.onEvent("notice_popup_show", it)
        }
    }

    /**
     * 点击小菜
     */
    fun onOneMoreClick(fromRobot: Boolean? = false) {
        // fromRobot is nullable and defaults to false. Only true gives is_advisor 1, so null
        // counts as 0.
        StatisticsConf.Param.params().apply {
            put("page_name", "learn_tab")
            put("button_type", "more")
            put("is_advisor", if (fromRobot == true) 1 else 0)
        }.let {
            BDTracker.onEvent("click_button", it)
        }
    }

    /**
     * 科目到打点名称的映射，null 表示全部
     */
    val subjectMap = mapOf(
        Subject.Math to "math",
        Subject.Physical to "physics",
        Subject.Chemical to "chemistry",
        Subject.Biology to "biology",
        Subject.English to "english",
        null to "all"
    )

    /**
     * Flattens one subject's lessons into numbered keys that start at 1. For lessons [A, B], A
     * fills lesson_group_id_1 and lesson_name_1, and B fills lesson_group_id_2 and lesson_name_2.
     * The Boolean is true if any lesson has isOneMoreLesson false. An empty list gives no numbered
     * keys and false.
     */
    private fun handleShowSubjectObject(lessons: List<MoreLesson>): Pair<JSONObject, Boolean> {
        var hasIncompleteClass = false
        val curlesson  = StatisticsConf.Param.params()
        lessons.forEachIndexed { index, moreLesson ->
            curlesson.put("lesson_group_id_${index+1}", moreLesson.lessonGroupId)
            curlesson.put("lesson_name_${index+1}", moreLesson.lessonName)
            if (!moreLesson.isOneMoreLesson) {
                hasIncompleteClass = true
            }
        }
        return Pair(curlesson, hasIncompleteClass)
    }

    /**
     * Builds the more_choose popup show event. subject_show follows the order of the input list,
     * and each subject's lessons are nested under its class_show_* key.
     */
    fun onAddOneMoreShow(subjects: List<SubjectMoreLesson>, fromRobot: Boolean? = false) {
        // Set inside the loop, so has_unfinish becomes 1 as soon as any subject holds a lesson
        // with isOneMoreLesson false.
        var hasIncompleteClass = false
        StatisticsConf.Param.params().apply {
            put("page_name", "more_choose")
            // All five class_show_* keys are first set to empty objects, so each key is present
            // even for subjects not in the list. The loop then replaces the entry for every shown
            // subject.
            put("class_show_math", JSONObject())
            put("class_show_physics", JSONObject())
            put("class_show_chemistry", JSONObject())
            put("class_show_biology", JSONObject())
            put("class_show_english", JSONObject())
            val subjectShowList = mutableListOf<String?>()
            subjects.forEach {
                // A subject missing from subjectMap adds a null entry instead of being skipped, so
                // subject_show has one entry per element of subjects.
                subjectShowList.add(subjectMap[it.subjectId])
                val pair = handleShowSubjectObject(it.lessons)
                val curlesson = pair.first
                if (pair.second) {
                    hasIncompleteClass = true
                }
                // A subject outside the five mapped ones still counts toward has_unfinish and
                // subject_show, but it gets no class_show_* object. If a subject appears twice,
                // the later entry overwrites the earlier object.
                when(it.subjectId) {
                    Subject.Math -> put("class_show_math", curlesson)
                    Subject.Physical -> put("class_show_physics", curlesson)
                    Subject.Chemical -> put("class_show_chemistry", curlesson)
                    Subject.Biology -> put("class_show_biology", curlesson)
                    Subject.English -> put("class_show_english", curlesson)
                    else -> {
                    }
                }
            }
            put("has_unfinish", if (hasIncompleteClass) 1 else 0)
            put("subject_show", subjectShowList.toList())
            put("is_advisor", if (fromRobot == true) 1 else 0)
        }.let {
            BDTracker.onEvent("notice_popup_show", it)
        }
    }

    /**
     * Repeats the show event's has_unfinish and subject_show computation. Here
     * handleShowSubjectObject is used only for its Boolean.
     */
    fun onAddOneMoreTabClick(buttonType: Subject, subjects: List<SubjectMoreLesson>, fromRobot: Boolean? = false) {
        var hasIncompleteClass = false
        StatisticsConf.Param.params().apply {
            put("page_name", "more_choose")
            val subjectShowList = mutableListOf<String?>()
            subjects.forEach {
                subjectShowList.add(subjectMap[it.subjectId])
                val pair = handleShowSubjectObject(it.lessons)
                if (pair.second) {
                    hasIncompleteClass = true
                }
            }
            // buttonType is non-null, so it maps to a name for the five listed subjects. Any other
            // subject maps to null, and put then omits button_type.
            put("button_type", subjectMap[buttonType])
            put("has_unfinish", if (hasIncompleteClass) 1 else 0)
            put("subject_show", subjectShowList.toList())
            put("is_advisor", if (fromRobot == true) 1 else 0)
        }.let {
            BDTracker.onEvent("click_button", it)
        }
    }

    /**
     * A null classClick is recorded with subject close. Otherwise the clicked lesson's subject,
     * group id and name are recorded.
     */
    fun onAddOneMoreConfirmClick(classClick: MoreLesson?, subjects: List<SubjectMoreLesson>, fromRobot: Boolean? = false) {
        var hasIncompleteClass = false
        StatisticsConf.Param.params().apply {
            put("page_name", "more_choose")

            val subjectShowList = mutableListOf<String?>()
            subjects.forEach {
                subjectShowList.add(subjectMap[it.subjectId])
                val pair = handleShowSubjectObject(it.lessons)
                val curlesson = pair.first
                if (pair.second) {
                    hasIncompleteClass = true
                }
            }

            // class_click is a nested object. In the null case the two null puts leave
            // lesson_group_id and lesson_name out of it.
            val curlesson = StatisticsConf.Param.params()
            if(classClick == null) {
                curlesson.put("subject", "close")
                curlesson.put("lesson_group_id", null)
                curlesson.put("lesson_name", null)
            } else {
                // classClick.subject goes through subjectMap, so a subject outside the map leaves
                // the subject key out.
                curlesson.put("subject", subjectMap[classClick.subject])
                curlesson.put("lesson_group_id", classClick.lessonGroupId)
                curlesson.put("lesson_name", classClick.lessonName)
            }
            put("class_click", curlesson)

            put("has_unfinish", if (hasIncompleteClass) 1 else 0)
            put("subject_show", subjectShowList.toList())
            put("is_advisor", if (fromRobot == true) 1 else 0)
        }.let {
            BDTracker.onEvent("click_button", it)
        }
    }

    /**
     * 学习建议弹窗
     */
    fun onAdjustLessonDialog() {
        StatisticsConf.Param.params().apply {
            put("page_name", "plan_school_bar_notify")
        }.let {
            BDTracker.onEvent("notice_popup_show", it)
        }
    }

    /**
     * 学习建议弹窗点击
     */
    fun onAdjustLessonDialogClick(buttonType: String) {
        StatisticsConf.Param.params().apply {
            put("page_name", "plan_school_bar_notify")
            put("button_type", buttonType)
        }.let {
            BDTracker.onEvent("click_button", it)
        }
    }

    /**
     * 调整课程弹窗
     */
    fun onAdjustLessonPopWindowShow(subjects: List<FeedbackProgress>) {
        // subject_show keeps one entry per FeedbackProgress, including null entries for subjects
        // that subjectMap does not name.
        StatisticsConf.Param.params().apply {
            put("page_name", "change_bar")
            val subjectShowList = mutableListOf<String?>()
            subjects.forEach {
                subjectShowList.add(subjectMap[it.subject])
            }
            put("subject_show", subjectShowList.toList())
        }.let {
            BDTracker.onEvent("notice_popup_show", it)
        }
    }

    /**
     * 调整课程弹窗点击
     */
    fun onAdjustLessonPopWindowButtonClick(subjects: List<FeedbackProgress>, buttonType: Subject?) {
        StatisticsConf.Param.params().apply {
            put("page_name", "change_bar")
            val subjectShowList = mutableListOf<String?>()
            subjects.forEach {
                subjectShowList.add(subjectMap[it.subject])
            }
            put("subject_show", subjectShowList.toList())
            // A null buttonType maps to "all" through subjectMap's null key. An unmapped subject
            // leaves button_type out.
            put("button_type", subjectMap[buttonType])
        }.let {
            BDTracker.onEvent("click_button", it)
        }
    }

    // 生成计划弹窗
    fun onUpdatePlanDialog(feedbackList: List<FeedbackProgress>) {
        // Entries with no name in subjectMap are dropped, unlike in the change_bar events.
        // subject_show therefore holds only strings and can be shorter than feedbackList.
        StatisticsConf.Param.params().apply {
            put("page_name", "plan_school_bar_re")
            val subjectShow = mutableListOf<String>()
            feedbackList.forEach {
                if(subjectMap[it.subject] != null) {
                    subjectShow.add(subjectMap[it.subject]!!)
                }
            }
            put("subject_show", subjectShow)
        }.let {
            BDTracker.onEvent("notice_popup_show", it)
        }
    }

    // 生成计划弹窗点击事件
    fun onUpdatePlanDialogClick(buttonType: String, feedbackList: List<FeedbackProgress>) {
        // Filters subject_show the same way as onUpdatePlanDialog and adds the caller's
        // buttonType.
        StatisticsConf.Param.params().apply {
            put("page_name", "plan_school_bar_re")
            val subjectShow = mutableListOf<String>()
            feedbackList.forEach {
                if(subjectMap[it.subject] != null) {
                    subjectShow.add(subjectMap[it.subject]!!)
                }
            }
            put("subject_show", subjectShow)
            put("button_type", buttonType)
        }.let {
            BDTracker.onEvent("click_button", it)
        }
    }

    /**
     * The change_schedule show and click events share page_name; the click event adds the caller's
     * buttonType.
     */
    fun onChangeScheduleDialog() {
        StatisticsConf.Param.params().apply {
            put("page_name", "change_schedule")
        }.let {
            BDTracker.onEvent("notice_popup_show", it)
        }
    }

    fun onChangeScheduleDialogClick(buttonType :String) {
        StatisticsConf.Param.params().apply {
            put("page_name", "change_schedule")
            put("button_type", buttonType)
        }.let {
            BDTracker.onEvent("click_button", it)
        }
    }

    /**
     * 无法调课的弹窗
     */
    fun onCannotChangeScheduleDialog() {
        StatisticsConf.Param.params().apply {
            put("page_name", "cannot_change_schedule")
        }.let {
            BDTracker.onEvent("notice_popup_show", it)
        }
    }

    /**
     * A null subjects list sends an empty subject_show. Unmapped subjects are dropped, as in
     * onUpdatePlanDialog.
     */
    fun onPlanGuideDialog(subjects: List<Subject>?) {
        StatisticsConf.Param.params().apply {
            put("page_name", "plan_guide")
            val subjectShow = mutableListOf<String>()
            subjects?.forEach {
                if(subjectMap[it] != null) {
                    subjectShow.add(subjectMap[it]!!)
                }
            }
            put("subject_show", subjectShow)
        }.let {
            BDTracker.onEvent("notice_popup_show", it)
        }
    }

    fun onPlanGuideDialogClick(buttonType: String) {
        StatisticsConf.Param.params().apply {
            put("page_name", "plan_guide")
            put("button_type", buttonType)
        }.let {
            BDTracker.onEvent("click_button", it)
        }
    }

    /**
     * 学习tab模块展示或点击通用打点接口
     * @param moduleType 模块类型
     * @param moduleData 模块数据，如果是cycle（周期规划）模块则传入DayLesson，如果是advisor（AI顾问）模块则传入StudyRobot
     */
    private fun handleModuleShowOrClick(moduleType: String, moduleData: Any?): JSONObject {
        // Builds the learn-tab module payload without sending it; onModuleShow and onModuleClick
        // complete and send it. moduleType chooses the keys, and an unknown type yields only
        // page_name learn.
        StatisticsConf.Param.params().apply {
            put("page_name", "learn")
            when(moduleType) {
                "cycle" -> {
                    val lessonList = mutableListOf<JSONObject>()
                    var dayDesc = ""
                    (moduleData as? DayLesson)?.let {
                        dayDesc = it.dayDesc ?: ""
                        it.lessons.forEach {
                            // Each lesson becomes its own object. Its subject key is the
                            // subjectMap name for lessonSubjectId and is left out when no name is
                            // found.
                            StatisticsConf.Param.params().apply {
                                put("lesson_group_id", it.lessonGroupId)
                                put("lesson_name", it.lessonName)
                                put("start_time", it.startTime)
                                put("end_time", it.endTime)
                                put("subject", subjectMap[it.lessonSubjectId])
                            }.let { j ->
                                lessonList.add(j)
                            }
                        }
                    }
                    put("lesson", lessonList.toList())
                    // For cycle modules, area_type is a nested object whose cycle key holds
                    // dayDesc. Every other module type writes area_type as a plain string.
                    StatisticsConf.Param.params().apply {
                        put("cycle", dayDesc)
                    }.let {
                        put("area_type", it)
                    }
                }

                "other_class", "my_plan" -> {
                    // These two types take no module data; area_type is the type string itself.
                    put("area_type", moduleType)
                }

                "advisor" -> {
                    (moduleData as? StudyRobot)?.let {
                        put("advisor", it.studyMessage)
                        it.oneMoreLesson?.let { oneMoreLesson ->
                            put("right_rate", oneMoreLesson.rightRate)
                        }
                    }
                    put("area_type", moduleType)
                }
            }
        }.let {
            // The built object is returned, and the caller adds subject_show before sending it.
            return it
        }
    }

    /**
     * 模块展示
     */
    fun onModuleShow(moduleType: String, moduleData: Any?, subject: Subject?) {
        // subject_show falls back to "all" in two ways. A null subject hits subjectMap's null key,
        // and a subject with no entry gets the elvis default.
        BDTracker.onEvent("learn_tab_show", handleModuleShowOrClick(moduleType, moduleData).apply {
            put("subject_show", subjectMap[subject] ?: "all")
        })
    }

    /**
     * 模块点击
     */
    fun onModuleClick(moduleType: String, moduleData: Any?, subject: Subject?) {
        handleModuleShowOrClick(moduleType, moduleData)
        // The payload from handleModuleShowOrClick gets subject_show the same way as in
        // onModuleShow before learn_tab_click is sent.
        BDTracker.onEvent("learn_tab_click", handleModuleShowOrClick(moduleType, moduleData).apply {
            put("subject_show", subjectMap[subject] ?: "all")
        })
    }

    /**
     * Every argument goes through subjectMap. A null clickSubject or enterFrom is sent as "all",
     * while a subject not in the map gives a null list entry or an omitted key.
     */
    fun onSubjectTabClick(subjectShowList: List<Subject?>,clickSubject :Subject?,enterFrom :Subject?){
        StatisticsConf.Param.params().apply {
            put("page_name","learn_tab_show")
            val subjectList = mutableListOf<String?>()
            subjectShowList.forEach {
                subjectList.add(subjectMap[it])
            }
            put("subject_show", subjectList.toList())
            put("button_type",subjectMap[clickSubject])
            put("enter_from",subjectMap[enterFrom])
        }.let {
            BDTracker.onEvent("click_button",it)
        }
    }

    /**
     * 诊断结束弹窗
     */
    fun onDiagnosisScheduleLoadingShow(entity : GetStudyTabResponse?, lessonGroupId: Long?, enterFrom: String?){
        // 判断是否进行过诊断
        var isDiagnosis = false
        // Each timestamp stays null unless the study plan holds it, and each flag is set only
        // together with its timestamp.
        var diagnosisTime : Long? = null
        var isDiagnosisDone = false
        var diagnosisDoneTime : Long? = null
        var haveEnglish = false

        val studyPlan = entity?.studyPlan
        // Taken from the last lesson in lessonNows whose lessonGroupId equals the argument. With
        // no match it stays null, and user_plan_id is left out of the event.
        var userPlanId: Long? = null
        // A null entity or studyPlan leaves every flag false and every value null. The event then
        // carries is_diagnosis and is_diagnosis_done as no, with no time keys.
        if (entity != null && studyPlan != null) {
            if (studyPlan.diagnosisLessonStartTime != null) {
                diagnosisTime = studyPlan.diagnosisLessonStartTime
                isDiagnosis = true
            }
            if (studyPlan.diagnosisLessonFinishTime != null) {
                diagnosisDoneTime = studyPlan.diagnosisLessonFinishTime
                isDiagnosisDone = true
            }
            studyPlan.lessonNows?.let {
                for (dayLesson in it) {
                    for (lesson in dayLesson.lessons) {
                        if (lessonGroupId == lesson.lessonGroupId) {
                            userPlanId = lesson.userPlanId
                        }
                    }
                }
            }
            // 以最后一个英语计划的排课状态为准
            studyPlan.studyPlans?.forEach {
                if (it.subject == Subject.English) {
                    haveEnglish = it.haveSchedule
                }
            }
        }
        // english_plan_time is the moment this event is built, from DateUtils.getTimeStamp(), and
        // is set only when the last English plan has a schedule. It is not a time read from the
        // response.
        val englishPlanTime = if(haveEnglish) DateUtils.getTimeStamp() else null

        StatisticsConf.Param.params().apply {
            put("page_name", "create_schedule_english")
            if(isDiagnosis) {
                put("is_diagnosis", "yes")
                // diagnosis_time is the study plan's diagnosisLessonStartTime.
                put("diagnosis_time", diagnosisTime)
            } else {
                put("is_diagnosis", "no")
                // diagnosisTime is null in this branch, so put leaves diagnosis_time out rather
                // than writing a null value.
                put("diagnosis_time", diagnosisTime)
            }
            if(isDiagnosisDone) {
                put("is_diagnosis_done", "yes")
                put("diagnosis_done_time", diagnosisDoneTime)
            } else {
                put("is_diagnosis_done", "no")
                // diagnosisDoneTime is null in this branch, so diagnosis_done_time is left out as
                // well.
                put("diagnosis_done_time", diagnosisDoneTime)
            }

            // A null value for any of these three keys is also dropped by put.
            put("english_plan_time", englishPlanTime)
            put("enter_from", enterFrom)
            put("user_plan_id", userPlanId)
        }.let {
            BDTracker.onEvent("notice_popup_show", it)
        }

    }
}
