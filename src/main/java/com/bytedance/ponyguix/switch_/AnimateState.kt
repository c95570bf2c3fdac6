/*
 * Lists animation states, each tied to a fixed integer exposed through IntEnum's value.
 */
package com.bytedance.ponyguix.switch_

import com.bytedance.edu.pony.rpc.common.IntEnum

enum class AnimateState(override val value: Int) : IntEnum {
    ANIMATE_STATE_NONE(0),
    ANIMATE_STATE_PENDING_DRAG(1),
    ANIMATE_STATE_DRAGING(2),
    ANIMATE_STATE_PENDING_RESET(3),
    ANIMATE_STATE_PENDING_SETTLE(4),
    ANIMATE_STATE_SWITCH(5)
}
