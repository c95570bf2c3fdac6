/*
 * Clamps ints to zero or above: -5 becomes 0, and 7 stays 7.
 */
package com.bytedance.pony.xspace.widgets.recyclerview.divider

object CheckUtil {

    @JvmStatic
    fun ensureNatural(value: Int): Int {
        return Math.max(value, 0)
    }
}
