/*
 * Holds a banner item that shows only an image. Glide loads it from the entity's URL, and the
 * title and subtitle are not used.
 */
package com.bytedance.edu.pony.main.banner

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bytedance.edu.pony.R

class SimpleBannerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val mBannerImg: AppCompatImageView = itemView.findViewById(R.id.banner_img)

    fun bindView(bannerEntity: BannerEntity) {
        Glide.with(mBannerImg.context).load(bannerEntity.mBannerImgUrl).into(mBannerImg)
    }
}
