/*
 * A settings row holder whose bindView ignores its item data. After consulting PatchProxy it
 * returns without touching the view, so the row shows only what the passed itemView already holds.
 */
package com.bytedance.edu.pony.mine.settings

import android.view.View
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

class BoldDividerViewHolder(itemView: View) : BaseSettingsViewHolder(itemView) {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun bindView(itemData: SettingItemData) {
        if (PatchProxy.proxy(arrayOf(itemData), this, changeQuickRedirect, false, 10580).isSupported) return
    }
}
