/*
 * Supplies a ViewModelProvider.Factory on demand as a no-argument function. It returns the proxy's
 * result when the proxy reports isSupported, and otherwise the given activity's default factory,
 * using CouponListActivity's shared changeQuickRedirect.
 */
package com.bytedance.edu.pony.order

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider
import com.bytedance.hotfix.PatchProxy

class CouponListDefaultViewModelFactory(private val activity: ComponentActivity) :
    Function0<ViewModelProvider.Factory> {
    override fun invoke(): ViewModelProvider.Factory {
        PatchProxy.proxy(arrayOf<Any>(), this, CouponListActivity.changeQuickRedirect, false, 11670).let {
            return if (it.isSupported) {
                it.result as ViewModelProvider.Factory
            } else {
                activity.defaultViewModelProviderFactory
            }
        }
    }
}
