/*
 * Callback that receives the AddressInfo once an address area is selected.
 */
package com.bytedance.edu.pony.order

import com.bytedance.pony.xspace.network.rpc.student.AddressInfo

interface ISelectedAddressArea {

    fun onSelectedAddressArea(addressInfo: AddressInfo)
}
