/*
 * Gives distinct integer codes from 0 to 8, named HANDLER_*, for web view messages;
 * HANDLER_SHOW_LOADING is the only one without a note.
 */
package com.bytedance.edu.pony.course.jshandler

object WebViewConstants {
    const val HANDLER_VIDEO_PLAY = 0x0000//播放视频
    const val HANDLER_OPEN_MAP = 0x0001//打开列表
    const val HANDLER_CLOSE_MAP = 0x0002//关闭列表
    const val HANDLER_LOADED = 0x0003//接收到课程信息，播放预览
    const val HANDLER_OVERDUE_TOKEN = 0x0004//token过期
    const val HANDLER_JS_BURIED_POINT = 0x0005//JS埋点
    const val HANDLER_HOMEWORK = 0x0006//课程作业
    const val HANDLER_RELOAD_PARAMS = 0x0007//重新刷 web
    const val HANDLER_SHOW_LOADING = 0x0008
}
