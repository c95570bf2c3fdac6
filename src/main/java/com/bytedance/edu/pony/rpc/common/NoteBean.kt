/*
 * Gson-mapped note record with title, content and short name; every field is nullable, so absent
 * JSON keys leave null.
 */
package com.bytedance.edu.pony.rpc.common

import com.google.gson.annotations.SerializedName

data class NoteBean (
    /**
     * 笔记标题
     */
    @SerializedName("note_title")
    val noteTitle: String?,

    /**
     * 生文高亮
     */
    @SerializedName("note_content")
    val noteContent: String?,

    /**
     * 笔记简称
     */
    @SerializedName("note_name")
    val noteName: String?
)
