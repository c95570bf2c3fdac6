/*
 * Lists the transition kinds used by TransitionScene.sceneKind, giving each one an IntEnum value
 * and a JSON string.
 */
package com.bytedance.edu.pony.rpc.student

import com.bytedance.edu.pony.rpc.common.IntEnum
import com.google.gson.annotations.SerializedName

/**
* 组件间转场场景类型
*/
enum class TransitionSceneKind(override val value: Int) : IntEnum {
    /**
     * The SerializedName string of every constant equals its value, so the JSON string "3" and
     * value 3 both mean SwitchComponentInExeCntr.
     */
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

    companion object {
        @JvmField
        var changeQuickRedirect:com.bytedance.hotfix.base.ChangeQuickRedirect? = null
    }
}
