/*
 * One answer option of a SimpleQABean, holding only optional text under the key "value".
 */
package com.bytedance.edu.pony.rpc.common

import com.google.gson.annotations.SerializedName

data class SimpleQAOption (
    /** 选项内容 **/
    @SerializedName("value")
    val `value`: String?
) {
}
