/*
 * Enumerates parcel logistics states, and each constant carries an integer code through IntEnum.
 * Each @SerializedName string is that same code written as text, so name-based and code-based
 * mapping agree.
 */
package com.bytedance.edu.pony.rpc.student

import com.bytedance.edu.pony.rpc.common.IntEnum
import com.google.gson.annotations.SerializedName

/**
 * The constructor parameter is not a property and is kept only by the override below.
 */
enum class ExpressStatus(value: Int) : IntEnum {

    /**
     * 未知
     */
    @SerializedName("0")
    Unknown(0),

    /**
     * 新
     */
    @SerializedName("1")
    Wait(1),

    /**
     * 已取件
     */
    @SerializedName("2")
    Send(2),

    /**
     * 派送中
     */
    @SerializedName("3")
    Deliver(3),

    /**
     * 已取消
     */
    @SerializedName("4")
    Cancel(4),

    /**
     * 推送失败
     */
    @SerializedName("5")
    Fail(5),

    /**
     * 已下线
     */
    @SerializedName("6")
    Offline(6),

    /**
     * 已转单
     */
    @SerializedName("7")
    Exchanged(7),

    /**
     * 已签收
     */
    @SerializedName("8")
    Signed(8),

    /**
     * 未签收
     */
    @SerializedName("9")
    UnSigned(9),

    /**
     * 第三方物流
     */
    @SerializedName("10")
    ThirdParty(10)
    /**
     * The semicolon ends the constant list so the class body can follow.
     */
    ;

    /**
     * Codes run from 0 to 10 without gaps, and Unknown is 0.
     */
    override val value: Int = value
}
