/*
 * Goods description: text plus a list of Photo objects, read by Gson.
 */
package com.bytedance.edu.pony.rpc.student

import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

data class GoodsDesc (
    @SerializedName("desc")
    val desc: String,
    @SerializedName("desc_photos")
    val descPhotos: List<Photo>
){
    companion object {
        /**
         * Static field shared by all instances, initially null.
         */
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
