/*
 * Maps an Int to the first enum constant with that IntEnum value or ordinal; throws
 * NoSuchElementException if none match.
 */
package com.bytedance.edu.pony.utils

inline fun <reified E : Enum<E>> Int.toEnum(): E {
    return enumValues<E>().first { if (it is IntEnum) it.value == this else it.ordinal == this }
}
