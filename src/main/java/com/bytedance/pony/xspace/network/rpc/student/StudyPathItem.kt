/*
 * Models one study-path node: Gson fills it from JSON, and it is carried between Android
 * components as a Parcelable. Enum-typed fields use EnumIntSerializer for JSON, but the parcel
 * form stores them by constant name. The Parcel constructor reads fields in exactly the order
 * writeToParcel writes them, so adding, removing or reordering a field means changing both
 * together. Nested adjustments are handed to StudyPathAdjustment's own parcel code, and Android
 * rebuilds instances through CREATOR.
 */
package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcel
import android.os.Parcelable
import com.bytedance.pony.xspace.network.rpc.common.ComponentResult
import com.bytedance.pony.xspace.network.rpc.common.ContentType
import com.bytedance.pony.xspace.network.rpc.common.EnumIntSerializer
import com.bytedance.pony.xspace.network.rpc.common.NodeType
import com.bytedance.pony.xspace.network.rpc.common.QuestionType
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

data class StudyPathItem(
    /**
     * 节点id
     */
    @SerializedName("node_id")
    val nodeId: Long?,
    /**
     * 节点类型
     */
    @JsonAdapter(EnumIntSerializer::class)
    @SerializedName("node_type")
    val nodeType: NodeType?,
    /**
     * 内容类型
     */
    @JsonAdapter(EnumIntSerializer::class)
    @SerializedName("content_type")
    val contentType: ContentType?,
    /**
     * 节点名称
     */
    @SerializedName("node_name")
    val nodeName: String?,
    /**
     * 连对个数
     */
    @SerializedName("onaroll_count")
    val onarollCount: Int?,
    /**
     * 是否最大连对个数
     */
    @SerializedName("is_max_onaroll")
    val isMaxOnaroll: Int?,
    /**
     * 题目id
     */
    @SerializedName("question_id")
    val questionId: Long?,
    /**
     * 题目类型
     */
    @JsonAdapter(EnumIntSerializer::class)
    @SerializedName("question_type")
    val questionType: QuestionType?,
    /**
     * 题目类型名称
     */
    @SerializedName("question_type_name")
    val questionTypeName: String?,
    /**
     * 选项
     */
    @SerializedName("options")
    val options: List<String>?,
    /**
     * 学生答案
     */
    @SerializedName("stu_answers")
    val stuAnswers: String?,
    /**
     * 学生测评结果
     */
    @JsonAdapter(EnumIntSerializer::class)
    @SerializedName("stu_result")
    val stuResult: ComponentResult?,
    /**
     * 节点微调变更记录列表
     */
    @SerializedName("adjustments")
    val adjustments: List<StudyPathAdjustment>?
) : Parcelable {

    /**
     * Rebuilds an item from a parcel written by writeToParcel, reading in the same order. Each
     * nullable non-string field starts with a presence int: nonzero means the value follows, and
     * zero means null with nothing more to read for that field. Enums are restored with valueOf on
     * the stored name, which throws if the name no longer matches a constant. Adjustments read a
     * count, then that many StudyPathAdjustment entries.
     */
    constructor(parcel: Parcel) : this(
    if (parcel.readInt() != 0) parcel.readLong() else null,
    if (parcel.readInt() != 0) NodeType.valueOf(parcel.readString()!!) else null,
    if (parcel.readInt() != 0) ContentType.valueOf(parcel.readString()!!) else null,
    parcel.readString(),
    if (parcel.readInt() != 0) parcel.readInt() else null,
    if (parcel.readInt() != 0) parcel.readInt() else null,
    if (parcel.readInt() != 0) parcel.readLong() else null,
    if (parcel.readInt() != 0) QuestionType.valueOf(parcel.readString()!!) else null,
    parcel.readString(),
    parcel.createStringArrayList(),
    parcel.readString(),
    if (parcel.readInt() != 0) ComponentResult.valueOf(parcel.readString()!!) else null,
    if (parcel.readInt() != 0) ArrayList<StudyPathAdjustment>().apply { repeat(parcel.readInt()) { add(StudyPathAdjustment.CREATOR.createFromParcel(parcel)) } } else null)

    /**
     * Writes every field in constructor order, with a 1 or 0 flag before each nullable number,
     * each enum and the adjustment list. For example, nodeId = 42 writes 1 then 42L, while a null
     * nodeId writes only 0.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (nodeId != null) {
            parcel.writeInt(1)
            parcel.writeLong(nodeId)
        } else {
            parcel.writeInt(0)
        }
        if (nodeType != null) {
            parcel.writeInt(1)
            parcel.writeString(nodeType.name)
        } else {
            parcel.writeInt(0)
        }
        if (contentType != null) {
            parcel.writeInt(1)
            parcel.writeString(contentType.name)
        } else {
            parcel.writeInt(0)
        }
        // Strings need no flag because writeString records null itself.
        parcel.writeString(nodeName)
        if (onarollCount != null) {
            parcel.writeInt(1)
            parcel.writeInt(onarollCount)
        } else {
            parcel.writeInt(0)
        }
        if (isMaxOnaroll != null) {
            parcel.writeInt(1)
            parcel.writeInt(isMaxOnaroll)
        } else {
            parcel.writeInt(0)
        }
        if (questionId != null) {
            parcel.writeInt(1)
            parcel.writeLong(questionId)
        } else {
            parcel.writeInt(0)
        }
        if (questionType != null) {
            parcel.writeInt(1)
            parcel.writeString(questionType.name)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(questionTypeName)
        // writeStringList keeps a null list distinct from an empty one, which matches
        // createStringArrayList on read.
        parcel.writeStringList(options)
        parcel.writeString(stuAnswers)
        if (stuResult != null) {
            parcel.writeInt(1)
            parcel.writeString(stuResult.name)
        } else {
            parcel.writeInt(0)
        }
        // The layout is flag, count, then each adjustment in list order. An empty list writes 1
        // then 0 and reads back as an empty ArrayList, not null.
        if (adjustments != null) {
            parcel.writeInt(1)
            parcel.writeInt(adjustments.size)
            adjustments.forEach { it.writeToParcel(parcel, 0) }
        } else {
            parcel.writeInt(0)
        }
    }

    /**
     * No file descriptors are written, so the content flags are 0.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android calls this factory to unparcel single items and to allocate typed arrays.
     */
    class Creator : Parcelable.Creator<StudyPathItem> {
        override fun createFromParcel(parcel: Parcel): StudyPathItem {
            return StudyPathItem(parcel)
        }

        override fun newArray(size: Int): Array<StudyPathItem?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<StudyPathItem> = Creator()
    }
}
