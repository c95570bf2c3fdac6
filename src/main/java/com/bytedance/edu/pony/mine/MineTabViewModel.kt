/*
 * Loads mine-tab data and exposes it through two LiveData fields for observers. Each request runs
 * inside viewModelApiCall, whose withCall block calls IRpcNetAPI.api and posts any non-null
 * response. getMyTabResourceRequest also requires a logged-in account.
 */
package com.bytedance.edu.pony.mine

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.pony.xspace.account.AccountProvider
import com.bytedance.pony.xspace.mvvm.viewModelApiCall
import com.bytedance.pony.xspace.network.rpc.IRpcNetAPI
import com.bytedance.pony.xspace.network.rpc.student.GetTabResourceResponse
import com.bytedance.pony.xspace.network.rpc.student.MyTabV2Response

class MineTabViewModel(application: Application) : AndroidViewModel(application) {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    /**
     * Filled only by getTabInfo. postValue, unlike setValue, may be called from any thread, and a
     * null response posts nothing.
     */
    val myTabData: MutableLiveData<MyTabV2Response> = MutableLiveData()
    val tabResources: MutableLiveData<GetTabResourceResponse> = MutableLiveData()

    fun getTabInfo() {
        if (PatchProxy.proxy(emptyArray<Any>(), this, changeQuickRedirect, false, 10291).isSupported) {
            return
        }
        viewModelApiCall {
            withCall {
                IRpcNetAPI.api.myTabV2()?.run {
                    myTabData.postValue(this)
                }
            }
            withFailureCallback { errCode, s ->
            }
        }
    }

    fun getMyTabResourceRequest() {
        if (PatchProxy.proxy(emptyArray<Any>(), this, changeQuickRedirect, false, 10290).isSupported) {
            return
        }
        // A logged-out user triggers no request, so tabResources keeps its last value.
        if (!AccountProvider.isLogin())
            return
        viewModelApiCall {
            withCall {
                IRpcNetAPI.api.getTabResource("MyTab")?.run {
                    // Null or empty resource lists are dropped, so observers only receive
                    // responses with at least one resource.
                    if (!this.resources.isNullOrEmpty()) {
                        tabResources.postValue(this)
                    }
                }
            }
            withFailureCallback { errCode, msg ->
            }
        }
    }
}
