package com.bytedance.pony.xspace.network.rpc.common

import android.os.Parcelable

import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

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
) : Parcelable
