/*
 * Lists lesson review and editing states, each with a fixed int value exposed through IntEnum.
 */
package com.bytedance.pony.xspace.network.rpc.common

import com.bytedance.edu.pony.utils.IntEnum
import com.google.gson.annotations.SerializedName

enum class LessonStatus(override val value: Int) : IntEnum {

    /**
     * Gson reads and writes each constant as its digit string rather than its name.
     */
    @SerializedName("0")
    Unknown(0),

    @SerializedName("1")
    Draft(1),

    @SerializedName("2")
    ReviewRequired(2),

    @SerializedName("3")
    ReviewPass(3),

    @SerializedName("4")
    ReviewReject(4),

    @SerializedName("5")
    Disable(5),

    @SerializedName("6")
    InternalReviewRequired(6),

    @SerializedName("7")
    InternalModifyRequired(7),

    @SerializedName("8")
    RecheckRequired(8);

}
