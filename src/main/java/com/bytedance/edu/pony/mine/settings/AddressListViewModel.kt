/*
 * Fetches an address list over the network and exposes it, with its loading state, through two
 * LiveData fields. getAddressList posts a start status and turns each returned address into an
 * AddressItemData. It then posts either the list followed by a success status, or a failure status
 * carrying the error message.
 */
package com.bytedance.edu.pony.mine.settings

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.bytedance.em.lib.common.status.DataLoadingStatus
import com.bytedance.em.lib.common.status.LoadingStatus
import com.bytedance.pony.xspace.mvvm.viewModelApiCall

class AddressListViewModel : ViewModel() {

    val mAddressListData = MutableLiveData<List<AddressItemData>>()
    val mLoadingStatus = MutableLiveData<DataLoadingStatus>()

    fun getAddressList(selectedAddressId: String?) {
        mLoadingStatus.postValue(DataLoadingStatus(LoadingStatus.LOAD_START))

        viewModelApiCall {
            withCall {
                val response = IAddressNetAPI.api.fetchAddress(10, 0)
                val list : MutableList<AddressItemData> = mutableListOf()

                // A null or empty response skips this block, so an empty list is still posted,
                // followed by a success status.
                response.addresseList?.takeIf { it.isNotEmpty() }?.also { videoList ->
                    videoList.forEach { address ->
                        val addressItemData = AddressItemData(address, false)
                        // Only a non-empty id can mark an entry, and every address whose id equals
                        // it is selected.
                        if (!selectedAddressId.isNullOrEmpty() && selectedAddressId == address.addressId) {
                            addressItemData.selected = true
                        }
                        list.add(addressItemData)
                    }
                }
                mAddressListData.postValue(list)
                mLoadingStatus.postValue(DataLoadingStatus(LoadingStatus.LOAD_SUCCESS))
            }

            withFailureCallback { _, msg ->
                mLoadingStatus.postValue(DataLoadingStatus(LoadingStatus.LOAD_FAILED, msg))
            }
        }
    }
}
