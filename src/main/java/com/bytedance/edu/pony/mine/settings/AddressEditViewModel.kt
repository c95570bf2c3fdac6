/*
 * Runs address create, modify and delete requests and loads the province list for an
 * address-editing screen. Each method first asks PatchProxy, using changeQuickRedirect and its own
 * number, whether to handle the call; if that result is supported, the method returns at once.
 * Otherwise it runs the request through viewModelApiCall. The caller's callback gets an empty
 * error string on success, or a message on failure, where code 1 becomes a fixed network-failure
 * text.
 */
package com.bytedance.edu.pony.mine.settings

import androidx.lifecycle.ViewModel
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.pony.xspace.mvvm.viewModelApiCall

class AddressEditViewModel : ViewModel() {

    /**
     * Starts empty and only ever receives a non-empty list from fetchAreaList. When PatchProxy
     * handles the setter, the stored list stays as it was.
     */
    var mProvinceList: List<Province> = listOf()
        set(value) {
            if (PatchProxy.proxy(arrayOf(value), this, changeQuickRedirect, false, 10472).isSupported) {
                return
            }
            field = value
        }

    fun modifyAddress(
        addressInfo: AddressInfo,
        addressId: String,
        callback: (error: String) -> Unit
    ) {
        if (PatchProxy.proxy(
                arrayOf(addressInfo, addressId, callback), this, changeQuickRedirect, false,
                10470
            ).isSupported
        ) {
            return
        }
        viewModelApiCall(this) {
            withCall {
                IAddressNetAPI.api.modifyAddress(
                    IAddressNetAPI.ModifyAddressRequest(addressInfo, addressId)
                )
                // An empty string is how callers learn that the request succeeded; this line only
                // runs after modifyAddress returns inside withCall.
                callback("")

            }
            withFailureCallback { code, msg ->
                callback(
                    when (code) {
                        // code 1 is reported as a network failure
                        1 -> "网络连接异常，请稍后重试"
                        else -> msg
                    }
                )
            }
        }
    }

    fun createAddress(
        addressInfo: AddressInfo,
        callback: (error: String, addressId: String) -> Unit
    ) {
        if (PatchProxy.proxy(
                arrayOf(addressInfo, callback), this, changeQuickRedirect, false,
                10469
            ).isSupported
        ) {
            return
        }
        viewModelApiCall(this) {
            withCall {
                // The server-assigned id goes to the caller with an empty error. On failure the id
                // argument is an empty string instead.
                val addressId = IAddressNetAPI.api.createAddress(
                    IAddressNetAPI.CreateAddressRequest(addressInfo)
                ).addressId
                callback("", addressId)
            }
            withFailureCallback { code, msg ->
                callback(
                    when (code) {
                        // code 1 is reported as a network failure
                        1 -> "网络连接异常，请稍后重试"
                        else -> msg
                    },
                    ""
                )
            }
        }
    }


    fun deleteAddress(addressId: String, callback: (error: String) -> Unit) {
        if (PatchProxy.proxy(
                arrayOf(addressId, callback), this, changeQuickRedirect, false,
                10473
            ).isSupported
        ) {
            return
        }
        viewModelApiCall(this) {
            withCall {
                IAddressNetAPI.api.deleteAddress(IAddressNetAPI.DeleteAddressRequest(addressId))
                callback("")
            }
            withFailureCallback { code, msg ->
                callback(
                    when (code) {
                        // code 1 is reported as a network failure
                        1 -> "网络连接异常，请稍后重试"
                        else -> msg
                    }
                )
            }
        }
    }

    fun fetchAreaList() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 10471).isSupported) {
            return
        }
        viewModelApiCall(this) {
            withCall {
                val provinceList = IAddressNetAPI.api.fetchAreaList().provinceList
                // An empty response keeps the earlier list, so a later empty fetch cannot clear
                // provinces already loaded.
                if (provinceList.isNotEmpty()) {
                    mProvinceList = provinceList
                }
            }

        }

    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
