/*
 * Defines the event-tracking contract for a lesson: string constants for event names, parameter
 * keys and parameter values, plus reporting and timing methods. Every method has a default body,
 * so an implementation overrides only what it needs, and any call it does not override does
 * nothing or returns a fixed value. Reporting has two channels: onEvent takes one event name with
 * a flat string map, while onRPCEvent takes a batch of RpcTrackerData, and rpcCommon maps a
 * MainElementData to a StudyUploadEventCommon. The timing methods are meant to work on the
 * elapsedRealtime clock that getStartTime reads.
 */
package com.bytedance.edu.pony.lesson.common

import android.os.SystemClock

import com.bytedance.edu.pony.lesson.common.components.AbsComponent
import com.bytedance.pony.xspace.network.rpc.student.StudyUploadEventCommon

interface ILessonTracker {

    /**
     * Parameter keys for reported events. The string literal is what gets reported, not the
     * constant's name, so renaming a constant leaves reports unchanged while editing a literal
     * changes the key that is sent.
     */
    object Param {
        const val GRADE = "grade"
        const val PATH_RANK = "path_rank"
        const val SLICE_STATUS = "slice_status"
        const val SLICE_PACKAGE_STATUS = "slice_package_status"
        const val COMPONENT_STATUS = "component_status"
        const val MODULE_STATUS = "module_status"
        const val LESSON_STATUS = "lesson_status"
        const val COMPONENT_TYPE = "component_type"
        const val TYPE = "type"
        const val REF_BRANCH_ID = "ref_branch_id"
        const val VIDEO_ID = "video_id"
        const val IMAGE_ID = "image_id"
        const val IMAGE_STATUS = "image_status"
        const val STAY_TIME = "stay_time"
        const val CLICK_MODULE_RANK = "click_module_rank"
        const val BRANCH_RANK = "branch_rank"
        /**
         * The constant is spelled SWTICH but the key it holds is switch_position; callers must
         * reference it as spelled.
         */
        const val SWTICH_POSITION = "switch_position"
        const val PAGE_NAME = "page_name"
        const val CURRENT_TIMESTAMP = "current_timestamp"
        const val POP_UP_NAME = "popup_name"//popup name
        const val COURSE_ID = "course_id"
        const val COURSE_NAME = "course_name"
        const val COURSE_UUID = "course_uuid"
        const val FINISH_PERCENT = "finish_percent"
        const val FINISH_TYPE = "finish_type"
        const val CRASH_TYPE = "crash_type"
        const val QUIT_TIME = "quit_time"
        const val QUIT_POSITION = "quit_position"
        const val START_TIME = "start_time"
        const val START_TIME_VIDEO = "start_time_video"
        const val DETAIL_VIDEO_ID = "detail_video_id"
        const val COMPONENT_ID = "component_id"
        const val MODULE_ID = "module_id"
        const val LESSON_ID = "lesson_id"
        const val SLICE_PACKAGE_ID = "slice_package_id"
        const val LESSON_GROUP_ID = "lesson_group_id"
        const val IS_PARALLEL = "is_parallel"
        const val SLICE_ID = "slice_id"
        const val MODULE_RANK = "module_rank"
        const val SLICE_RANK = "slice_rank"
        const val REMAIN_TIME = "remain_time"
        const val SLICE_PACKAGE_RANK = "slice_package_rank"
        const val POSITION_END_LEN = "position_end_len"
        /**
         * The constant name says USE but the key it holds is lesson_usage_type.
         */
        const val LESSON_USE_TYPE = "lesson_usage_type"
        const val IS_ALL_OBJECTIVE = "is_all_objective"
    }

    /**
     * Shared parameter values. UN_FINISH, UN_START and UN_KNOWN have no separator in their
     * literals (unfinish, unstart, unknown), so comparisons against them should use these
     * constants rather than retyped strings.
     */
    object Value {
        const val CONTINUE = "continue"
        const val FINISH = "finish"
        const val UN_FINISH = "unfinish"
        const val QUIT = "quit"
        const val BEGIN_STUDY = "begin_study"
        const val DIAGNOSIS_PAGE = "diagnosis_settlement"
        const val DIAGNOSIS_ENTRANCE = "diagnosis_entrance"
        const val KEEP_STUDY = "keep_study"
        const val FINISH_LESSON = "finish_lesson"
        const val MAKE_LEARN_PLAN = "make_learn_plan"
        const val WATCH_LEAR_PLAN = "watch_learn_plan"
        const val AGREE = "agree"
        const val UN_START = "unstart"
        const val UN_KNOWN = "unknown"
    }

