/*
 * Three change kinds that Gson maps to and from the string codes in SerializedName, so "2" reads
 * as Coach.
 */
package com.bytedance.edu.pony.course.bean

import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

enum class ChangeType {
    @SerializedName("0") NotChange,
    @SerializedName("1") System,
    @SerializedName("2") Coach;
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
