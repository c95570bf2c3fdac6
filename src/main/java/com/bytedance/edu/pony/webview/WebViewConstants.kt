package com.bytedance.edu.pony.webview

/**
 * Codes for actions triggered from the JS bridge; each value must stay unique.
 */
object WebViewConstants {
    //视频播放
    const val HANDLER_VIDEO_PLAY = 0
    //常见问题打开地图
    const val HANDLER_OPEN_MAP = 1
    //常见问题关闭地图
    const val HANDLER_CLOSE_MAP = 2
    //h5加载完成
    const val HANDLER_LOADED = 3
    //JS 触发token失效
    const val HANDLER_OVERDUE_TOKEN = 4
    //JS 触发埋点
    const val HANDLER_JS_BURIED_POINT = 5
    //JS 作业刷新
    const val HANDLER_HOMEWORK = 6
    //JS 重新加载网页请求
    const val HANDLER_RELOAD_PARAMS = 7
    //JS 显示loading
    const val HANDLER_SHOW_LOADING = 8
}
