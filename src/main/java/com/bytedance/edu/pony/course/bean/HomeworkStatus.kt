/*
 * Gives each homework state an IntEnum value, and Gson names it by that number as a quoted string.
 */
package com.bytedance.edu.pony.course.bean

import com.bytedance.edu.pony.utils.IntEnum
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

enum class HomeworkStatus(override val value: Int) : IntEnum {
    @SerializedName("0")
    Lock(0),//未开放
    @SerializedName("1")
    NotStart(1),//去练习
    @SerializedName("2")
    Correcting(2),//待批改
    @SerializedName("3")
    Check(3); //查看


    /**
     * Yields the display label, not the constant name; name() still returns the constant name.
     */
    override fun toString(): String {
        return when(this) {
            Lock -> "未开放"
            NotStart -> "去练习"
            Correcting -> "待批改"
            Check -> "查看"
        }
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect?=null
    }
}
