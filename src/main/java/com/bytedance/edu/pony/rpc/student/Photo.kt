/*
 * Describes an image by its uri and its pixel width and height, as decoded by Gson. Its equals,
 * hashCode and toString each try PatchProxy with changeQuickRedirect first; otherwise they
 * compare, hash or print the three fields.
 */
package com.bytedance.edu.pony.rpc.student

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

data class Photo(
        @SerializedName("uri") val uri: String,
        @SerializedName("width") val width: Int,
        @SerializedName("height") val height: Int
) {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun equals(other: Any?): Boolean {
        val proxy = PatchProxy.proxy(arrayOf(other), this, changeQuickRedirect, false, 14600)
        if (proxy.isSupported) {
            return (proxy.result as Boolean)
        }
        if (this === other) return true
        if (other !is Photo) return false
        // uri is non-null, so String equality here is by content.
        if (uri != other.uri) return false
        if (width != other.width) return false
        if (height != other.height) return false
        return true
    }

    override fun hashCode(): Int {
        val proxy = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 14599)
        if (proxy.isSupported) {
            return (proxy.result as Int)
        }
        // The result equals 961*uri.hashCode() + 31*width + height, wrapped to Int; for example,
        // width 2 and height 3 add 65 to 961 times the uri hash.
        var result = uri.hashCode()
        result = 31 * result + width
        result = 31 * result + height
        return result
    }

    override fun toString(): String {
        val proxy = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 14602)
        if (proxy.isSupported) {
            return (proxy.result as String)
        }
        return "Photo(uri=$uri, width=$width, height=$height)"
    }
}
