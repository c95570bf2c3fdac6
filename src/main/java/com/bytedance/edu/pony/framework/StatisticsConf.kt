/*
 * Holds constant names and values for analytics events and their parameters, grouped into common
 * keys, event parameters and event names.
 */
package com.bytedance.edu.pony.framework

import org.json.JSONObject

/**
 * About：统计配置
 */
object StatisticsConf {
    // 公用参数
    object Common {

        object Key {
            const val IS_LOGIN = "is_login"

            const val EVENT_POSITION = "event_position"
            const val DEVICE_VARIETY = "device_variety"
        }

        object Value {
            const val ANDROID = "android"
            const val APP = "app"

            /**
             * Login state is encoded as a number: 1 when logged out, 2 when logged in.
             */
            const val UN_LOGIN = 1
            const val LOGIN = 2
        }
    }

    // 事件参数
    object Param {
        const val PAGE_NAME = "page_name"
        const val BUTTON_TYPE = "button_type"

        /**
         * Returns a new, empty JSONObject on each call.
         */
        fun params(): JSONObject {
            return JSONObject().apply {
            }
        }
    }

    // 事件点
    object Event {

        // 进入某个页面 params：page_name
        const val ENTER_PAGE = "enter_page"

        // 点击某个按钮 params：button_type -> xxxx
        const val CLICK_BUTTON = "click_button"

        // 消息通知弹窗展示 params:
        const val NOTICE_POP_SHOW = "notice_popup_show"
    }
}
