/*
 * Holds one SKU record that Gson reads from snake_case JSON keys, including nested sub-SKUs in
 * subSkuInfoList, and hand-writes equals, hashCode and toString. Each of those three first calls
 * PatchProxy with the shared changeQuickRedirect. When the returned result is supported, its value
 * is cast and returned; otherwise the normal body runs. All three bodies walk the same sixteen
 * properties in constructor order, so equal objects also hash alike.
 */
package com.bytedance.edu.pony.rpc.student

import com.bytedance.edu.pony.rpc.common.EnumIntSerializer
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.PatchProxyResult
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

/**
 * SkuInfo：规格信息
 */
public data class ISkuInfo(
  @SerializedName("spu_id")
  public val spuId: Long,
  @SerializedName("sku_id")
  public val skuId: Long,
  @SerializedName("sku_name")
  public val skuName: String,
  @SerializedName("origin_price")
  public val originPrice: Long,
  @SerializedName("current_price")
  public val currentPrice: Long,
  @SerializedName("sku_capacity")
  public val skuCapacity: Long,
  @SerializedName("left_sku_count")
  public val leftSkuCount: Long,
  /** Map<规格ID, 子规格ID> */
  @SerializedName("sub_spec_map")
  public val subSpecMap: Map<Long, Long>,
  @SerializedName("attr")
  public val attr: Map<String, String>,
  @SerializedName("banners")
  public val banners: List<Photo>,
  @SerializedName("out_product_id")
  public val outProductId: String?,
  @JsonAdapter(EnumIntSerializer::class)
  @SerializedName("sku_status")
  public val skuStatus: SkuStatus?,
  @SerializedName("create_time")
  public val createTime: Long?,
  @SerializedName("update_time")
  public val updateTime: Long?,
  @SerializedName("is_combi_sku")
  public val isCombiSku: Boolean?,
  @SerializedName("sub_sku_info_list")
  public val subSkuInfoList: List<ISkuInfo>?,
) {
  public companion object {
    @JvmField
    public var changeQuickRedirect: ChangeQuickRedirect? = null
  }

  /**
   * The proxy receives other as its only argument, so a supported result decides equality without
   * reading any property. The cast to Boolean assumes that result holds one.
   */
  public override fun equals(other: Any?): Boolean {
    val result: PatchProxyResult = PatchProxy.proxy(arrayOf(other), this, changeQuickRedirect, false, 14018)
    if (result.isSupported) {
      return result.result as Boolean
    }
    return when {
      this === other -> true
      other is ISkuInfo -> {
        // Maps and lists compare by content, so the items in subSkuInfoList are compared through
        // this same equals. Two nullable fields that are both null count as equal.
        spuId == other.spuId && skuId == other.skuId && skuName == other.skuName && originPrice == other.originPrice && currentPrice == other.currentPrice && skuCapacity == other.skuCapacity && leftSkuCount == other.leftSkuCount && subSpecMap == other.subSpecMap && attr == other.attr && banners == other.banners && outProductId == other.outProductId && skuStatus == other.skuStatus && createTime == other.createTime && updateTime == other.updateTime && isCombiSku == other.isCombiSku && subSkuInfoList == other.subSkuInfoList
      }
      else -> false
    }
  }

  public override fun hashCode(): Int {
    val result: PatchProxyResult = PatchProxy.proxy(emptyArray<Any?>(), this, changeQuickRedirect, false, 14017)
    if (result.isSupported) {
      return result.result as Int
    }
    // Folds the property hashes as h = h * 31 + next, in the same order equals uses, and lets Int
    // overflow wrap. For example, spuId 1 and skuId 2 give 1 * 31 + 2 = 33 before skuName is
    // added. Null nullable fields add 0 through Kotlin's Any?.hashCode.
    return spuId.hashCode().let { spuIdRes ->
      spuIdRes.times(31).plus(skuId.hashCode())
    }.let { skuIdRes ->
      skuIdRes.times(31).plus(skuName.hashCode())
    }.let { skuNameRes ->
      skuNameRes.times(31).plus(originPrice.hashCode())
    }.let { originPriceRes ->
      originPriceRes.times(31).plus(currentPrice.hashCode())
    }.let { currentPriceRes ->
      currentPriceRes.times(31).plus(skuCapacity.hashCode())
    }.let { skuCapacityRes ->
      skuCapacityRes.times(31).plus(leftSkuCount.hashCode())
    }.let { leftSkuCountRes ->
      leftSkuCountRes.times(31).plus(subSpecMap.hashCode())
    }.let { subSpecMapRes ->
      subSpecMapRes.times(31).plus(attr.hashCode())
    }.let { attrRes ->
      attrRes.times(31).plus(banners.hashCode())
    }.let { bannersRes ->
      bannersRes.times(31).plus(outProductId.hashCode())
    }.let { outProductIdRes ->
      outProductIdRes.times(31).plus(skuStatus.hashCode())
    }.let { skuStatusRes ->
      skuStatusRes.times(31).plus(createTime.hashCode())
    }.let { createTimeRes ->
      createTimeRes.times(31).plus(updateTime.hashCode())
    }.let { updateTimeRes ->
      updateTimeRes.times(31).plus(isCombiSku.hashCode())
    }.let { res ->
      res.times(31).plus(subSkuInfoList.hashCode())
    }
  }

  public override fun toString(): String {
    val result: PatchProxyResult = PatchProxy.proxy(emptyArray<Any?>(), this, changeQuickRedirect, false, 14020)
    if (result.isSupported) {
      return result.result as String
    }
    // Names every property; maps, lists and nested SKUs print through their own toString, so a
    // deep subSkuInfoList yields a long string.
    return "ISkuInfo(spuId=$spuId, skuId=$skuId, skuName=$skuName, originPrice=$originPrice, currentPrice=$currentPrice, skuCapacity=$skuCapacity, leftSkuCount=$leftSkuCount, subSpecMap=$subSpecMap, attr=$attr, banners=$banners, outProductId=$outProductId, skuStatus=$skuStatus, createTime=$createTime, updateTime=$updateTime, isCombiSku=$isCombiSku, subSkuInfoList=$subSkuInfoList)"
  }
}
