/*
 * Holder for bold divider rows, whose layout needs no data binding.
 */
package com.bytedance.edu.pony.settings

import android.view.View

class BoldDividerViewHolder(itemView: View) : BaseSettingsViewHolder(itemView) {
    override fun bindView(itemData: SettingItemData) {
        //这里什么都不需要做
    }
}
