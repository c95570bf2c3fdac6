/*
 * Holds the string values that LoginHitPoint puts under page_name and button_type in tracked
 * events. Value groups page names, such as the login and privacy dialogs, with button names, such
 * as agree and cancel.
 */
package com.bytedance.edu.pony.login.statistics

object Conf {

    object Value {
        const val VERIFICATION_LOGIN_PAGE = "verification_login_page"  // 验证码登录页面
        const val OTHER_PHONE = "other_phone" // 其他手机号
        const val GET_VERIFICATION = "get_verification"
        const val AUTO_LOGIN_PAGE = "auto_login_page" // 一键登录页面
        const val IMPORT_VERIFICATION_PAGE = "import_verification_page"
        const val AGREE = "agree" // 同意
        const val CANCEL = "cancel" // 取消
        const val PERSONAL_INFORMATION_PROTECT = "personal_information_protect"
        const val PERSONAL_INFORMATION_PROTECT_DETAIL = "personal_information_protect_detail"
        const val NOT_AGREE = "not_agree"
    }

}
