/*
 * Connects a list of LearnBannerItem to the Banner widget. onCreateHolder inflates
 * main_item_simple_banner into a SimpleBannerViewHolder, and onBindView gives each item to its
 * holder and sets a click handler on the whole page view. That handler reads mOnItemClick only
 * when clicked, so a listener set after binding still gets the clicks.
 */
package com.bytedance.edu.pony.study.banner

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import com.bytedance.edu.pony.study.R
import com.bytedance.edu.pony.study.home.LearnBannerItem
import com.bytedance.edu.pony.utils.onClick
import com.youth.banner.adapter.BannerAdapter

/**
 *
 * @description 学习页 顶部banner
 */
class LearnCourseBannerAdapter(private val mContext: Context, private val mBannerData: List<LearnBannerItem>): BannerAdapter<LearnBannerItem, SimpleBannerViewHolder>(mBannerData) {
    /**
     * Null until setOnBannerItemClick is called, and clicks before then do nothing.
     */
    private var mOnItemClick: OnBannerItemClick? = null

    fun setOnBannerItemClick(onBannerItemClick: OnBannerItemClick) {
        mOnItemClick = onBannerItemClick
    }


    override fun onCreateHolder(parent: ViewGroup?, viewType: Int): SimpleBannerViewHolder {
        val holder = LayoutInflater.from(mContext).inflate(R.layout.main_item_simple_banner, parent, false)
        return SimpleBannerViewHolder(holder)
    }

    override fun onBindView(holder: SimpleBannerViewHolder?, data: LearnBannerItem?, position: Int, size: Int) {
        // A null item leaves the holder unbound and without a click handler.
        data?.apply {
                holder?.bindView(this)
                holder?.itemView?.onClick {
                    // Inside apply, this is the bound LearnBannerItem, so the listener gets the
                    // clicked page's item.
                    mOnItemClick?.onClick(this)
                }
            }

    }
}
