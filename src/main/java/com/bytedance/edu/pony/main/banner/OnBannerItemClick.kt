/*
 * Callback that receives the BannerEntity of a tapped banner slide.
 */
package com.bytedance.edu.pony.main.banner

fun interface OnBannerItemClick {

    fun onClick(bannerEntity:BannerEntity)
}
