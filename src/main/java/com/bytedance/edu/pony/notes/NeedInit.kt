/*
 * Four named states, each exposing a distinct Int code 0–3 through IntEnum.
 */
package com.bytedance.edu.pony.notes

import com.bytedance.edu.pony.utils.IntEnum

enum class NeedInit(override val value: Int): IntEnum {
    Unknown(0), First(1), NotFirst(2), Detail(3)
}
