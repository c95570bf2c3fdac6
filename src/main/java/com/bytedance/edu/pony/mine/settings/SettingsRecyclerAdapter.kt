/*
 * Shows a list of SettingItemData in a RecyclerView as two kinds of row. getItemViewType maps each
 * item's isBoldDivider flag to a type constant, onCreateViewHolder builds a holder for that type,
 * and onBindViewHolder passes the item at that position to the holder's bindView. Each override
 * first asks PatchProxy; if it reports the call as supported, the override returns the proxy's
 * result and skips its own code.
 */
package com.bytedance.edu.pony.mine.settings

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.bytedance.edu.pony.mine.R
import com.bytedance.edu.pony.utils.ui.UiUtil
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

/**
 * mData is read on each call, so its size and order at that moment decide the rows.
 */
class SettingsRecyclerAdapter(private val mContext: Context,
                              private val mData: List<SettingItemData>
): RecyclerView.Adapter<BaseSettingsViewHolder>() {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
        const val ITEM_TYPE_NORMAL = 1
        const val ITEM_TYPE_BOLD_DIVIDER = 2
    }
    /**
     * Created from mContext on first use and reused for every inflated item row.
     */
    private val mInflater: LayoutInflater by lazy {
        LayoutInflater.from(mContext)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseSettingsViewHolder {
        val patchProxyResult = PatchProxy.proxy(arrayOf(parent, viewType), this, changeQuickRedirect, false, 10706)
        if (patchProxyResult.isSupported) {
            return patchProxyResult.result as BaseSettingsViewHolder
        }
        // Any type other than the bold divider, unknown values included, inflates the normal
        // settings_item row; getItemViewType itself only returns 1 or 2.
        return when (viewType) {
            ITEM_TYPE_NORMAL -> {
                SettingsItemViewHolder(mInflater.inflate(R.layout.settings_item, parent, false))
            }
            ITEM_TYPE_BOLD_DIVIDER -> {
                // Bold dividers are built in code: full width (MATCH_PARENT) and 8dp high.
                val view = View(mContext).apply {
                    // Converts 8 dp to pixels for the current screen density.
                    val height = UiUtil.dp2px(mContext, 8f)
                    layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height)
                    background = UiUtil.getDrawable(mContext, R.color.bold_divider)
                }
                BoldDividerViewHolder(view)
            }
            else -> {
                SettingsItemViewHolder(mInflater.inflate(R.layout.settings_item, parent, false))
            }
        }

    }

    override fun getItemCount(): Int {
        val patchProxyResult = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 10704)
        if (patchProxyResult.isSupported) {
            return patchProxyResult.result as Int
        }
        return mData.size
    }

    override fun getItemViewType(position: Int): Int {
        val patchProxyResult = PatchProxy.proxy(arrayOf(position), this, changeQuickRedirect, false, 10703)
        if (patchProxyResult.isSupported) {
            return patchProxyResult.result as Int
        }
        val item =  mData[position]
        // Example: items [normal, bold divider, normal] give types 1, 2, 1.
        return if (item.isBoldDivider) {
            ITEM_TYPE_BOLD_DIVIDER
        } else {
            ITEM_TYPE_NORMAL
        }
    }

    override fun onBindViewHolder(holder: BaseSettingsViewHolder, position: Int) {
        if (PatchProxy.proxy(arrayOf(holder, position), this, changeQuickRedirect, false, 10705).isSupported) {
            return
        }
        // Bold divider items reach bindView too, through BoldDividerViewHolder.
        holder.bindView(mData[position])
    }
}
