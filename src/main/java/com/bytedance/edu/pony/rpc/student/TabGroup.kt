/*
 * Wraps one group's TabItemData entries, read from the item_data_list key.
 */
package com.bytedance.edu.pony.rpc.student

import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

data class TabGroup(
    @SerializedName("item_data_list")
    val itemDataList: List<TabItemData>
) {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
