/*
 * Holds the title, subtitle and image URL for one banner slide.
 */
package com.bytedance.edu.pony.main.banner

data class BannerEntity(
    val mBannerTitle: String,
    val mBannerSubTitle: String,
    val mBannerImgUrl: String
)
