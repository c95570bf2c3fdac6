/*
 * Binds a BannerEntity feed row to a Banner carousel. onBind builds a new adapter and sets up the
 * banner again only when the item list differs from the previous bind in size or in any element.
 * mOldBannerItems keeps the list between binds, so binding equal data again leaves the running
 * carousel alone. A page click goes from LearnCourseBannerAdapter through an OnBannerItemClick to
 * the optional OnClickItemListener, together with the row position.
 */
package com.bytedance.edu.pony.study.home

import android.graphics.Color
import android.view.View
import androidx.lifecycle.LifecycleOwner
import com.bytedance.edu.pony.study.R
import com.bytedance.edu.pony.study.banner.LearnCourseBannerAdapter
import com.bytedance.edu.pony.study.banner.OnBannerItemClick
import com.bytedance.edu.pony.study.banner.SimpleBannerViewHolder
import com.bytedance.edu.pony.utils.ui.UiUtil
import com.bytedance.pony.xspace.widgets.recyclerview.extra.BaseHomeViewHolder
import com.bytedance.pony.xspace.widgets.recyclerview.extra.OnClickItemListener
import com.youth.banner.Banner
import com.youth.banner.indicator.CircleIndicator

class BannerViewHolder(private val mItemView: View,
                       private val mOnClickItemListener: OnClickItemListener<LearnBannerItem>? = null,
                       private val mLifecycleOwner: LifecycleOwner): BaseHomeViewHolder<BannerEntity>(mItemView) {
    private var mIsInit = false
    private val mBanner: Banner<*, *> = mItemView.findViewById(R.id.banner)
    /**
     * Starts empty. The first bind with items always builds the banner because the sizes differ,
     * and a first bind with no items skips setup.
     */
    private var mOldBannerItems: List<LearnBannerItem> = listOf()

    override fun onBind(position: Int, data: BannerEntity) {
        // Sizes are compared first, so checkItemsUpdateIfNeed only runs on lists of equal length,
        // where every old index is also valid in the new list.
        if (mOldBannerItems.size != data.bannerItems.size ||
            checkItemsUpdateIfNeed(mOldBannerItems, data.bannerItems)) {
            val adapter = LearnCourseBannerAdapter(mItemView.context, data.bannerItems)
            mBanner.apply {
                // Converts 10dp to pixels for the corner radius, and the multiplication by 1.0f
                // turns it into a Float.
                setBannerRound(UiUtil.dp2px(mItemView.context, 10.0f) * 1.0f)
                setIndicator(CircleIndicator(this.context))
                // mBanner is declared with star projections, so it has to be cast to the concrete
                // types before setAdapter will take this adapter.
                @Suppress("UNCHECKED_CAST")
                (this as Banner<LearnBannerItem, LearnCourseBannerAdapter>).setAdapter(adapter)
                setIndicatorSelectedColor(Color.WHITE)
                setIndicatorNormalColor(UiUtil.getColorWithAlpha(0.5f, Color.WHITE))
                addBannerLifecycleObserver(mLifecycleOwner)
                // The carousel moves on automatically every 5000 ms.
                setLoopTime(5000)
            }
            adapter.setOnBannerItemClick(object : OnBannerItemClick{
                override fun onClick(learnBannerItem: LearnBannerItem) {
                    // position is the one captured at the bind that built this adapter.
                    mOnClickItemListener?.onClickItem(position, learnBannerItem)
                }
            })
        }
        // Updated on every bind, so the next comparison is made against the latest data.
        mOldBannerItems = data.bannerItems
    }

    /**
     * Compares the lists index by index with equals and returns true at the first difference. For
     * example, old [a, b] and new [a, c] return true at index 1, while equal lists return false.
     */
    private fun checkItemsUpdateIfNeed(oldItems: List<LearnBannerItem>, newItems: List<LearnBannerItem>): Boolean {
        val oldSize = oldItems.size
        for (index in 0 until oldSize) {
            if (oldItems[index] != newItems[index]) {
                return true
            }
        }
        return false
    }
}
