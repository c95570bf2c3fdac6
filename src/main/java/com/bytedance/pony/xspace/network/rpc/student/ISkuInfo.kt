/*
 * Describes one SKU decoded from JSON: prices, stock counts, spec and attribute maps, banner
 * photos and an optional list of nested SKUs of the same type. It moves between Android components
 * as a Parcel, and writeToParcel and the Parcel constructor must walk the fields in the same
 * order. Maps and lists go as a count and then their entries. Each nullable field after
 * outProductId goes as a flag, 1 or 0, with the value written only after a 1.
 */
package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcel
import android.os.Parcelable

import com.bytedance.pony.xspace.network.rpc.common.EnumIntSerializer
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

data class ISkuInfo(
    @SerializedName("spu_id")
    val spuId: Long,
    @SerializedName("sku_id")
    val skuId: Long,
    @SerializedName("sku_name")
    val skuName: String,
    @SerializedName("origin_price")
    val originPrice: Long,
    @SerializedName("current_price")
    val currentPrice: Long,
    @SerializedName("sku_capacity")
    val skuCapacity: Long,
    @SerializedName("left_sku_count")
    val leftSkuCount: Long,
    @SerializedName("sub_spec_map")
    val subSpecMap: Map<Long, Long>,
    @SerializedName("attr")
    val attr: Map<String, String>,
    @SerializedName("banners")
    val banners: List<Photo>,
    @SerializedName("out_product_id")
    val outProductId: String?,
    @JsonAdapter(EnumIntSerializer::class)
    @SerializedName("sku_status")
    val skuStatus: SkuStatus?,
    @SerializedName("create_time")
    val createTime: Long?,
    @SerializedName("update_time")
    val updateTime: Long?,
    @SerializedName("is_combi_sku")
    val isCombiSku: Boolean?,
    @SerializedName("sub_sku_info_list")
    val subSkuInfoList: List<ISkuInfo>?
): Parcelable{
    /**
     * Reads fields in exactly the order writeToParcel writes them, so any change to one side must
     * be mirrored on the other or every later read shifts.
     */
    @Suppress("UNCHECKED_CAST")
    @OptIn(ExperimentalStdlibApi::class)
    constructor(parcel: Parcel) : this(
        parcel.readLong(),
        parcel.readLong(),
        parcel.readString()!!,
        parcel.readLong(),
        parcel.readLong(),
        parcel.readLong(),
        parcel.readLong(),
        buildMap<Long, Long> {
            // Reads the entry count, then that many key and value longs; a count of 0 gives an
            // empty map, and a repeated key keeps its last value.
            repeat(parcel.readInt()){
                put(parcel.readLong(),parcel.readLong())
            }
        },
        // Entries are taken as read, like the parcel holds them
        buildMap<String?, String?> {
            repeat(parcel.readInt()){
                put(parcel.readString(),parcel.readString())
            }
        } as Map<String, String>,
        buildList<Photo>{
            repeat(parcel.readInt()){
                add(Photo.CREATOR.createFromParcel(parcel))
            }
        },
        parcel.readString(),
        if(parcel.readInt() != 0) SkuStatus.valueOf(parcel.readString()!!) else null,
        if (parcel.readInt()!=0) parcel.readLong() else null,
        if (parcel.readInt()!=0) parcel.readLong() else null,
        if (parcel.readInt()!=0) parcel.readInt() != 0 else null,
        if (parcel.readInt() != 0) buildList<ISkuInfo> {
            repeat(parcel.readInt()) {
                add(ISkuInfo.CREATOR.createFromParcel(parcel))
            }
        } else null
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(this.spuId)
        parcel.writeLong(this.skuId)
        parcel.writeString(this.skuName)
        parcel.writeLong(this.originPrice)
        parcel.writeLong(this.currentPrice)
        parcel.writeLong(this.skuCapacity)
        parcel.writeLong(this.leftSkuCount)
        parcel.writeInt(subSpecMap.size)
        for(entity in subSpecMap){
            parcel.writeLong(entity.key)
            parcel.writeLong(entity.value)
        }
        parcel.writeInt(attr.size)
        for(entity in attr){
            parcel.writeString(entity.key)
            parcel.writeString(entity.value)
        }
        parcel.writeInt(banners.size)
        for(photo in banners){
            photo.writeToParcel(parcel,0)
        }
        parcel.writeString(this.outProductId)
        // The run block is reached only when the value is null, because each let block ends in a
        // write call that returns Unit, never null.
        skuStatus?.let { parcel.writeInt(1); parcel.writeString(it.name) } ?: kotlin.run { parcel.writeInt(0) }
        createTime?.let { parcel.writeInt(1);parcel.writeLong(it) } ?: kotlin.run { parcel.writeInt(0) }
        updateTime?.let { parcel.writeInt(1);parcel.writeLong(it) } ?: kotlin.run { parcel.writeInt(0) }
        isCombiSku?.let { parcel.writeInt(1); parcel.writeInt(if(it) 1 else 0) } ?: kotlin.run { parcel.writeInt(0) }
        subSkuInfoList?.let {
            parcel.writeInt(1)
            parcel.writeInt(it.size)
            for(item in it){
                item.writeToParcel(parcel,0)
            }
        } ?: kotlin.run { parcel.writeInt(0) }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ISkuInfo> {
        override fun createFromParcel(parcel: Parcel): ISkuInfo {
            return ISkuInfo(parcel)
        }

        override fun newArray(size: Int): Array<ISkuInfo?> {
            return arrayOfNulls(size)
        }
    }


}
