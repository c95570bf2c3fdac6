/*
 * Chapter record filled by Gson from the JSON keys chapter_id, chapter_name and lessons, which
 * hold the id, the name and the ordered Lesson list.
 */
package com.bytedance.edu.pony.rpc.common

import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

data class Chapter(
    @SerializedName("chapter_id")
    val chapterId: Long,
    @SerializedName("chapter_name")
    val chapterName: String,
    @SerializedName("lessons")
    val lessons: List<Lesson>
){
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect?=null
    }

}
