/*
 * Gson model whose lesson_ids JSON field holds the experience lesson IDs as one nullable string.
 */
package com.bytedance.edu.pony.framework.network

import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

data class ExperienceLessons(
    @SerializedName("lesson_ids")
    val lessonIds: String?
) {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
