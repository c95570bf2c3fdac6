/*
 * Enumerates the transition scene kinds, each tied to an Int code that its SerializedName also
 * uses as its JSON string.
 */
package com.bytedance.pony.xspace.network.rpc.student

import com.bytedance.edu.pony.utils.IntEnum
import com.google.gson.annotations.SerializedName

enum class TransitionSceneKind(override val value: Int): IntEnum {
    @SerializedName("0")
    Default(0),
    @SerializedName("1")
    EnterExeCntr(1),
    @SerializedName("2")
    ExitExeCntr(2),
    @SerializedName("3")
    SwitchComponentInExeCntr(3),
    @SerializedName("4")
    EnterExpCntr(4),
    @SerializedName("5")
    SwitchCntrEntryInExpCntr(5);

}
