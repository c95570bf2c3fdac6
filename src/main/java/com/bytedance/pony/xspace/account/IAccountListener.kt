/*
 * Callbacks fired by AccountProvider for login, logout and cancel; each has an empty default, so
 * implementers override only what they need.
 */
package com.bytedance.pony.xspace.account

interface IAccountListener {
    /**
     *  登录成功回调
     */
    fun onLoginSuccess() {}

    /**
     * 退出登录成功回调
     */
    fun onLogOutSuccess() {}

    /**
     * 登录失败回调
     */
    fun onLoginFailed(errorCode: Int, errorMsg: String) {}

    /**
     * 退出登录失败回调
     */
    fun onLogOutFailed(errorCode: Int, errorMsg: String) {}

    /**
     * 主动取消登录回调
     */
    fun onLoginCancel() {}
}
