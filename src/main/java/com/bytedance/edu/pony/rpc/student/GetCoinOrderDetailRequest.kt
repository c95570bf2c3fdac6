/*
 * Request naming one coin order by its id. orderId is a non-null Long with no default, so it must
 * always be given.
 */
package com.bytedance.edu.pony.rpc.student

import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

data class GetCoinOrderDetailRequest(
    @SerializedName("order_id")
    val orderId: Long,
) {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
