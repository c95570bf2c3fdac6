/*
 * Gson model mapping the JSON key h5_player_lesson_id.json, taken literally, to one nullable
 * lesson ID string.
 */
package com.bytedance.edu.pony.framework.network

import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

data class H5Lessons(
    @SerializedName("h5_player_lesson_id.json")
    val lessonIds: String?
) {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
