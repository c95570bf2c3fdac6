/*
 * Lists the status values an ExpressInfo can carry, each tied to a fixed int exposed through the
 * IntEnum value property.
 */
package com.bytedance.pony.xspace.network.rpc.student

import com.bytedance.edu.pony.utils.IntEnum
import com.google.gson.annotations.SerializedName

enum class ExpressStatus(override val value: Int) : IntEnum {
        @SerializedName("0")
        Unknown(0),

        @SerializedName("1")
        Wait(1),

        @SerializedName("2")
        Send(2),

        @SerializedName("3")
        Deliver(3),

        @SerializedName("4")
        Cancel(4),

        @SerializedName("5")
        Fail(5),

        @SerializedName("6")
        Offline(6),

        @SerializedName("7")
        Exchanged(7),

        @SerializedName("8")
        Signed(8),

        @SerializedName("9")
        UnSigned(9),

        @SerializedName("10")
        ThirdParty(10);

}
