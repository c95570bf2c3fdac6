/*
 * Binds a featured-course entity to a looping banner. onBind rebuilds the adapter, indicator, loop
 * time and click forwarding only when the item list changed. On every bind it also hands the
 * entity to the item view, so the background follows the pages. The stored adapter and
 * mOldBannerItems record what is on screen, and getCurrentIndex and getCurrentItem read that
 * adapter to turn the banner's page position into an item. Each method first asks PatchProxy and
 * returns early when the call is reported as supported.
 */
package com.bytedance.edu.pony.elective.widgets

import android.graphics.Color
import androidx.lifecycle.LifecycleOwner
import com.bytedance.edu.pony.elective.R
import com.bytedance.edu.pony.elective.banner.FeaturedCourseBannerAdapter
import com.bytedance.edu.pony.utils.ui.UiUtil
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.pony.xspace.widgets.recyclerview.extra.BaseHomeViewHolder
import com.bytedance.pony.xspace.widgets.recyclerview.extra.OnClickItemListener
import com.youth.banner.Banner
import com.youth.banner.config.IndicatorConfig
import com.youth.banner.indicator.CircleIndicator

class FeaturedCourseTopViewHolder(
    private val mItemView: FeaturedCourseTopWidgets,
    private val mLifecycleOwner: LifecycleOwner,
    private val mOnClickItemListener: OnClickItemListener<CourseBannerItem>,
    private val mOnPageChangeListener: OnBannerSwitchedListener<CourseBannerItem>
) : BaseHomeViewHolder<FeaturedCourseBannerEntity>(mItemView) {

    /**
     * Stays null until the first bind that rebuilds; while it is unset or empty, the two getters
     * return 0 or null.
     */
    private var mBannerAdapter: FeaturedCourseBannerAdapter? = null
    private val mBanner: Banner<*, *> = mItemView.findViewById<Banner<*, *>>(R.id.banner)
    /**
     * Holds the items last given to an adapter. It starts empty, so a first bind with an empty
     * list builds nothing: the sizes match and the comparison loop finds no difference.
     */
    private var mOldBannerItems = emptyList<CourseBannerItem>()
    override fun onBind(position: Int, item: FeaturedCourseBannerEntity) {

        if (PatchProxy.proxy(
                arrayOf(position, item),
                this,
                FeaturedCourseTopViewHolder.changeQuickRedirect,
                false,
                3308
            ).isSupported
        ) {
            return
        }

        // The size test runs first and short-circuits, so checkItemsUpdateIfNeed is only reached
        // with lists of equal length.
        if (mOldBannerItems.size != item.bannerItems.size || checkItemsUpdateIfNeed(
                mOldBannerItems, item.bannerItems
            )
        ) {
            val bannerItems = item.bannerItems
            mBannerAdapter = FeaturedCourseBannerAdapter(bannerItems)
            with(mBanner) {
                setIndicator(CircleIndicator(context))
                @Suppress("UNCHECKED_CAST")
                (this as Banner<CourseBannerItem, FeaturedCourseBannerAdapter>).setAdapter(mBannerAdapter)
                setIndicatorSelectedColor(Color.WHITE)
                setIndicatorNormalColor(UiUtil.getColorWithAlpha(0.5f, Color.WHITE))
                addBannerLifecycleObserver(
                    mLifecycleOwner
                )
                setLoopTime(5000)
                mBannerAdapter!!.setOnBannerListener { data, position ->
                    if (PatchProxy.proxy(
                            arrayOf(data, position),
                            this@FeaturedCourseTopViewHolder,
                            changeQuickRedirect,
                            false,
                            3307
                        ).isSupported
                    ) {
                        return@setOnBannerListener
                    }
                    // Clicks that carry no data are dropped instead of being forwarded.
                    if (data != null) {
                        mOnClickItemListener.onClickItem(position, data)
                    }
                }
                setIndicatorMargins(
                    IndicatorConfig.Margins(
                        0,
                        0,
                        0,
                        UiUtil.dp2px(
                            mItemView.context,
                            50f
                        )
                    )
                )
            }
            // Recorded only after a rebuild, so later binds with equal items skip all of the setup
            // above.
            mOldBannerItems = item.bannerItems
        }
        // Runs on every bind, even when the banner was not rebuilt.
        mItemView.bindBackground(item, mOnPageChangeListener)

    }

    private fun checkItemsUpdateIfNeed(
        oldItems: List<CourseBannerItem>, newItems: List<CourseBannerItem>
    ): Boolean {

        val proxy = PatchProxy.proxy(
            arrayOf(oldItems, newItems),
            this,
            changeQuickRedirect, false, 3310
        )
        if (proxy.isSupported) {
            return proxy.result as Boolean
        }


        // Compares by position using equals; because the lengths match, newItems[i] stays in
        // range. For example, [A,B] against [A,C] returns true at index 1.
        for (i in oldItems.indices) {
            if (oldItems[i] != newItems[i]) {
                return true
            }
        }
        return false
    }

    fun getCurrentIndex(): Int {

        val proxy = PatchProxy.proxy(
            arrayOf(),
            this,
            changeQuickRedirect, false, 3311
        )
        if (proxy.isSupported) {
            return proxy.result as Int
        }

        // Maps the banner page position back to a data index, treating page 1 as item 0 and
        // wrapping around. With realCount 3, currentItem 0 gives (0-1+3)%3 = 2 and currentItem 4
        // gives (4-1+3)%3 = 0.
        return if (mBannerAdapter == null || mBannerAdapter!!.realCount <= 0) {
            0
        } else (mBanner.currentItem - 1 + mBannerAdapter!!.realCount) % mBannerAdapter!!.realCount
    }

    fun getCurrentItem(): CourseBannerItem? {

        val proxy = PatchProxy.proxy(
            arrayOf(),
            this,
            changeQuickRedirect, false, 3309
        )
        if (proxy.isSupported) {
            return proxy.result as CourseBannerItem?
        }

        // Returns null when there is no adapter or it holds no items; otherwise it looks up the
        // item at getCurrentIndex.
        return if (mBannerAdapter == null || mBannerAdapter!!.realCount <= 0) {
            null
        } else mBannerAdapter!!.getData(getCurrentIndex())
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
