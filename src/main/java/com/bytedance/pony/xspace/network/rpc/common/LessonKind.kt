/*
 * Lesson kinds run from UnKnown at 0 to SmartPractice at 8, and each int value equals its Gson
 * name, so the JSON value "5" decodes to Experiment. LessonDataV2 parcels kinds by constant name,
 * so renaming any constant, including the lowercase knowledge, changes what valueOf accepts.
 */
package com.bytedance.pony.xspace.network.rpc.common

import com.bytedance.edu.pony.utils.IntEnum
import com.google.gson.annotations.SerializedName

enum class LessonKind(override val value: Int) : IntEnum {
    @SerializedName("0")
    UnKnown(0),

    @SerializedName("1")
    Concept(1),           //概念课

    @SerializedName("2")
    Method(2),            //方法课

    @SerializedName("3")
    Skill(3),             //技巧课

    @SerializedName("4")
    Ability(4),           //能力课

    @SerializedName("5")
    Experiment(5),        //实验课

    @SerializedName("6")
    knowledge(6),         //认知课

    @SerializedName("7")
    Evaluation(7),        //评估课

    @SerializedName("8")
    SmartPractice(8)      //刷题课
}
