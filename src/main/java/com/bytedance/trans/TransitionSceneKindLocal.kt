/*
 * Transition kinds keyed by integer value; playTrans looks up incoming scenes by value and creates
 * the negative-valued kinds itself.
 */
package com.bytedance.trans

import com.bytedance.edu.pony.utils.IntEnum

enum class TransitionSceneKindLocal(override val value: Int) : IntEnum {
    StartLesson(-1),
    EndLesson(-2),
    ExitExeTrans(-3),
    Default(0),
    EnterExeCntr(1),
    ExitExeCntr(2),
    SwitchComponentInExeCntr(3),
    EnterExpCntr(4),
    SwitchCntrEntryInExpCntr(5);
}