    /**
     * Event names share this object with parameter-style keys. PAGE_NAME, START_TIME,
     * START_TIME_VIDEO, STAY_TIME, GRADE and DETAIL_VIDEO_ID hold the same literals as the Param
     * entries of the same name, and FINISH_LESSON equals Value.FINISH_LESSON. Either constant
     * yields the same string, so editing one without the other makes them diverge.
     */
    object Event {
        const val ENTER_LESSON = "enter_lesson"
        const val FINISH_LESSON = "finish_lesson"
        const val QUIT_LESSON = "quit_lesson"
        const val ENTER_LESSON_MODULE = "enter_lesson_module"
        const val FINISH_LESSON_MODULE = "finish_lesson_module"
        const val ENTER_LESSON_COMPONENT = "enter_lesson_component"
        const val FINISH_LESSON_COMPONENT = "finish_lesson_component"
        const val ENTER_LESSON_VIDEO_CONTAINER = "enter_lesson_video_container"
        const val FINISH_LESSON_VIDEO_CONTAINER = "finish_lesson_video_container"
        const val ENTER_LESSON_SLICE_VIDEO = "enter_lesson_slice_video"
        const val FINISH_LESSON_SLICE_VIDEO = "finish_lesson_slice_video"
        const val ENTER_LESSON_SLICE_IMAGE = "enter_lesson_slice_image"
        const val FINISH_LESSON_SLICE_IMAGE = "finish_lesson_slice_image"
        const val ENTER_LESSON_EXERCISE_CONTAINER = "enter_lesson_exercise_container"
        const val FINISH_LESSON_EXERCISE_CONTAINER = "finish_lesson_exercise_container"
        const val ENTER_LESSON_SLICE_PACKAGE = "enter_lesson_slice_package"
        const val FINISH_LESSON_SLICE_PACKAGE = "finish_lesson_slice_package"
        const val NOTICE_POP_SHOW = "notice_popup_show"
        const val NOTICE_POP_CLICK = "notice_popup_click"
        const val CLICK_POPUP_SHOW = "click_popup_show"
        const val RETURN_BACKGROUND = "return_background"//返回后台
        const val FLOW_NOWIFI = "flow_nowifi"
        const val OVERTIME = "overtime"
        const val ERROR_ID = "error_id"
        const val IS_HAS_REMINDER = "is_has_reminder"
        const val PICTURE_SLOW = "picture_slow"
        const val VIDEO_SLOW = "video_slow"
        const val VIDEO_FAST = "video_fast"
        const val VIDEO_DETAIL = "video_detail"//看视频讲解
        const val TEXT_FAST = "text_fast"
        const val TEXT_DETAIL = "text_detail"
        const val PICTURE_FAST_HAVE_DETAIL = "picture_fast_have_detail" //查看图片速解（注：图片带高清图）
        const val PICTURE_FAST_NO_DETAIL = "picture_fast_no_detail" //查看图片速解（注：图片不带高清图）
        const val PICTURE_DETAIL = "picture_detail"//查看高清图（注：图片带高清图）
        const val CLICK_SCREEN = "click_screen" //练习题答案页，上滑上下区域，查看题目和答案
        const val SWITCH_BACKGROUND = "switch_background"
        const val RETURN_DETAIL = "return_detail"   //游戏／风格化返回练习
        const val DETAIL_VIDEO_EXPLANATION = "detail_video_explanation"//详解页面的视频讲解（视频卡片）
        const val QUESTION_TYPE_TEACHER = "question_type_teacher"//让老师看看按钮

        // 作业页
        const val REMINDER = "reminder"//订正按钮
        const val VIEW_REMINDER = "view_reminder"
        const val VIEW_AGAIN_POP = "view_again_popup"//查看答案的弹窗

