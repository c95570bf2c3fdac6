/*
 * Collects the string keys and values used when reporting statistics events: Common holds keys and
 * values shared across events, Event holds event names, and Param holds parameter keys plus a
 * factory for an empty parameter object.
 */
package com.bytedance.edu.pony.tracker.statistics

import org.json.JSONObject

object StatisticsConf {

    object Common {
        object Key {
            const val DEVICE_VARIETY = "device_variety"
            const val EVENT_POSITION = "event_position"
            const val IS_LOGIN = "is_login"
        }

        object Value {
            const val APP = "app"
            const val ANDROID = "android"
            /**
             * Unlike the other Value entries, these two are Ints rather than strings.
             */
            const val UN_LOGIN = 1
            const val LOGIN = 2
        }
    }

    object Event {
        const val ENTER_PAGE = "enter_page"
        const val STAY_PAGE = "stay_page"
        const val CLICK_BUTTON = "click_button"
        const val NOTICE_POP_SHOW = "notice_popup_show"
        const val NOTICE_POP_CLICK = "notice_popup_click"
        const val ITEM_SHOW = "item_show"
    }

    object Param {
        const val PAGE_ID = "page_id"

        const val PAGE_NAME = "page_name"

        const val STAY_TIME = "stay_time"

        const val FROM_BACKGROUND = "from_background"

        /**
         * Same text as Event.CLICK_BUTTON; the two live in separate objects, so the names do not
         * clash.
         */
        const val CLICK_BUTTON = "click_button"

        const val BUTTON_TYPE = "button_type"

        const val FINISH_TYPE = "finish_type"

        const val BAND = "band"

        const val GRADE = "grade"

        const val SEASON = "season"

        const val SUBJECT_SHOW = "subject_show"

        const val FROM_PAGE_ID = "from_page_id"

        const val ENTER_FROM = "enter_from"

        const val POP_UP_NAME = "popup_name"

        /**
         * Builds a new empty JSONObject on every call, so callers can fill it without sharing
         * state.
         */
        fun params(): JSONObject {
            return JSONObject()
        }
    }

    const val ARG_FROM_PAGE_EXTRAS = "arguments_from_page_extras"
}
