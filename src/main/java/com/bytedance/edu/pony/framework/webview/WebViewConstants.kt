/*
 * Holds integer codes 0 through 5 for handler messages and string keys for extras. The extras
 * carry a page URL, flags for hiding the progress bar and title, and course and lesson ids.
 */
package com.bytedance.edu.pony.framework.webview

object WebViewConstants {

    const val HANDLER_VIDEO_PLAY = 0 //pony前端视频播放
    const val HANDLER_OPEN_MAP = 1  //pony前端处理地图开启
    const val HANDLER_CLOSE_MAP = 2  //pony前端处理地图关闭

    const val HANDLER_LOADED = 3

    /**
     * token过期的处理
     */
    const val HANDLER_OVERDUE_TOKEN = 4

    const val HANDLER_JS_BURIED_POINT = 5

    /**
     * Extras are matched by these exact strings, so the sender and the reader must use the same
     * constants.
     */
    const val EXTRA_OPEN_URL = "open_url"
    const val EXTRA_HIDE_PROGRESS_BAR = "hide_progress_bar"
    const val EXTRA_HIDE_TITLE = "hide_title"
    // 课程id
    const val EXTRA_COURSE_ID = "course_id"
    // 课时id
    const val EXTRA_LESSON_ID = "lesson_id"
}
