/*
 * Holds one question item read from JSON by Gson, each property bound to its snake_case key
 * through SerializedName. Question content comes either as one nested StructQuestion or as a
 * FlattenQuestion list. Grade, subject, department and item types each pair an Int code with a
 * String field whose name ends in Des.
 */
package com.bytedance.edu.pony.lesson.qav2.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.bytedance.pony.xspace.network.rpc.common.Tag

/**
 * Keep stops the shrinker from removing or renaming these properties, which Gson finds by
 * reflection. Every parameter has a default, so Kotlin generates a no-argument constructor. A key
 * missing from the JSON therefore keeps its default, such as 0 for bookId and catalogId or null
 * elsewhere, while an explicit JSON null still yields null.
 */
@Keep
data class QuestionItem(
    @SerializedName("book_id")
    val bookId: Long? = 0,
    @SerializedName("catalog_id")
    val catalogId: Long? = 0,
    @SerializedName("department")
    val department: Int? = null,
    @SerializedName("department_des")
    val departmentDes: String? = null,
    @SerializedName("flatten_question")
    val flattenQuestion: List<FlattenQuestion>? = null,
    @SerializedName("grade")
    val grade: Int? = null,
    @SerializedName("grade_des")
    val gradeDes: String? = null,
    @SerializedName("item_id")
    val itemId: Long? = null,
    @SerializedName("item_type")
    val itemType: Int? = null,
    @SerializedName("item_type_des")
    val itemTypeDes: String? = null,
    @SerializedName("snapshot_id")
    val snapshotId: String? = null,
    @SerializedName("state")
    val state: Int? = null,
    @SerializedName("struct_question")
    val structQuestion: StructQuestion? = null,
    @SerializedName("subject")
    val subject: Int? = null,
    @SerializedName("subject_des")
    val subjectDes: String? = null,
    @SerializedName("tag_tree_id")
    val tagTreeId: Long? = null,
    @SerializedName("tags")
    val tags: List<Tag>? = null,
    @SerializedName("teach_item_type")
    val teachItemType: Int? = null,
    @SerializedName("teach_item_type_des")
    val teachItemTypeDes: String? = null,
    @SerializedName("version")
    val version: Int? = null
)
