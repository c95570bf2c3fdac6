/*
 * Scenes that trigger strategy scheduling of a study plan, each with a fixed int value that Gson
 * also uses, as a string, for its JSON name.
 */
package com.bytedance.edu.pony.rpc.common

import com.google.gson.annotations.SerializedName

/**
 * Values run from 0 to 9 with no gaps, and 0 is Unknown.
 */
enum class StrategyScheduleScene (override val value: Int) : IntEnum {
    @SerializedName("0")
    Unknown(0),
    @SerializedName("1")
    ChangeLesson(1),
    @SerializedName("2")
    GenerateUserPlan(2),
    @SerializedName("3")
    ModifyUserPlan(3),
    @SerializedName("4")
    ModifyChapterLessonNum(4),
    @SerializedName("5")
    ModifyChapterOrder(5),
    @SerializedName("6")
    ChangeStudyProgress(6),
    @SerializedName("7")
    OneMoreLesson(7),
    @SerializedName("8")
    OnTheMove(8),
    @SerializedName("9")
    ChangeStudentSubjectLevel(9);
}
