/*
 * Holds the string constants used by the course statistics code. Value holds values written into
 * event payloads, Param holds the JSON keys they go under, and Event holds event names passed to
 * BDTracker. CourseHitPoint builds each payload by putting a Value under a Param key, such as
 * page_name set to study_map when the learning map opens. It then sends the payload under an Event
 * name or under a literal name such as click_button. Nothing here has state or behaviour, so
 * changing a string changes what is reported for every caller that uses it.
 */
package com.bytedance.edu.pony.course.statistics

/*
* 统计点名定义
*
* */
object Conf {

    /**
     * These are payload values, not keys, and some are picked by case in CourseHitPoint.
     * quit_position becomes quit_loading_fail when the bean's isLoadErr is true and quit_loading
     * otherwise. The type key gets flash_back from the crash callback but network_abnormal from
     * the abnormal-page event.
     */
    object Value {
        // 刷新页面
        const val REFRESH = "refresh"

        // 有回放
        const val AVALIABLE = "available"

        // 无回放
        const val UNAVAILABLE = "unavailable"

        // 未开课
        const val UN_START = "unstart"

        // 已开课
        const val UN_FINISH = "unfinish"

        // 已结课
        const val FINISH = "finish"

        // 随堂练习
        const val LIGHTNING = "lightning"

        // 批改作业
        const val HOMEWORK = "homework"

        // 在线客服
        const val ONLINE_SERVICE = "online_service"

        // 课程报告
        const val LESSON_REPORT = "lesson_report"

        // 进入学习地图
        const val GO_TO_STUDY = "go_to_study"

        // 闪退
        const val FLASH_BACK = "flash_back"

        // 加载过程中退出
        const val QUIT_LOADING = "quit_loading"

        // 加载失败，退出课程正文
        const val QUIT_LOADING_FAIL = "quit_loading_fail"

        // 返回按钮
        const val CLICK_BACK = "click_back"

        // 切换模块
        const val CLICK_CHANGE_MODULE = "change_module"

        // 主卡片
        const val CLICK_MODULE = "click_module"

        // 章节卡片预览
        const val CLICK_PREVIEW_CARD = "preview_card"

        // 抽金币弹框
        const val DRAWCOIN = "draw_coins"

        // 课程正文页
        const val LESSONPAGE = "lesson_page"

        // 学习地图页
        const val PAGE_STUDY_MAP = "study_map"

        // 未知
        const val UN_KNOWN = "unknown"

        // 网络异常
        const val NETWORK_ABNORMAL = "network_abnormal"

        //审核版
        const val AUDIT_LESSON_PAGE = "audit_lesson_page"
    }

    /**
     * These are JSON keys for event payloads. When a value is null at put time, the key ends up
     * absent, because org.json removes the mapping, so receivers cannot expect every key in every
     * event. Keys such as page_name and button_type are shared by several events, so renaming one
     * here renames it in each payload.
     */
    object Param {
        // 页面信息
        const val PAGE_NAME = "page_name"

        // 点击按钮
        const val BUTTON_TYPE = "button_type"

        // 课程uuid
        const val COURSE_UUID = "course_uuid"

        // 课程ID
        const val COURSE_ID = "course_id"

        // 课程名称
        const val COURSE_NAME = "course_name"

        // 课程状态
        const val LESSON_STATUS = "lesson_status"

        // 课程课程分组id（包括多个课程id，文字的意思是课程分组id，组ID）
        const val LESSON_GROUP_ID = "lesson_group_id"

        // 课程课程id（在组的范畴，文字表达时为课程id，要与课程分组id区分）
        const val LESSON_ID = "lesson_id"

        // 课程名称
        const val LESSON_NAME = "lesson_name"

        // 课程课程类型
        const val LESSON_TYPE = "lesson_type"

        // 停留时长
        const val STAY_TIME = "stay_time"

        // 完成百分比
        const val FINISH_PERCENT = "finish_percent"

        // 时间戳
        const val CURRENT_TIMESTAMP = "current_timestamp"

        //任务状态
        const val TASKSTATUS = "task_status"

        // 点击位置索引
        const val CLICK_MODULE_RANK = "click_module_rank"

        // 主卡片索引
        const val MODULE_RANK = "module_rank"

        // 主卡片状态
        const val MODULE_STATUS = "module_status"

        // 主卡片名称
        const val MODULE_NAME = "module_name"

        // 章节卡片索引
        const val SLICE_RANK = "slice_rank"

        // 章节卡片状态
        const val SLICE_STATUS = "slice_status"

        // 包裹id
        const val SLICE_PACKAGE_ID = "slice_package_id"

        // 章节包裹索引
        const val SLICE_PACKAGE_RANK = "slice_package_rank"

        // 包裹卡片状态
        const val SLICE_PACKAGE_STATUS = "slice_package_status"

        // 点击模块ID
        const val CLICK_MODULE_ID = "click_module_id"

        // 章节卡片ID
        const val CLICK_SLICE_ID = "click_slice_id"

        // 动画和初始前置分支排序
        const val PATH_RANK = "path_rank"

        // 引用分支id
        const val REF_BRANCH_ID = "ref_branch_id"

        // 引用分支排序
        const val BRANCH_RANK = "branch_rank"

        // 视频id
        const val VIDEO_ID = "video_id"

        // 业务状态
        const val COMPONENT_STATUS = "component_status"

        // 异常类型
        const val CRASH_TYPE = "crash_type"

        // 落页区间
        const val POSITION_END_LEN = "position_end_len"

        // 组件id
        const val COMPONENT_ID = "component_id"

        // 章节id
        const val SLICE_ID = "slice_id"

        // 组件类型
        const val COMPONENT_TYPE = "component_type"

        // 异常展示类型
        const val TYPE = "type"

        // 退出课程正文位置
        const val QUIT_POSITION = "quit_position"

        const val START_TIME = "start_time"
        const val QUIT_TIME = "quit_time"
    }

    /** 主要埋点名称 **/
    object Event {

        // 退出课程正文页
        const val EVENT_QUIT_LESSON = "quit_lesson"

        // 异常上报点
        const val EVENT_ABNORMAL_SHOW = "abnormal_show"
    }
}
