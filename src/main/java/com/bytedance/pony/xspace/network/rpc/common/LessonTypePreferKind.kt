/*
 * Names the lesson type preference choices with int values 0 to 2, which Gson serializes as those
 * numbers in string form.
 */
package com.bytedance.pony.xspace.network.rpc.common

import com.bytedance.edu.pony.utils.IntEnum
import com.google.gson.annotations.SerializedName

enum class LessonTypePreferKind(override val value: Int): IntEnum {
    @SerializedName("0")
    NoPrefer(0),
    
    @SerializedName("1")
    PreferKnowledge(1),
    
    @SerializedName("2")
    PreferQuestion(2)
    
}
