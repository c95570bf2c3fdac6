package com.bytedance.pony.xspace.network.rpc.common

import android.os.Parcelable

import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize
import kotlinx.parcelize.parcelableCreator

/**
 * elements is nullable, so readers must handle both a missing list and an empty one.
 */
@Parcelize
data class MainElement(
  @SerializedName("type")
  val type: ElementType,
  @SerializedName("ref_id")
  val refId: String,
  @SerializedName("elements")
  val elements: List<ParallelElement>?
) : Parcelable {
    companion object
}

/**
 * Parcelize puts CREATOR only in the class file, out of sight of Kotlin callers; this names the
 * same creator for them.
 */
val MainElement.Companion.CREATOR: Parcelable.Creator<MainElement>
    get() = parcelableCreator()
