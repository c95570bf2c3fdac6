/*
 * Pairs one collection ID with the tag IDs to set on it; Gson reads the snake_case keys, and
 * Parcelize makes it Parcelable.
 */
package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcelable

import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

@Parcelize
data class ChangeTagsOfCollectionRequest(
    /**
     * 收藏 ID
     */
    @SerializedName("collection_id")
    val collectionId: Long,

    /**
     * 标签 ID
     */
    @SerializedName("tag_ids")
    val tagIds: List<Long>
) : Parcelable
