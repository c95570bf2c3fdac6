/*
 * Maps module status codes from JSON to states whose toString gives each state's Chinese display
 * label.
 */
package com.bytedance.edu.pony.course.bean

import com.google.gson.annotations.SerializedName

enum class ModuleStatus {
    /**
     * Gson reads the JSON value "0" as NotStart and writes it back as "0".
     */
    @SerializedName("0")
    NotStart {
        override fun toString(): String {
            return "未学习"
        }
    },

    @SerializedName("1")
    Studying {
        override fun toString(): String {
            return "学习中"
        }
    },

    @SerializedName("2")
    Over {
        override fun toString(): String {
            return "已学习"
        }
    }
}
