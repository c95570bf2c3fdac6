/*
 * Callback that gets the banner item whose page was clicked.
 */
package com.bytedance.edu.pony.study.banner

import com.bytedance.edu.pony.study.home.LearnBannerItem

interface OnBannerItemClick {
    fun onClick(learnBannerItem: LearnBannerItem)
}
