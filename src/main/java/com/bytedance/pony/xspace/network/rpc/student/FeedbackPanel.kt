package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcelable
import com.bytedance.pony.xspace.network.rpc.common.EnumIntSerializer
import com.bytedance.pony.xspace.network.rpc.common.FeedbackPanelKind
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize
import kotlinx.parcelize.parcelableCreator

/**
 * 评价面板
 */
@Parcelize
data class FeedbackPanel(
    @JsonAdapter(EnumIntSerializer::class)
    /**
     * 常规评价面板/失败引导面板
     * @see FeedbackPanelKind
     */
    @SerializedName("panel_kind")
    val panelKind: FeedbackPanelKind?,

    /**
     * 面板组件列表
     * @see StudentFeedbackItem
     */
    @SerializedName("student_items")
    val studentItems: List<StudentFeedbackItem>
) : Parcelable {
    companion object
}

/**
 * Parcelize puts CREATOR only in the class file, out of sight of Kotlin callers; this names the
 * same creator for them.
 */
val FeedbackPanel.Companion.CREATOR: Parcelable.Creator<FeedbackPanel>
    get() = parcelableCreator()
