/*
 * Connects the login view to its model. A view event shows the loading indicator and starts
 * model.login. The model's result then comes back through ModelDelegate, which hides the loading
 * indicator. On success it opens the course list; on failure it shows the error as a toast.
 */
package com.bytedance.edu.pony.login.mvp

import com.bytedance.edu.pony.framework.mvp.BasePresenter

/**
 * The model is declared nullable but is asserted with !!, so passing null throws at construction.
 */
class LoginPresenter(model: LoginContract.ILoginModel?, view: LoginContract.ILoginView) :
    BasePresenter<LoginContract.ILoginModel, LoginContract.ILoginView, LoginContract.ILoginViewDelegate>(
        model!!,
        view
    ) {
    inner class ModelDelegate : LoginContract.ILoginModelDelegate {
        /**
         * Both outcomes hide the loading indicator that onRequestLogin showed.
         */
        override fun onLoginSuccess() {
            view.hideLoading()
            view.openCourseListActivity()
        }

        override fun onLoginFailed(errMessage: String) {
            view.hideLoading()
            view.toast(errMessage)
        }

        override fun onLoadedUserInfo(userName: String, userPassword: String) {
            view.autoFillLoadedUserInfo(userName, userPassword)
        }
    }

    /**
     * The model gets its delegate before the base create runs, so callbacks from that point on
     * reach the view.
     */
    override fun create() {
        model.setModelDelegate(ModelDelegate())
        super.create()
    }

    override fun createViewDelegate(): LoginContract.ILoginViewDelegate = ViewDelegate()

    inner class ViewDelegate : LoginContract.ILoginViewDelegate {
        override fun onRequestLogin(userName: String, passWord: String) {
            view.showLoading()
            model.login(userName, passWord)
        }

        override fun onLongClickHead() {
            view.showDebugDialog()
        }
    }
}
