/*
 * Gives a course's service phase (before, during or after service) as Int codes whose
 * SerializedName strings match.
 */
package com.bytedance.edu.pony.rpc.common

import com.google.gson.annotations.SerializedName

enum class CourseServiceStatus(override val value: Int) : IntEnum {
    @SerializedName("0")
    Unknown(0),
    @SerializedName("1")
    BEFORE_SERVICE(1),
    @SerializedName("2")
    IN_SERVICE(2),
    @SerializedName("3")
    END_SERVICE(3)
}
