package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcelable
import com.bytedance.pony.xspace.network.rpc.common.ProductType
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize
import kotlinx.parcelize.parcelableCreator

/**
 * The fields every sku shares: prices in fen, the product it sells and its sales count.
 */
@Parcelize
data class BaseSku(
    @SerializedName("current_price")
    val currentPrice: Int,
    @SerializedName("origin_price")
    val originPrice: Int,
    @SerializedName("product_id")
    val productId: Long,
    @SerializedName("product_type")
    val productType: ProductType?,
    @SerializedName("sales_volume")
    val salesVolume: Int,
    @SerializedName("sku_id")
    val skuId: String,
    @SerializedName("sku_name")
    val skuName: String
) : Parcelable {
    companion object
}

/**
 * Parcelize puts CREATOR only in the class file, out of sight of Kotlin callers; this names the
 * same creator for them.
 */
val BaseSku.Companion.CREATOR: Parcelable.Creator<BaseSku>
    get() = parcelableCreator()
