/*
 * Holds the image view of one banner page and loads each bound item's foreUrl into it through
 * ImageLoadUtil. The view is looked up by banner_img once, when the holder is created, and later
 * binds reuse it.
 */
package com.bytedance.edu.pony.study.banner

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.edu.pony.study.R
import com.bytedance.edu.pony.study.home.LearnBannerItem
import com.bytedance.pony.xspace.imageload.ImageLoadUtil

class SimpleBannerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    private val mBannerImg = itemView.findViewById<AppCompatImageView>(R.id.banner_img)


    fun bindView(bannerEntity: LearnBannerItem) {
        ImageLoadUtil.loadNetImage(mBannerImg, bannerEntity.foreUrl)
    }
}
