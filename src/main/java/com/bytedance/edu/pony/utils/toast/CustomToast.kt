/*
 * A BaseToast whose show and cancel are handed to a CustomToastHandler built from this toast and
 * the application. Neither BaseToast.show nor the platform Toast calls run.
 */
package com.bytedance.edu.pony.utils.toast

import android.app.Application

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

class CustomToast(application: Application) : BaseToast(application) {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    /**
     * Created once per toast and used for both show and cancel.
     */
    private val mCustomToastHandler: CustomToastHandler =
        CustomToastHandler(this, application)

    override fun show() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 16446).isSupported) {
            return
        }
        mCustomToastHandler.show()
    }

    override fun cancel() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 16445).isSupported) {
            return
        }
        mCustomToastHandler.cancel()
    }
}
