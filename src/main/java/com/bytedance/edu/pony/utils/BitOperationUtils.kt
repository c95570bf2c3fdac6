/*
 * Integer bit-flag helpers: clearFlag drops targetFlag's bits, and hasFlag needs every bit set, so
 * targetFlag 0 is always true.
 */
package com.bytedance.edu.pony.utils

object BitOperationUtils {

    fun clearFlag(flags: Int, targetFlag: Int): Int {
        return flags and targetFlag.inv()
    }

    fun hasFlag(flags: Int, targetFlag: Int): Boolean {
        return flags and targetFlag == targetFlag
    }
}
