/*
 * Response to the latest start date request, holding a nullable Long latestStartTime and the
 * status_info block, which is the only field declared non-null.
 */
package com.bytedance.edu.pony.rpc.student

import com.bytedance.edu.pony.rpc.common.StatusInfo
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

data class GetUserLatestStartDateResponse(

    @SerializedName("latest_start_time")
    val latestStartTime: Long?,

    // StatusInfo
    @SerializedName("status_info")
    val statusInfo: StatusInfo,

    ) {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null;
    }

}
