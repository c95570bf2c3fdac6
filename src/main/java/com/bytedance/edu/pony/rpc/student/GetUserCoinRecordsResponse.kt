/*
 * Response to the coin record query, holding the coin count, one page of CoinRecord entries, a
 * has_more flag for further paging and a rules link. Only status_info is declared non-null.
 */
package com.bytedance.edu.pony.rpc.student

import com.bytedance.edu.pony.rpc.common.StatusInfo
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

data class GetUserCoinRecordsResponse(
    // 课币数目
    @SerializedName("money")
    val money: Int?,

    @SerializedName("coin_record_list")
    val coinRecordList: List<CoinRecord>?,

    @SerializedName("has_more")
    val hasMore: Boolean?,

    @SerializedName("rule_url")
    val ruleUrl: String?,

    // StatusInfo
    @SerializedName("status_info")
    val statusInfo: StatusInfo,

    ) {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null;
    }

}
