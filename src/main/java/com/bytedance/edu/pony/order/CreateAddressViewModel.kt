/*
 * Sends a new address to the server: createAddress copies the fields of an AddressInfo into an
 * AddressCreateRequest and runs the addressCreate RPC inside viewModelApiCall, scoped to this
 * ViewModel. Nothing is stored or exposed here, and the response is not read in this class.
 */
package com.bytedance.edu.pony.order

import androidx.lifecycle.ViewModel
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.pony.xspace.mvvm.viewModelApiCall
import com.bytedance.pony.xspace.network.rpc.IRpcNetAPI
import com.bytedance.pony.xspace.network.rpc.student.AddressCreateRequest
import com.bytedance.pony.xspace.network.rpc.student.AddressInfo

class CreateAddressViewModel : ViewModel() {

    companion object {

        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    fun createAddress(addressInfo: AddressInfo) {

        // Hotfix hook: a loaded patch may take over this method
        if (PatchProxy.proxy(arrayOf<Any?>(addressInfo), this, changeQuickRedirect, false, 11767).isSupported) {
            return
        }

        viewModelApiCall(this@CreateAddressViewModel) {
            // A second patch hook guards the block itself; when it takes over, the request is
            // never built or sent.
            if (PatchProxy.proxy(arrayOf<Any?>(this), this, changeQuickRedirect, false, 11766).isSupported) {
                return@viewModelApiCall
            }

            withCall {
                // The arguments are positional, so their order must match AddressCreateRequest's
                // constructor; districtCode comes last here.
                val param = AddressCreateRequest(addressInfo.provinceCode,
                                                 addressInfo.cityCode,
                                                 addressInfo.address,
                                                 addressInfo.phone,
                                                 addressInfo.name,
                                                 addressInfo.districtCode)
                IRpcNetAPI.api.addressCreate(param)
            }
        }
    }
}
