/*
 * Base holder for settings rows, whose default bindView ignores its data.
 */
package com.bytedance.edu.pony.settings

import android.view.View
import androidx.recyclerview.widget.RecyclerView

open class BaseSettingsViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    open fun bindView(itemData: SettingItemData) {}
}
