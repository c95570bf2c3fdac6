/*
 * Toast whose show and cancel are handed to a CustomToastHandler created with it. cancel first
 * stops the top Lottie animation if it was started.
 */
package com.bytedance.pony.guix.toast

import android.app.Application

class CustomToast constructor(application: Application, val type: PhotoType) : BaseToast(application) {
    private val mCustomToastHandler: CustomToastHandler = CustomToastHandler(this, application)

    override fun show() {
        mCustomToastHandler.show(type)
    }

    override fun cancel() {
        super.cancelLottie()
        mCustomToastHandler.cancel()
    }
}
