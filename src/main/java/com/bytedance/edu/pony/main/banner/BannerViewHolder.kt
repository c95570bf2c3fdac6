/*
 * Binds a BannerEntity's title, subtitle and image into a banner item view. The layout must
 * contain the title, sub_title and image ids, which are looked up once when the holder is built.
 */
package com.bytedance.edu.pony.main.banner

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bytedance.edu.pony.R

class BannerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val mBannerTitle: AppCompatTextView = itemView.findViewById(R.id.title)
    val mBannerSubTitle: AppCompatTextView = itemView.findViewById(R.id.sub_title)
    val mBannerImg: AppCompatImageView = itemView.findViewById(R.id.image)

    fun bindView(bannerEntity: BannerEntity) {
        mBannerTitle.text = bannerEntity.mBannerTitle
        mBannerSubTitle.text = bannerEntity.mBannerSubTitle
        // The image URL is also stored as the image view's tag before Glide starts loading into
        // it.
        mBannerImg.tag = bannerEntity.mBannerImgUrl
        Glide.with(mBannerImg.context).load(bannerEntity.mBannerImgUrl).into(mBannerImg)
    }

}
