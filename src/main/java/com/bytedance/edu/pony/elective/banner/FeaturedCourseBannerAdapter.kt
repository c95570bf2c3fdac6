/*
 * Adapts a list of course banner items for the banner library: it calls onCreateHolder to inflate
 * one page layout per holder, then onBindView for each position, which hands the item to the view
 * holder's onBind.
 */
package com.bytedance.edu.pony.elective.banner

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.bytedance.edu.pony.elective.R
import com.bytedance.edu.pony.elective.widgets.CourseBannerItem
import com.youth.banner.adapter.BannerAdapter

class FeaturedCourseBannerAdapter(private val mBannerData: List<CourseBannerItem>)
    : BannerAdapter<CourseBannerItem, FeaturedCourseBannerViewHolder>(mBannerData) {
    override fun onCreateHolder(parent: ViewGroup?, viewType: Int): FeaturedCourseBannerViewHolder {
        val view: View = LayoutInflater.from(parent?.context)
            .inflate(R.layout.elective_banner_item_featured_course, parent, false)
        return FeaturedCourseBannerViewHolder(view)
    }
    override fun onBindView(holder: FeaturedCourseBannerViewHolder?, data: CourseBannerItem?,
                   position: Int, size: Int) {
        // Both arguments are nullable in the library signature, and if either is null the page is
        // not bound.
        if (null != holder && null != data) {
            holder.onBind(position, data)
        }
    }
}
