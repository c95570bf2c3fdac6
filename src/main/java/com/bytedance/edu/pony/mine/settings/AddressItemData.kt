/*
 * Pairs an AddressInfo with a selected flag kept outside the address itself.
 */
package com.bytedance.edu.pony.mine.settings

class AddressItemData(
        var addressInfo: AddressInfo,
        var selected: Boolean
)
