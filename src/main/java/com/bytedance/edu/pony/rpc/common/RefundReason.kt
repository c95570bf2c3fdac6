/*
 * Refund reasons keyed by integer; each constant's JSON name is its value as a string, so JSON "7"
 * maps to CoachReason.
 */
package com.bytedance.edu.pony.rpc.common

import com.google.gson.annotations.SerializedName

enum class RefundReason(override val value: Int) : IntEnum {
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
     * Test breaks the run of consecutive codes with 100, leaving 12 through 99 unassigned.
     */
    @SerializedName("100")
    Test(100),
    ;
}
