/*
 * Models a product record that Gson maps to and from JSON. @SerializedName binds each snake_case
 * key to a property, and EnumIntSerializer handles every enum-typed field. equals, hashCode and
 * toString are written by hand. Each first passes its arguments and changeQuickRedirect to
 * PatchProxy.proxy and returns that result when isSupported is true. Otherwise it falls back to
 * field-by-field logic over all nineteen constructor properties in declaration order.
 */
package com.bytedance.edu.pony.rpc.student

import com.bytedance.edu.pony.rpc.common.EnumIntSerializer
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

/**
 * These hand-written methods replace the generated equals, hashCode and toString, while copy and
 * componentN are still generated. A new constructor property is ignored by all three methods until
 * it is added to each of them.
 */
data class GoodsInfo(

        @SerializedName("spu_id")
        val spuId: Long,
        /**
         * 类目id
         */
        @SerializedName("cate_id")
        val cateId: Long,
        /**
         * 规格模版ID
         */
        @SerializedName("spec_template_id")
        val specTemplateId: Long,
        /**
         * 商品名称
         */
        @SerializedName("name")
        val name: String,
        /**
         * 商品状态
         */
        @SerializedName("goods_status")
        @JsonAdapter(EnumIntSerializer::class)
        val goodsStatus: IGoodsStatus,
        /**
         * 商品类型 1 实物 2 虚拟
         */
        @SerializedName("goods_type")
        @JsonAdapter(EnumIntSerializer::class)
        val goodsType: GoodsType,
        /**
         * 库存类型
         */
        @SerializedName("inventory_type")
        @JsonAdapter(EnumIntSerializer::class)
        val inventoryType: InventoryType,
        /**
         * 货币类型
         */
        @SerializedName("currency_type")
        @JsonAdapter(EnumIntSerializer::class)
        val currencyType: CurrencyType,
        /**
         * 配送方式
         */
        @SerializedName("deliver_type")
        @JsonAdapter(EnumIntSerializer::class)
        val deliverType: DeliverType,
        /**
         * 商品邮费
         */
        @SerializedName("freight")
        val freight: Long,
        /**
         * 兑换方式
         */
        @SerializedName("exchange_type")
        @JsonAdapter(EnumIntSerializer::class)
        val exchangeType: ExchangeType,
        /**
         * 商品轮播图
         */
        @SerializedName("banners")
        val banners: List<Photo>,
        /**
         * 商品详情图
         */
        @SerializedName("goods_desc")
        val goodsDesc: GoodsDesc,

        /**
         * 商品sku数据列表
         */
        @SerializedName("sku_info_list")
        val skuInfoList: List<ISkuInfo>,

        /**
         * 扩展属性
         */
        @SerializedName("attr")
        val attr: Map<String, String>,
        /**
         * 创建时间
         */
        @SerializedName("create_time")
        val createTime: Long?,
        /**
         * 更新时间
         */
        @SerializedName("updatetime")
        val updatetime: Long?,
        /**
         * 外部业务标识
         */
        @SerializedName("out_product_id")
        val outProductId: String?,
        /**
         * spu标签
         */
        @SerializedName("spu_tags")
        val spuTags: List<SpuTag>?
) {
    // @JvmField makes this a public static field on GoodsInfo itself. It starts as null and is
    // read on every call to the three overridden methods.
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
    // Properties compare by value: longs and enums directly, lists in order element by element,
    // and attr as a map regardless of entry order. Two null nullable fields count as equal.
    // Because data classes are final, the `is` check needs no subclass handling.
    override fun equals(other: Any?): Boolean {
        // If the proxy reports isSupported, its result replaces the whole method, and any result
        // that is not a Boolean makes the cast throw.
        val proxy = PatchProxy.proxy(arrayOf<Any?>(other), this, changeQuickRedirect, false, 13979)
        if (proxy.isSupported) {
            return (proxy.result as Boolean)
        }
        if (this === other) return true
        if (other !is GoodsInfo) return false

        if (spuId != other.spuId) return false
        if (cateId != other.cateId) return false
        if (specTemplateId != other.specTemplateId) return false
        if (name != other.name) return false
        if (goodsStatus != other.goodsStatus) return false
        if (goodsType != other.goodsType) return false
        if (inventoryType != other.inventoryType) return false
        if (currencyType != other.currencyType) return false
        if (deliverType != other.deliverType) return false
        if (freight != other.freight) return false
        if (exchangeType != other.exchangeType) return false
        if (banners != other.banners) return false
        if (goodsDesc != other.goodsDesc) return false
        if (skuInfoList != other.skuInfoList) return false
        if (attr != other.attr) return false
        if (createTime != other.createTime) return false
        if (updatetime != other.updatetime) return false
        if (outProductId != other.outProductId) return false
        if (spuTags != other.spuTags) return false

        return true
    }

    // Each property folds in as result = 31 * result + hash, so instances that are equal under
    // equals get equal hashes. For example, spuId 1, cateId 2 and specTemplateId 3 give 1, then
    // 33, then 1026. Int overflow wraps silently.
    override fun hashCode(): Int {
        val proxy = PatchProxy.proxy(emptyArray(), this, changeQuickRedirect, false, 13978)
        if (proxy.isSupported) {
            return (proxy.result as Int)
        }
        var result = spuId.hashCode()
        result = 31 * result + cateId.hashCode()
        result = 31 * result + specTemplateId.hashCode()
        result = 31 * result + (name?.hashCode() ?: 0)
        // Enum hashCode is identity-based, so this value can differ between process runs and
        // should not be persisted.
        result = 31 * result + (goodsStatus?.hashCode() ?: 0)
        result = 31 * result + (goodsType?.hashCode() ?: 0)
        result = 31 * result + (inventoryType?.hashCode() ?: 0)
        result = 31 * result + (currencyType?.hashCode() ?: 0)
        result = 31 * result + (deliverType?.hashCode() ?: 0)
        result = 31 * result + freight.hashCode()
        result = 31 * result + (exchangeType?.hashCode() ?: 0)
        result = 31 * result + (banners?.hashCode() ?: 0)
        result = 31 * result + (goodsDesc?.hashCode() ?: 0)
        result = 31 * result + (skuInfoList?.hashCode() ?: 0)
        result = 31 * result + (attr?.hashCode() ?: 0)
        // A null timestamp adds 0 here, the same as a timestamp of 0. equals still tells the two
        // apart.
        result = 31 * result + (createTime?.hashCode() ?: 0)
        result = 31 * result + (updatetime?.hashCode() ?: 0)
        result = 31 * result + (outProductId?.hashCode() ?: 0)
        result = 31 * result + (spuTags?.hashCode() ?: 0)
        return result
    }

    // Nested lists and maps print through their own toString, so banners and skuInfoList can make
    // this output long.
    override fun toString(): String {
        val proxy = PatchProxy.proxy(emptyArray(), this, changeQuickRedirect, false, 13980)
        if (proxy.isSupported) {
            return (proxy.result as String)
        }
        return "GoodsInfo(spuId=$spuId, cateId=$cateId, specTemplateId=$specTemplateId, name=$name, " +
                "goodsStatus=$goodsStatus, goodsType=$goodsType, inventoryType=$inventoryType, " +
                "currencyType=$currencyType, deliverType=$deliverType, freight=$freight, " +
                "exchangeType=$exchangeType, banners=$banners, goodsDesc=$goodsDesc, skuInfoList=$skuInfoList, " +
                "attr=$attr, createTime=$createTime, updatetime=$updatetime, outProductId=$outProductId, " +
                "spuTags=$spuTags)"
    }


}
