/*
 * The label on one address tab, and whether that tab is highlighted.
 */
package com.bytedance.edu.pony.order.viewmodels

data class AddressDisplayInfo(
        val name: String = "",
        val highlighted: Boolean = false
)
