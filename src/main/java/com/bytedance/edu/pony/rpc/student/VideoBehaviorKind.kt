package com.bytedance.edu.pony.rpc.student

import com.bytedance.edu.pony.rpc.common.IntEnum
import com.google.gson.annotations.SerializedName

/**
 * Each constant's SerializedName spells out its code, so Gson's default enum naming and value give
 * the same number. Keep the two in step when adding a kind.
 */
enum class VideoBehaviorKind constructor(private val code: Int) : IntEnum {
    /**
     * Unknown Action
     */
    @SerializedName("0")
    Unknown(0),

    /**
     * Video Play Rate Accelerate
     */
    @SerializedName("1")
    Accelerate(1),

    /**
     * Video Play Rate Decelerate
     */
    @SerializedName("2")
    Decelerate(2),

    /**
     * Video Play Forward
     */
    @SerializedName("3")
    Forward(3),

    /**
     * Video Play Backward
     */
    @SerializedName("4")
    Backward(4),

    /**
     * Video Play Pause
     */
    @SerializedName("5")
    Pause(5),

    /**
     * Video Play Exit
     */
    @SerializedName("6")
    Exit(6),

    /**
     * Video Player Hang Up
     */
    @SerializedName("7")
    HangUp(7);

    override val value: Int
        get() = this.code
}