        // 缺陷率
        const val DETAIL_PICTURE_LOADING_FAIL = "detail_picture_loading_fail"

        //课程介绍页
        const val CLICK_BUTTON = "click_button"


        // QA Event 分析
        const val PAGE_NAME = "page_name"
        const val PAGE_TYPE = "page_type"
        const val ENTER_PAGE = "enter_page"
        const val CLICK_TIME = "click_time"//开始答题时间
        const val START_TIME = "start_time"//1.页面展开时间
        const val START_TIME_VIDEO = "start_time_video"//首次开始播放时间，返回这道题切播返回不上报
        const val START_TIME_CONTAINER = "start_time_container"//（点击题卡进入）／（切播返回这道题）从外；下曾模块进入容器时间（等同题卡前打点时间）
        const val END_TIME = "end_time"//3.整道题完成（全部对了）时间 ,退出这道题计算答题时长的时间点：从上一题切过来：点击“个人笔记”／“风格化”／“游戏”／“小助手”的时间 ； 其他情况：退出整个组件的时间点
        const val TOTAL_TIME = "total_time"
        const val ADD_TIME = "add_time" //增加的时长：延长时间-剩余时间＞0显示和实际值；＜0就不显示增加时长
        const val SET_TIME = "set_time"//设置的时长
        const val REMAINING_TIME = "remaining_time"//剩余时间：延长时间-剩余时间＞0不显示（剩余时间）；＜0显示剩余时间长度
        const val FEEDBACK_ANSWER = "feedback_of_answer"//2.首次提交时间
        const val RIGHT_AND_WRONG_FEEDBACK = "right_and_wrong_feed_back"
        const val NEXT_QUESTION = "next_question"//下一题点击时间
        const val FEEDBACK_PAGE_NAME = "feedback_panel"//反馈界面的页面name
        const val VIEW_TEXT_ANALYSIS_TIME = "view_text_analysis_time"//查看文字解析时间
        const val VIEW_ANALYSIS_TIME = "view_analysis_time"    //查看解析时间（带高清图）/视频讲解时间/图片讲解时间
        const val VIEW_EXPLANATION = "view_explanation"//查看讲解（包括图片讲解、视频讲解、文字讲解、小字幕）

        const val SHOW_TYPE = "show_type"// 有图:首端不打，小程序判断后上报"有图"／ 无图 ：客户端传这个
        const val MY_ANSWER = "my_answer"///我的答案

        const val SELECT_OPTION_BEFORE = "select_option_before"/// 最后一道多选题（客户端有做限制点）
        const val SELECT_OPTION_AT_LAST = "select_option_at_last"///  满足条件选项 选择之后的选项id(xx,xx)
        const val SELECT_OPTION_FIRST = "select_option_first"///  选择的第一个选项ID
        const val SUBMIT_OPTION = "submit_option"///客户端上报

        const val SUBMIT = "submit"
        const val CLICK_OPTION = "click_option"
        // 练习 有图
        const val SLIDE_PICTURE = "slide_picture"//上划看图片
        const val SLIDE_QUESTION_BOARD = "slide_question_board" //上划查看题目和答案
        const val SLIDE_BOTTOM_QUESTION_BOARD = "slide_bottom_question_board"//上划看答题板
        const val SLIDE_QUESTION_TEXT = "slide_question_text"//查看题目
        const val SLIDE_QUESTION_TEXT_BUTTON = "slide_question_text_button"//看题目按钮
        const val SLIDE_GESTURE = "slide_gesture_guide"//滑动的手势提示
        const val SLIDE_ANSWER_TEXT = "slide_answer_text"//查看用户答案
        const val SLIDE_ANSWER_TEXT_BUTTON = "slide_answer_text_button"//查看用户答案按钮
        const val SLIDE_BOTTOM = "slide_button"//小贴片
        // 底部按钮规则
        const val LAYER_HIGH_START = "layer_high_start"//按钮上移
        const val LAYER_HIGH_END = "layer_high_end"//按钮上移
        const val DRAG_CARD = "drag_card"//拖动题卡
        const val DRAG_LAYER_START = "drag_layer_start" //易主按钮上移
        const val DRAG_LAYER_END = "drag_layer_end"//易主按钮结束

