/*
 * Gives enums an integer value, which Grade and HomeworkStatus each set from their constructor
 * argument.
 */
package com.bytedance.edu.pony.rpc.common

interface IntEnum {
    val value: Int
}
