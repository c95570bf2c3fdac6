/*
 * One selectable area: its numeric zip_code and its display name.
 */
package com.bytedance.edu.pony.order.viewmodels

data class AddressMetaInfo(
        val zip_code: Int = 0,
        val name: String = ""
)
