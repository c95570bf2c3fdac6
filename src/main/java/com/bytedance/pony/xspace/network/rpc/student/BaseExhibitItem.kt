package com.bytedance.pony.xspace.network.rpc.student

import com.bytedance.pony.xspace.network.rpc.common.Image
import com.google.gson.annotations.SerializedName
import android.os.Parcelable
import kotlinx.android.parcel.Parcelize
import kotlinx.parcelize.parcelableCreator

/**
 * The JSON key stays pic even if the property is renamed.
 */
@Parcelize
data class BaseExhibitItem(
@SerializedName("pic") val pic :Image, //图片
) : Parcelable {
    companion object
}

/**
 * Parcelize puts CREATOR only in the class file, out of sight of Kotlin callers; this names the
 * same creator for them.
 */
val BaseExhibitItem.Companion.CREATOR: Parcelable.Creator<BaseExhibitItem>
    get() = parcelableCreator()
