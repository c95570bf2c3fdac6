/*
 * Models one goods item with its ids, name, several optional enums, freight, images, description,
 * sku list, attributes, times and tags. Gson decodes it from JSON, and it travels between Android
 * components as a Parcelable. writeToParcel flattens the fields in a fixed order, and
 * Creator.createFromParcel reads them back in that same order, so adding, removing or reordering a
 * field means changing both. Nullable enums and times are written as a 1 or 0 presence flag,
 * followed by the value only when it is present, and lists and the map are written as a count
 * followed by their items. Nested Photo, GoodsDesc, ISkuInfo and SpuTag values write themselves
 * into the same parcel and are read back through their own CREATOR.
 */
package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcel
import android.os.Parcelable

import com.bytedance.pony.xspace.network.rpc.common.EnumIntSerializer
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

data class GoodsInfo(
        // spu id
        @SerializedName("spu_id")
        val spuId: Long,
        // 类目id
        @SerializedName("cate_id")
        val cateId: Long,
        @SerializedName("spec_template_id")
        val specTemplateId: Long,
        @SerializedName("name")
        val name: String,
        @SerializedName("goods_status")
        @JsonAdapter(EnumIntSerializer::class)
        val goodsStatus: IGoodsStatus?,
        @SerializedName("goods_type")
        @JsonAdapter(EnumIntSerializer::class)
        val goodsType: GoodsType?,
        @SerializedName("inventory_type")
        @JsonAdapter(EnumIntSerializer::class)
        val inventoryType: InventoryType?,
        @SerializedName("currency_type")
        @JsonAdapter(EnumIntSerializer::class)
        val currencyType: CurrencyType?,
        @SerializedName("deliver_type")
        @JsonAdapter(EnumIntSerializer::class)
        val deliverType: DeliverType?,
        @SerializedName("freight")
        val freight: Long,
        @SerializedName("exchange_type")
        @JsonAdapter(EnumIntSerializer::class)
        val exchangeType: ExchangeType?,
        @SerializedName("banners")
        val banners: List<Photo>,
        @SerializedName("goods_desc")
        val goodsDesc: GoodsDesc,
        @SerializedName("sku_info_list")
        val skuInfoList: List<ISkuInfo>,
        @SerializedName("attr")
        val attr: Map<String, String>,
        @SerializedName("create_time")
        val createTime: Long?,
        @SerializedName("updatetime")
        val updatetime: Long?,
        @SerializedName("out_product_id")
        val outProductId: String?,
        @SerializedName("spu_tags")
        val spuTags: List<SpuTag>?
) : Parcelable {
    // Returning 0 states that the parcel holds no file descriptors.
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(spuId)
        parcel.writeLong(cateId)
        parcel.writeLong(specTemplateId)
        parcel.writeString(name)
        // The enum is stored by name, so the reader must find a constant with exactly this name,
        // or valueOf throws IllegalArgumentException.
        if (goodsStatus != null) {
            parcel.writeInt(1)
            parcel.writeString(goodsStatus.name)
        } else {
            parcel.writeInt(0)
        }

        if (goodsType != null) {
            parcel.writeInt(1)
            parcel.writeString(goodsType.name)
        } else {
            parcel.writeInt(0)
        }

        if (inventoryType != null) {
            parcel.writeInt(1)
            parcel.writeString(inventoryType.name)
        } else {
            parcel.writeInt(0)
        }

        if (currencyType != null) {
            parcel.writeInt(1)
            parcel.writeString(currencyType.name)
        } else {
            parcel.writeInt(0)
        }

        if (deliverType != null) {
            parcel.writeInt(1)
            parcel.writeString(deliverType.name)
        } else {
            parcel.writeInt(0)
        }

        // freight is non-null, so no flag comes before it, and it sits between deliverType and
        // exchangeType in both the write order and the read order.
        parcel.writeLong(freight)

        if (exchangeType != null) {
            parcel.writeInt(1)
            parcel.writeString(exchangeType.name)
        } else {
            parcel.writeInt(0)
        }

        // Each collection is preceded by its size so the reader knows how many items to pull; two
        // banners write 2, then photo 1, then photo 2.
        parcel.writeInt(banners.count())
        banners.forEach {
            it.writeToParcel(parcel, 0)
        }
        // goodsDesc is not nullable and has no flag, so its text, photo count and photos follow
        // inline.
        goodsDesc.writeToParcel(parcel, 0)
        parcel.writeInt(skuInfoList.count())
        skuInfoList.forEach {
            it.writeToParcel(parcel, 0)
        }
        // Each entry is written as its key and then its value, and the reader takes two
        // consecutive strings per entry.
        parcel.writeInt(attr.size)
        attr.forEach {
            parcel.writeString(it.key)
            parcel.writeString(it.value)
        }
        if (createTime != null) {
            parcel.writeInt(1)
            parcel.writeLong(createTime)
        } else {
            parcel.writeInt(0)
        }
        if (updatetime != null) {
            parcel.writeInt(1)
            parcel.writeLong(updatetime)
        } else {
            parcel.writeInt(0)
        }
        // writeString accepts null and readString returns null for it, so outProductId needs no
        // separate presence flag.
        parcel.writeString(outProductId)
        // spuTags has both a presence flag and a count, which keeps null (flag 0) apart from an
        // empty list (flag 1, count 0).
        if (spuTags != null) {
            parcel.writeInt(1)
            parcel.writeInt(spuTags.count())
            spuTags.forEach {
                it.writeToParcel(parcel, 0)
            }
        } else {
            parcel.writeInt(0)
        }
    }

    class Creator : Parcelable.Creator<GoodsInfo> {
        /**
         * The suppression covers the attr cast: readString returns nullable strings, so the pairs
         * are cast to Map<String, String> without a check.
         */
        @Suppress("UNCHECKED_CAST")
        override fun createFromParcel(parcel: Parcel): GoodsInfo {
            return GoodsInfo(
                    spuId = parcel.readLong(),
                    cateId = parcel.readLong(),
                    specTemplateId = parcel.readLong(),
                    name = parcel.readString()!!,
                    goodsStatus = if (parcel.readInt() != 0) {
                        // The presence flag is consumed first, and the name string is read only
                        // when the flag is nonzero, mirroring the write branch.
                        IGoodsStatus.valueOf(parcel.readString()!!)
                    } else {
                        null
                    },
                    goodsType = if (parcel.readInt() != 0) {
                        GoodsType.valueOf(parcel.readString()!!)
                    } else {
                        null
                    },
                    inventoryType = if (parcel.readInt() != 0) {
                        InventoryType.valueOf(parcel.readString()!!)
                    } else {
                        null
                    },
                    currencyType = if (parcel.readInt() != 0) {
                        CurrencyType.valueOf(parcel.readString()!!)
                    } else {
                        null
                    },
                    deliverType = if (parcel.readInt() != 0) {
                        DeliverType.valueOf(parcel.readString()!!)
                    } else {
                        null
                    },
                    freight = parcel.readLong(),
                    exchangeType = if (parcel.readInt() != 0) {
                        ExchangeType.valueOf(parcel.readString()!!)
                    } else {
                        null
                    },
                    banners = (1..parcel.readInt()).map {
                        Photo.CREATOR.createFromParcel(parcel)
                    },
                    goodsDesc = GoodsDesc.CREATOR.createFromParcel(parcel),
                    skuInfoList = (1..parcel.readInt()).map {
                        ISkuInfo.CREATOR.createFromParcel(parcel)
                    },
                    attr = (1..parcel.readInt()).map {
                        // The left side of the pair is evaluated first, so the key is read before
                        // the value, matching the write order.
                        parcel.readString() to parcel.readString()
                    }.toMap() as Map<String, String>,
                    createTime = if (parcel.readInt() != 0) {
                        parcel.readLong()
                    } else {
                        null
                    },
                    updatetime = if (parcel.readInt() != 0) {
                        parcel.readLong()
                    } else {
                        null
                    },
                    outProductId = parcel.readString(),
                    spuTags = if (parcel.readInt() != 0) {
                        (1..parcel.readInt()).map {
                            // The inner readInt is the tag count, and it is read only after a
                            // nonzero presence flag.
                            SpuTag.CREATOR.createFromParcel(parcel)
                        }
                    } else {
                        null
                    }
            )
        }

        /**
         * The platform calls this when unparceling arrays, and every element starts as null.
         */
        override fun newArray(size: Int): Array<GoodsInfo?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<GoodsInfo> = Creator()
    }
}