        const val GUESS_ASK_TYPE = "guess_ask_type"//（点击脑袋进入的时候）
        const val DRAG_ANSWER_PAGE = "drag_answer_page"//拖动答案页面
        const val REPORT_ERROR = "report_error"//语音组件上报错误的次数
        const val REPORT_AN_ERR = "report_an_error"
        const val HALF_UNDERSTAND = "half_understand"//一半懂了
        const val WATCH_ANSWER = "watch_answer"// 看答案
        const val I_CAN_NOT = "i_can_not"// 答不出来
        const val DONOT_KNOW = "donot_know"//不知道点赞？
        const val OK_CONTINUE = "ok_continue"//好的我会了   点赞？

        const val ITEM_TEXT = "item_text"
        const val ITEM_CONTENT = "item_content"
        const val ITEM_SHOW = "item_show"//答题后展示卡片内容
        const val ITEM_TYPE = "item_type"//需区分答案和解析
        const val GUIDE_TEXT = "guide_text"//有无
        const val FAST_EXPLAIN_TYPE = "fast_explanation_type"//速解类型
        const val BUTTON_TYPE = "button_type" //按钮类型：  查看答案／不好用

        //===========================答题卡========================
        const val ENTER_FROM = "enter_from" //训练入口
        const val LESSON_ENTER_FROM = "lesson_enter_from" //课程入口
        const val QUESTION_ID = "question_id"
        const val QUESTION_RANK = "question_rank"
        const val QUESTION_TYPE = "question_type"
        const val EXERCISE_RESULT = "exercise_result"
        const val REF_EXERCISE_RESULT = "ref_exercise_result"
        const val EXERCISE_TIME = "exercise_time"
        const val EXERCISE_FIRST_SUBMIT = "start_exercise_to_first_submit"
        /**
         * These three literals are non-ASCII text, not snake_case identifiers like the constants
         * around them, so any comparison against them should go through the constants.
         */
        const val QUESTION_TYPE_FILL_OPTION = "填空题"
        const val QUESTION_TYPE_SINGLE_CHOICE = "单选题"
        const val QUESTION_TYPE_MULTI_CHOICE = "多选题"
        const val EXERCISE_NUM = "exercise_num"
        const val LOADING_RESULT = "loading_result"


        //===========================满意度反馈页=======================
        const val CLICK_ERR_CONTENT = "click_error_content"
        const val CLICK_LABEL = "click_label"
        const val SUBMIT_ERR_CONTENT = "submit_error_content"

        const val VERSION_TYPE = "version_type" //版别

        //===========================答案页顶部发音规则============
        const val DETAIL_VIDEO_ID = "detail_video_id"

        //===========================错题本本子页============
        const val GRADE = "grade"
        const val QAV2_PAGE_NAME = "exercise" //归因到练习



        //===========================练习时间
        const val IS_ALL_QUESTION = "is_all_question"
        const val TEACHER_READ = "let_teacher_read"
        const val TEACHER_NOT_READ = "not_let_teacher_read"

        const val UN_FAST_ANALYSIS = "un_fast_analysis"
        const val FAST_ANALYSIS = "fast_analysis"
        const val VIEW_AGAIN = "view_again"

        //===========================假期规划
        const val STAY_PAGE = "stay_page"
        const val STAY_TIME = "stay_time"
        const val STOP_TYPE = "stop_type"
        const val CLICK_DETAIL_VIDEO = "click_detail_video"

        //===========================非答题页面所有用到的行为上报
        const val ADVISOR_TYPE = "advisor_type"

        //===========================节点异常信息监控
        const val ABNORMAL_BLACK_SCREEN = "abnormal_black_screen"
        const val ABNORMAL_REASON = "abnormal_reason"
        const val ABNORMAL_SHOW = "abnormal_show"
    }

