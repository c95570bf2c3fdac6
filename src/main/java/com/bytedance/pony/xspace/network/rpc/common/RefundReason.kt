/*
 * Enumerates refund reasons, which Gson maps to the numeric strings "0" through "11" plus "100".
 * value returns the same number as an Int.
 */
package com.bytedance.pony.xspace.network.rpc.common

import com.bytedance.edu.pony.utils.IntEnum
import com.google.gson.annotations.SerializedName

enum class RefundReason(private val _value: Int) : IntEnum {
    @SerializedName("0")
    Unknown(0),
    @SerializedName("1")
    StudentUnwilling(1),
    @SerializedName("2")
    PoorCourseEffect(2),
    @SerializedName("3")
    PoorProductExperience(3),
    @SerializedName("4")
    ConflictWithSchoolCourse(4),
    @SerializedName("5")
    ConflictWithTutorialCourse(5),
    @SerializedName("6")
    CourseNotWanted(6),
    @SerializedName("7")
    CoachReason(7),
    @SerializedName("8")
    TeacherReason(8),
    @SerializedName("9")
    WantUnionSellDiscount(9),
    @SerializedName("10")
    FreeOrder(10),
    @SerializedName("11")
    CashBack(11),
    /**
     * Test's number does not follow the one before it. Its ordinal is 12 but its value is 100, so
     * lookups must go by value and not by ordinal.
     */
    @SerializedName("100")
    Test(100);

    override val value: Int get() {
        return this._value
    }
}
