/*
 * Two recommendation types, each carrying the int value that IntEnum exposes; Gson maps the JSON
 * strings "1" and "2" onto them.
 */
package com.bytedance.edu.pony.course.bean

import com.bytedance.edu.pony.utils.IntEnum
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

enum class LessonRecType(override val value: Int) : IntEnum {
    @SerializedName("1")
    Major(1) {
        // Major and Optional carry 1 and 2, matching their serialized names; toString returns the
        // Chinese label.
        override fun toString() = "主推课程"
    },
    @SerializedName("2")
    Optional(2) {
        override fun toString() = "备选课程"
    },
    ;

    companion object {
        @JvmStatic
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

}
