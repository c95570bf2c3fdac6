/*
 * Lists the lesson kinds that Gson reads from the JSON strings "0" to "4" through @SerializedName,
 * and gives each kind a Chinese display label through toString.
 */
package com.bytedance.edu.pony.course.bean

import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

enum class LessonKind {
    /**
     * 未知类型课程
     */
    @SerializedName("0")
    UNKNOWN {
        // UNKNOWN, mapped from "0", is also the kind LessonColor uses when no kind is passed.
        override fun toString() = "未知"
    },
    /**
     * 概念课
     */
    @SerializedName("1")
    GaiNian {
        override fun toString() = "概念课"
    },
    /**
     * 刷题课
     */
    @SerializedName("2")
    ShuaTi {
        override fun toString() = "刷题课"
    },
    /**
     * 题型课
     */
    @SerializedName("3")
    XiTi {
        override fun toString() = "题型课"
    },
    /**
     * 技巧课
     */
    @SerializedName("4")
    JiQiao {
        override fun toString() = "技巧课"
    };

    companion object {
        @JvmStatic
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
