/*
 * Request body that sends a list of record ids under the JSON key record_ids.
 */
package com.bytedance.edu.pony.rpc.student

import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

data class MUserPlanConfirmRequest(
    @SerializedName("record_ids") val recordIds: List<Long>
) {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
