/*
 * Holds the strings that the statistics helpers in this package put into tracker events. Param
 * names the JSON keys, Event names the events, and Value holds the page, button and route strings
 * stored under those keys. The helpers also write some event names and the "button_type" key as
 * literals instead of reading them from here.
 */
package com.bytedance.edu.pony.mine.statistics

object Conf {
    object Param {
        const val PAGE_NAME = "page_name"
        const val TAB_NAME = "tab_name"
        const val COIN_BALANCE = "coin_balance"
        const val TASK_STATUS = "task_status"
    }

    object Event {
        const val ENTER_TAB = "enter_tab"
        const val ENTER_PAGE = "enter_page"
    }

    object Value {
        const val TAB_MINE = "mine"

        const val PAGE_USER_INFO = "user_info"
        /**
         * Has the same text as PAGE_ACTIVE_EDIT_USER_INFO below, so events that use either
         * constant carry an identical page_name.
         */
        const val PAGE_EDIT_USER_INFO = "activate_edit_user_info"
        const val PAGE_ACTIVE_EDIT_USER_INFO = "activate_edit_user_info"
        const val PAGE_PROFILE_CENTER = "profile_center"
        const val PAGE_ACCOUNT_SAFETY = "account_safety"
        const val PAGE_ABOUT_SYSTEM = "about_system"
        const val PAGE_ADDRESS_MANAGE = "address_manage"
        const val PAGE_MINE_TAB = "mine_tab"
        /**
         * Has the same text as BUTTON_LOG_OUT. This one is sent under page_name for the logout
         * popup, and that one under button_type.
         */
        const val PAGE_LOG_OUT = "logout"
        const val PAGE_SETTING = "setting"
        const val PAGE_ADDRESS_EDIT = "address_edit"

        const val AVATAR_URl = "avatar_url"

        // eventType
        const val BUTTON_GRADE = "grade"
        const val AVALIABLE = "available"
        const val UNAVAILABLE = "unavailable"
        const val ONLINE_SERVICE = "online_service"
        const val BUTTON_DISTRICT = "district"
        const val BUTTON_NICKNAME = "nickname"
        const val BUTTON_HEAD_ICON = "head_icon"
        const val BUTTON_LOG_OUT = "logout"
        const val BUTTON_ACCOUNT_SAFE = "account_safety"
        const val BUTTON_APPLY_PERMISSION = "apply_permission"
        const val BUTTON_ABOUT_SYSTEM = "about_system"
        const val BUTTON_AGREEMENT = "agreement"
        const val BUTTON_PRIVACY_GUIDE = "privacy_guide"
        const val BUTTON_SETTINGS = "settings"
        const val BUTTON_COUPONS = "coupon"
        const val BUTTON_ORDERS = "orders"
        /**
         * One value serves every back button, so SettingsHitPoint tells the screens apart only by
         * page_name.
         */
        const val BUTTON_RETURN = "return"
        const val BUTTON_PRIVACY_POLICY = "privacy_policy"
        const val BUTTON_THIRD_SDK = "third_sdk"
        const val BUTTON_CANCEL = "cancel"
        const val BUTTON_AGREE = "agree"
        const val REWARD_CENTER = "reward_center"
        const val BUTTON_NOTES = "note"
        const val BUTTON_EYE_PROTECTION_OPEN = "eyeprotection_open"
        const val BUTTON_EYE_PROTECTION_CLOSE = "eyeprotection_close"
        const val BUTTON_TEACHER = "teacher_qualification"
        const val SCAN_LESSON = "scan_lesson"

        // ACCOUNT SAFETY
        const val BUTTON_UPLOAD_LOG = "upload_log"

        // URL
        const val URL_ADDRESS_LIST = "//address_manager"
        const val URL_ADDRESS_EDIT = "//address_edit"
        const val URL_AVATAR_TAKE_PHOTO = "//avatar/camera"
        /**
         * This is a button_type value and not a route, even though it sits among the URL strings.
         * SettingsHitPoint.clickAddressManage sends it.
         */
        const val BUTTON_ADDRESS_MANAGE = "address_manage"
        const val URL_CHECK_IMG = "//check_img"
    }
}
