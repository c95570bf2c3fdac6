/*
 * Base RecyclerView holder for settings rows; bindView does nothing unless a subclass overrides
 * it.
 */
package com.bytedance.edu.pony.mine.settings

import android.view.View
import androidx.recyclerview.widget.RecyclerView

open class BaseSettingsViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    open fun bindView(itemData: SettingItemData) {}
}
