/*
 * Binds one SettingItemData onto a settings row: each child view is looked up lazily by id on
 * first use, and bindView sets title, subtitle or arrow, divider, click handler, middle title,
 * update status, switch and background in that order. Later steps can overwrite what earlier ones
 * set on the same view, so block order decides the final state. Because RecyclerView reuses
 * holders, a property skipped for a null value keeps what the previous item left there.
 */
package com.bytedance.edu.pony.mine.settings

import android.graphics.drawable.Drawable
import android.view.View

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.view.marginBottom
import androidx.core.view.marginStart
import androidx.core.view.marginTop

import com.bytedance.edu.pony.mine.R
import com.bytedance.edu.pony.utils.margin
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.pony.guix.widgets.SwitchButton

class SettingsItemViewHolder(itemView: View) : BaseSettingsViewHolder(itemView) {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    private val mLeftTitle: AppCompatTextView by lazy {
        itemView.findViewById(R.id.left_title)
    }
    private val mDescription: AppCompatTextView by lazy {
        itemView.findViewById(R.id.right_description)
    }
    private val mRightArrow: AppCompatImageView by lazy {
        itemView.findViewById(R.id.right_arrow)
    }
    private val mRightSwitch: SwitchButton by lazy {
        itemView.findViewById(R.id.right_switch)
    }
    private val mDivider: View by lazy {
        itemView.findViewById(R.id.divider)
    }
    private val mMiddleTitle: AppCompatTextView by lazy {
        itemView.findViewById(R.id.middle_title)
    }

    /**
     * When PatchProxy reports the call as supported, the whole bind is skipped.
     */
    override fun bindView(itemData: SettingItemData) {
        if (PatchProxy.proxy(arrayOf(itemData), this, changeQuickRedirect, false, 10695).isSupported) {
            return
        }

        itemData.title?.let {
            mLeftTitle.text = it
        }

        // A non-null subtitle shows the description in place of the arrow; the update and arrow
        // steps below may change both again.
        if (itemData.subTitle != null) {
            mRightArrow.visibility = View.GONE
            mDescription.visibility = View.VISIBLE
            mDescription.text = itemData.subTitle
        } else {
            mRightArrow.visibility = View.VISIBLE
            mDescription.visibility = View.GONE
        }

        if (itemData.isShowDivider) {
            mDivider.visibility = View.VISIBLE
        } else {
            mDivider.visibility = View.GONE
        }
        // A new listener is set on each bind and captures this itemData, so a reused row calls the
        // current item's onClick; a null onClick makes the tap do nothing.
        itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                if (PatchProxy.proxy(arrayOf(view), this, changeQuickRedirect, false, 10688).isSupported) {
                    return
                }
                itemData.onClick?.invoke(itemData)
            }
        })

        itemData.middleTitle?.let {
            mMiddleTitle.text = it
        }

        // The update row always shows the description: needUpdate gives B-colored text and arrow
        // tint; otherwise F4 text, an end margin and a hidden arrow.
        if (itemData.isUpdateItem) {
            mDescription.visibility = View.VISIBLE
            if (itemData.needUpdate) {
                mDescription.text = "立即升级"
                (mRightArrow.background as Drawable).setTint(itemView.context.getColor(R.color.B))
                mDescription.setTextColor(itemView.context.getColor(R.color.B))
            } else {
                mDescription.text = "暂无新版"
                // Passes the current start, top and bottom margins back unchanged, with the dp20
                // dimension in the third slot.
                mDescription.margin(mDescription.marginStart, mDescription.marginTop, mDescription.resources.getDimensionPixelOffset(R.dimen.dp20), mDescription.marginBottom)
                mRightArrow.visibility = View.GONE
                mDescription.setTextColor(itemView.context.getColor(R.color.F4))
            }
        }

        // Runs after the subtitle and update branches, so isHideRightArrow alone decides the
        // arrow's final visibility.
        mRightArrow.visibility = if (itemData.isHideRightArrow) View.GONE else View.VISIBLE
        mRightSwitch.visibility = if (itemData.isHiddenRightSwitch) View.GONE else View.VISIBLE
        mRightSwitch.setOnCheckedChangeListener(itemData.onCheckedChangeListener)
        mRightSwitch.isChecked = itemData.isRightSwitchChecked


        // backgroundColor holds a color resource id resolved through resources; null leaves the
        // previous background.
        itemData.backgroundColor?.let {
            itemView.setBackgroundColor(itemView.resources.getColor(it))
        }
    }
}
