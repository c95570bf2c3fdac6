/*
 * Pairs a displayed address name with a highlight flag, defaulting to empty and false.
 */
package com.bytedance.edu.pony.mine.settings

data class AddressDisplayInfo(
    val name: String = "",
    val highlighted: Boolean = false
)
