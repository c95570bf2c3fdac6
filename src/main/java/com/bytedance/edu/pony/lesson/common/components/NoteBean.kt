/*
 * A Gson-mapped note component with a title, content and name. All three default to empty strings,
 * so Kotlin generates a no-argument constructor, and fields missing from JSON stay empty.
 */
package com.bytedance.edu.pony.lesson.common.components

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
data class NoteBean(
    @SerializedName("note_title")
    val noteTitle: String = "",
    @SerializedName("note_content")
    val noteContent: String = "",
    @SerializedName("note_name")
    val noteName: String = "",
) : IComponentBean {
    /**
     * Returns 2147483647 instead of 0. The Int limit is widened to Long, so adding it to ordinary
     * long durations stays within Long range.
     */
    override fun duration(): Long = Int.MAX_VALUE.toLong()
}
