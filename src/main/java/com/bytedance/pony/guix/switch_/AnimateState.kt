/*
 * Lists the switch's animation phases, each carrying a fixed integer value from 0 to 5.
 */
package com.bytedance.pony.guix.switch_

internal enum class AnimateState(val value: Int) {
    ANIMATE_STATE_NONE(0),
    ANIMATE_STATE_PENDING_DRAG(1),
    ANIMATE_STATE_DRAGING(2),
    ANIMATE_STATE_PENDING_RESET(3),
    ANIMATE_STATE_PENDING_SETTLE(4),
    ANIMATE_STATE_SWITCH(5);
}
