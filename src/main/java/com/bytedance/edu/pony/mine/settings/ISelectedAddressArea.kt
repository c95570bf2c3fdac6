/*
 * Callback that receives the AddressInfo chosen as the selected area.
 */
package com.bytedance.edu.pony.mine.settings

interface ISelectedAddressArea {
    fun onSelectedAddressArea(addressInfo: AddressInfo)
}
