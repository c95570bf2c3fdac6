/*
 * A named entry in one area list, with index recording its position there.
 */
package com.bytedance.edu.pony.mine.settings

data class AddressMetaInfo(
    var index: Int = 0,
    val name: String = ""
)
