/*
 * Groups a sku, a course and an exhibit item, each a non-null Base type read from the keys sku,
 * course and exhibit_item. equals and hashCode delegate to those three objects' own equals and
 * hashCode, so block equality goes only as deep as theirs. toString nests their strings. Every
 * override first consults PatchProxy.proxy with changeQuickRedirect and uses its result when
 * isSupported is true.
 */
package com.bytedance.edu.pony.rpc.student

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.PatchProxyResult
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

/**
 * 课程（商品）模块
 */
data class SkuBlock(
    @SerializedName("sku")
    val sku: BaseSku,
    @SerializedName("course")
    val course: BaseCourse,
    @SerializedName("exhibit_item")
    val exhibitItem: BaseExhibitItem
) {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun equals(other: Any?): Boolean {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf(other), this, changeQuickRedirect,
                false, 14881
        )
        if (result.isSupported) {
            // When the proxy reports support, its result is cast to Boolean and the field
            // comparison below is skipped.
            return result.result as Boolean
        }
        return if (this === other) true else {
            other is SkuBlock &&
                    this.sku == other.sku &&
                    this.course == other.course &&
                    this.exhibitItem == other.exhibitItem
        }
    }

    override fun hashCode(): Int {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect,
                false, 14880
        )
        if (result.isSupported) {
            return result.result as Int
        }
        // Order matters here. With hashes a, b and c for sku, course and exhibitItem, the result
        // is (a*31+b)*31+c, so swapping two fields changes it.
        return (sku.hashCode() * 31 + course.hashCode()) * 31 + exhibitItem.hashCode()
    }

    override fun toString(): String {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 14883
        )
        if (result.isSupported) {
            return result.result as String
        }
        var str = ""
        str += "SkuBlock("
        str += "sku="
        str += sku.toString()
        str += ", "
        str += "course="
        str += course.toString()
        str += ", "
        str += "exhibitItem="
        str += exhibitItem.toString()
        str += ')'
        return str
    }
}
