/*
 * Gives enum constants an explicit integer that Int.toEnum matches instead of their ordinal.
 */
package com.bytedance.edu.pony.utils

interface IntEnum {
  val value: Int
}
