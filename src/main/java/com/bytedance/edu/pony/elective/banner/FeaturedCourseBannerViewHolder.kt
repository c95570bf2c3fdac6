/*
 * Binds one banner page by loading the item's foreground image URL into the banner_fore view,
 * passing the screen width to the image loader.
 */
package com.bytedance.edu.pony.elective.banner

import android.view.View

import androidx.appcompat.widget.AppCompatImageView

import com.bytedance.edu.pony.elective.R
import com.bytedance.edu.pony.elective.widgets.CourseBannerItem
import com.bytedance.edu.pony.utils.ui.UiUtil
import com.bytedance.pony.xspace.imageload.ImageLoadUtil
import com.bytedance.pony.xspace.widgets.recyclerview.extra.BaseHomeViewHolder

class FeaturedCourseBannerViewHolder(private val mItemView: View)
    : BaseHomeViewHolder<CourseBannerItem>(mItemView)  {
    /**
     * Looked up on first bind and cached, so rebinding a recycled holder skips findViewById.
     */
    private val mBannerForeImage by lazy {
        mItemView.findViewById<AppCompatImageView>(R.id.banner_fore)
    }

    override fun onBind(position: Int, item: CourseBannerItem) {
        with(ImageLoadUtil) {
            loadNetImage(mBannerForeImage, item.foreUrl,
                UiUtil.getScreenWidth(mItemView.context))
        }
    }
}
