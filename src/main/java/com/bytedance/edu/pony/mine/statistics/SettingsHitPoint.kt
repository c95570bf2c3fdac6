/*
 * Reports clicks, page entries and one popup display on the settings, about-system,
 * account-safety, address and logout screens. Every method builds a new JSONObject and sends it
 * straight to BDTracker.onEvent. The object holds page_name, plus button_type for clicks. No state
 * is kept, and the methods can be called in any order. Unlike MineHitPoints, nothing goes through
 * a shared onEvent, so no extra context keys are merged.
 */
package com.bytedance.edu.pony.mine.statistics

import com.bytedance.edu.pony.tracker.statistics.BDTracker
import org.json.JSONObject

object SettingsHitPoint {
    //点击地址管理
    fun clickAddressManage() {
        // Sends page setting with button address_manage. The back button on the address list page
        // is reported separately by clickAddressManageBack.
        BDTracker.onEvent("click_button", JSONObject()
                .put(Conf.Param.PAGE_NAME, Conf.Value.PAGE_SETTING)
                .put("button_type", Conf.Value.BUTTON_ADDRESS_MANAGE))
    }

    //点击账号与安全
    fun clickAccountSafety() {
        BDTracker.onEvent("click_button", JSONObject()
                .put(Conf.Param.PAGE_NAME, Conf.Value.PAGE_SETTING)
                .put("button_type", Conf.Value.BUTTON_ACCOUNT_SAFE))
    }

    /**
     * 点击护眼模式开关按钮
     */
    fun clickEyeProtectionLog(isOpen: Boolean) {
        // The flag chooses the value: true sends eyeprotection_open and false sends
        // eyeprotection_close, both with page_name setting.
        BDTracker.onEvent(
                "click_button",
                JSONObject()
                        .put(Conf.Param.PAGE_NAME, Conf.Value.PAGE_SETTING)
                        .put("button_type", if (isOpen) Conf.Value.BUTTON_EYE_PROTECTION_OPEN else Conf.Value.BUTTON_EYE_PROTECTION_CLOSE)
        )
    }

    /**
     * 点击上传日志
     */
    fun clickUploadLog() {
        // upload_log is listed in Conf's account-safety group, but here it is reported with
        // page_name setting.
        BDTracker.onEvent("click_button", JSONObject()
                .put(Conf.Param.PAGE_NAME, Conf.Value.PAGE_SETTING)
                .put("button_type", Conf.Value.BUTTON_UPLOAD_LOG))
    }

    //点击关于系统
    fun clickAboutSystem() {
        BDTracker.onEvent("click_button", JSONObject()
                .put(Conf.Param.PAGE_NAME, Conf.Value.PAGE_SETTING)
                .put("button_type", Conf.Value.BUTTON_ABOUT_SYSTEM))
    }

    //点击登出按钮
    fun clickLogOut() {
        // Records only the logout button on the settings page. The logout popup's show, cancel and
        // agree events come from separate methods below.
        BDTracker.onEvent("click_button", JSONObject()
                .put(Conf.Param.PAGE_NAME, Conf.Value.PAGE_SETTING)
                .put("button_type", Conf.Value.BUTTON_LOG_OUT))
    }

    //点击设置页面返回
    fun clickSettingBack() {
        // Back buttons on every screen send the same return value, so only page_name, here
        // setting, identifies the screen.
        BDTracker.onEvent("click_button", JSONObject()
                .put(Conf.Param.PAGE_NAME, Conf.Value.PAGE_SETTING)
                .put("button_type", Conf.Value.BUTTON_RETURN))
    }

    //进入账号与安全页
    fun enterAccountSafety() {
        // Page entries carry only page_name and no button_type. The event name has the same text
        // as Conf.Event.ENTER_PAGE.
        BDTracker.onEvent("enter_page", JSONObject()
                .put(Conf.Param.PAGE_NAME, Conf.Value.PAGE_ACCOUNT_SAFETY))
    }

    //进入关于系统页
    fun enterAboutSystem() {
        BDTracker.onEvent("enter_page", JSONObject()
                .put(Conf.Param.PAGE_NAME, Conf.Value.PAGE_ABOUT_SYSTEM))
    }

