/*
 * Adapts a mutable list of BannerEntity items to the banner library's BannerAdapter. Each holder
 * is inflated from main_item_simple_banner, and binding loads only the image through
 * SimpleBannerViewHolder. The listener from setOnBannerItemClick is read when a click happens, so
 * it can be set before or after items are bound.
 */
package com.bytedance.edu.pony.main.banner

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import com.bytedance.edu.pony.R
import com.youth.banner.adapter.BannerAdapter

class BannerRecyclerAdapter(val mContext: Context, mBannerData: MutableList<BannerEntity>) :
    BannerAdapter<BannerEntity, SimpleBannerViewHolder>(mBannerData) {

    private var mOnItemClick: OnBannerItemClick? = null

    fun setOnBannerItemClick(onBannerItemClick: OnBannerItemClick) {
        mOnItemClick = onBannerItemClick
    }

    override fun onBindView(
        holder: SimpleBannerViewHolder?,
        b: BannerEntity?,
        position: Int,
        size: Int
    ) {
        // A null holder or entity is skipped, and no click listener is attached.
        if (b == null || holder == null) return
        holder.bindView(b)
        holder.itemView.setOnClickListener {
            mOnItemClick?.onClick(b)
        }
    }

    override fun onCreateHolder(parent: ViewGroup?, viewType: Int): SimpleBannerViewHolder? {
        val view =
            LayoutInflater.from(mContext).inflate(R.layout.main_item_simple_banner, parent, false)
        return SimpleBannerViewHolder(view)
    }
}
