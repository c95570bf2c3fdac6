/*
 * Lesson priority levels, each carrying the integer value required by IntEnum.
 */
package com.bytedance.edu.pony.rpc.student

import com.bytedance.edu.pony.rpc.common.IntEnum
import com.google.gson.annotations.SerializedName

enum class LessonPriorityLevel(override val value: Int) : IntEnum {

        /**
         * Each SerializedName string equals its constant's value, so name-based and value-based
         * mappings agree.
         */
        @SerializedName("0")
        Unknown(0),

        @SerializedName("1")
        P0_Core(1),

        @SerializedName("2")
        P1_Advance(2),

        @SerializedName("3")
        P2_Supplement(3);
}