    //点击用户协议
    fun clickAgreement() {
        // The about-system clicks that follow all use page_name about_system and differ only in
        // button_type.
        BDTracker.onEvent("click_button", JSONObject()
                .put(Conf.Param.PAGE_NAME, Conf.Value.PAGE_ABOUT_SYSTEM)
                .put("button_type", Conf.Value.BUTTON_AGREEMENT))
    }

    //点击隐私政策
    fun clickPrivacyPolicy() {
        BDTracker.onEvent("click_button", JSONObject()
                .put(Conf.Param.PAGE_NAME, Conf.Value.PAGE_ABOUT_SYSTEM)
                .put("button_type", Conf.Value.BUTTON_PRIVACY_POLICY))
    }

    //点击隐私政策指引
    fun clickPrivacyGuide() {
        BDTracker.onEvent("click_button", JSONObject()
                .put(Conf.Param.PAGE_NAME, Conf.Value.PAGE_ABOUT_SYSTEM)
                .put("button_type", Conf.Value.BUTTON_PRIVACY_GUIDE))
    }

    //点击第三方SDK
    fun clickThirdSDK() {
        BDTracker.onEvent("click_button", JSONObject()
                .put(Conf.Param.PAGE_NAME, Conf.Value.PAGE_ABOUT_SYSTEM)
                .put("button_type", Conf.Value.BUTTON_THIRD_SDK))
    }

    //点击应用权限
    fun clickApplyPermission() {
        BDTracker.onEvent("click_button", JSONObject()
                .put(Conf.Param.PAGE_NAME, Conf.Value.PAGE_ABOUT_SYSTEM)
                .put("button_type", Conf.Value.BUTTON_APPLY_PERMISSION))
    }

    //点击关于系统页面返回
    fun clickAboutBack() {
        BDTracker.onEvent("click_button", JSONObject()
                .put(Conf.Param.PAGE_NAME, Conf.Value.PAGE_ABOUT_SYSTEM)
                .put("button_type", Conf.Value.BUTTON_RETURN))
    }

    //点击账号与安全页面返回
    fun clickAccountAndSafetyBack() {
        // page_name account_safety has the same text that clickAccountSafety sends, but it is
        // stored under a different key.
        BDTracker.onEvent("click_button", JSONObject()
                .put(Conf.Param.PAGE_NAME, Conf.Value.PAGE_ACCOUNT_SAFETY)
                .put("button_type", Conf.Value.BUTTON_RETURN))
    }

    //点击地址管理页面返回
    fun clickAddressManageBack() {
        BDTracker.onEvent("click_button", JSONObject()
                .put(Conf.Param.PAGE_NAME, Conf.Value.PAGE_ADDRESS_MANAGE)
                .put("button_type", Conf.Value.BUTTON_RETURN))
    }

    //点击编辑/新增地址页面返回
    fun clickAddressEditBack() {
        BDTracker.onEvent("click_button", JSONObject()
                .put(Conf.Param.PAGE_NAME, Conf.Value.PAGE_ADDRESS_EDIT)
                .put("button_type", Conf.Value.BUTTON_RETURN))
    }

    //弹出退出登录弹窗
    fun popupLogout() {
        // A popup display uses its own event name, notice_popup_show, with page_name logout and no
        // button_type.
        BDTracker.onEvent("notice_popup_show", JSONObject()
                .put(Conf.Param.PAGE_NAME, Conf.Value.PAGE_LOG_OUT))
    }

    //点击退出登录弹窗取消
    fun clickCancel() {
        // Cancel and agree on the logout popup both use page_name logout. The choice is recorded
        // in button_type as cancel or agree.
        BDTracker.onEvent("click_button", JSONObject()
                .put(Conf.Param.PAGE_NAME, Conf.Value.PAGE_LOG_OUT)
                .put("button_type", Conf.Value.BUTTON_CANCEL))
    }

    //点击退出登录弹窗确定
    fun clickLogoutAgree() {
        BDTracker.onEvent("click_button", JSONObject()
                .put(Conf.Param.PAGE_NAME, Conf.Value.PAGE_LOG_OUT)
                .put("button_type", Conf.Value.BUTTON_AGREE))
    }
}