    /**
     * Event names for the RPC channel. They are camelCase, unlike the snake_case Event names, so
     * an Event constant cannot stand in for one of these even where the meaning matches:
     * ENTER_LESSON is enterLesson here but enter_lesson in Event.
     */
    object RpcEvent {
        const val ENTER_LESSON = "enterLesson"
        const val EXIT_LESSON = "exitLesson"
        const val FINISH_QA = "finishQA"
        const val ENTER_VIDEO = "enterVideo"
        const val FINISH_VIDEO = "finishVideo"
        const val ENTER_IMAGE = "enterImage"
        const val FINISH_IMAGE = "finishImage"
        const val ENTER_FOREGROUND = "enterForeground"
        const val ENTER_BACKGROUND = "enterBackground"
        const val ENTER_COMPONENT = "enterComponent"
        const val FINISH_COMPONENT = "finishComponent"
        const val PLAY = "play"
        const val PAUSE = "pause"
        const val DRAG = "drag"
        const val FORWARD = "forward"
        const val BACKWARD = "backward"
        const val TIMER = "timer"
        const val ACCELERATE = "accelerate"
        const val DECELERATE = "decelerate"
    }

    /**
     * Three drag-phase values. Nothing in this interface ties them to RpcEvent.DRAG, so callers
     * decide where they go.
     */
    object RpcValue {
        const val DRAG_START = "drag_start"
        const val DRAG_END = "drag_end"
        const val DRAG_SKIP = "drag_skip"
    }

    /**
     * The default does nothing. The default map argument is evaluated on every call, so a caller
     * that omits it gets a fresh empty HashMap rather than a shared one. The parameter is typed as
     * a read-only Map, so an implementation cannot add keys to it without copying it first.
     */
    fun onEvent(event: String, map: Map<String, String> = HashMap()) {}
    /**
     * Takes the whole batch in one call. The default ignores it, so the events are dropped unless
     * an implementation overrides this.
     */
    fun onRPCEvent(events: List<RpcTrackerData>) {}
    /**
     * Default no-op hooks. Each receives the component together with its ParallelComponentData.
     */
    fun beforeCreateParallel(component: AbsComponent, parallelComponentData: ParallelComponentData) {}
    fun afterDestroyParallel(component: AbsComponent, parallelComponentData: ParallelComponentData) {}
    /**
     * The default ignores mainElementData and returns a new StudyUploadEventCommon built from a
     * fixed list of empty and zero arguments. Uploads built on it therefore carry none of the
     * element's data until an implementation overrides this.
     */
    fun rpcCommon(mainElementData: MainElementData): StudyUploadEventCommon {
        return StudyUploadEventCommon("", 0L, 0L, 0, 0L, 0, "", 0L, 0L, 0L, 0L, 0, 0L)
    }
    fun setQaParam(param: Map<String, String>) {} //答题逻辑
    /**
     * Returns milliseconds from SystemClock.elapsedRealtime(). That clock counts from boot,
     * includes deep sleep and does not jump when the wall clock is changed. The result is not an
     * epoch time, so a stay time must be a later elapsedRealtime() minus this value: for example,
     * a start of 120000 and a now of 185000 gives 65000 ms.
     */
    fun getStartTime(): Long {
        return SystemClock.elapsedRealtime()
    }

    /**
     * The default reports 0 whatever has happened in the lesson.
     */
    fun getStayLessonTime(): Long {
        return 0
    }

    /**
     * Both maps are nullable, so an override has to handle a call that passes only one of them or
     * neither. The default ignores all three arguments.
     */
    fun monitorEvent(event: String,
                     category: Map<String, String>?, metric: Map<String, Double>?) {}

    /**
     * The default discards the position, so getSwitchPosition keeps returning others unless both
     * methods are overridden together.
     */
    fun setSwitchPosition(position: String?) {}

    /**
     * The default returns 0 for any startTime. An override has to subtract startTime on the same
     * clock as getStartTime, or the difference has no meaning.
     */
    fun getStayTime(startTime: Long): Long {
        return 0
    }

    /**
     * The return type is non-null, unlike the setter's String? parameter, so an implementation
     * that stores a null from setSwitchPosition has to substitute a value here.
     */
    fun getSwitchPosition(): String {
        return "others"
    }

    /**
     * The default ignores times. An override receives the count exactly as given, including zero
     * or negative values, since nothing here checks it.
     */
    fun retryError(times: Int) {

    }

    /**
     * The default ignores the flag, so calling this has no effect unless an implementation
     * overrides it.
     */
    fun interruptReport(needInterrupt: Boolean) {}
}
