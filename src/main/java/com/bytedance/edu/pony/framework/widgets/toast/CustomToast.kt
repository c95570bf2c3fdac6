/*
 * Keeps BaseToast's view and setters but routes show and cancel to a CustomToastHandler built from
 * this toast and the application, skipping the platform calls.
 */
package com.bytedance.edu.pony.framework.widgets.toast

import android.app.Application
import com.bytedance.edu.pony.utils.toast.CustomToastHandler

/**
 * 自定义Toast
 *
 */
class CustomToast constructor(application: Application): BaseToast(application){

    private val mCustomToastHandler: CustomToastHandler = CustomToastHandler(this, application)

    override fun show() {
        mCustomToastHandler.show()
    }

    override fun cancel() {
        mCustomToastHandler.cancel()
    }
}
