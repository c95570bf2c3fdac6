/*
 * Lists lesson usage kinds with int values 0 to 8, exposed through IntEnum. Each constant's
 * SerializedName repeats its value as a string, so the JSON value "7" maps to SmartPractice.
 */
package com.bytedance.pony.xspace.network.rpc.common

import com.bytedance.edu.pony.utils.IntEnum
import com.google.gson.annotations.SerializedName

enum class LessonUsageType(override val value: Int): IntEnum {
    @SerializedName("0")
    Unknown(0),
    
    @SerializedName("1")
    Systematic(1),
    
    @SerializedName("2")
    Topical(2),
    
    @SerializedName("3")
    Experiential(3),
    
    @SerializedName("4")
    Trial(4),
    
    @SerializedName("5")
    Pretest(5),
    
    @SerializedName("6")
    Diagnostic(6),
    
    @SerializedName("7")
    SmartPractice(7),
    
    @SerializedName("8")
    RankTest(8)
    
}
