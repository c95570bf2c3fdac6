/*
 * Groups the MVP interfaces for the login screen. The view reports user actions through
 * ILoginViewDelegate, and the presenter passes login requests on to ILoginModel. The model answers
 * asynchronously through ILoginModelDelegate, with success, failure or stored credentials for
 * auto-fill.
 */
package com.bytedance.edu.pony.login.mvp

import com.bytedance.edu.pony.framework.mvp.IModel
import com.bytedance.edu.pony.framework.mvp.IView

class LoginContract {
    /**
     * Implemented by the presenter; the model must be given one through setModelDelegate before it
     * can report results.
     */
    interface ILoginModelDelegate {
        /**
         * 登录成功
         */
        fun onLoginSuccess()

        /**
         * 登录失败
         */
        fun onLoginFailed(errMessage: String)

        /**
         * 获取自动填充的用户名和密码
         */
        fun onLoadedUserInfo(userName: String, userPassword: String)
    }

    interface ILoginModel : IModel {
        fun setModelDelegate(delegate : ILoginModelDelegate)

        /**
         * 用户登录
         */
        fun login(userName: String, passWord: String)

        /**
         * Its result comes back through onLoadedUserInfo, not as a return value.
         */
        fun loadUserInfo()
    }

    /**
     * Implemented by the presenter; receives the login and long-press events raised by the view.
     */
    interface ILoginViewDelegate : IView.IViewDelegate {
        fun onRequestLogin(userName: String, passWord: String)
        fun onLongClickHead()
    }

    interface ILoginView : IView<ILoginViewDelegate> {
        fun openCourseListActivity()

        fun showLoading()

        fun hideLoading()

        fun toast(message: String)

        fun autoFillLoadedUserInfo(userName: String, userPassword: String)

        fun showDebugDialog()
    }
}
