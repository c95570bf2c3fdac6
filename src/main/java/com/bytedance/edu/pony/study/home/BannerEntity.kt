/*
 * Home feed entry that carries the banner items and defaults to an empty list.
 */
package com.bytedance.edu.pony.study.home

data class BannerEntity(val bannerItems: List<LearnBannerItem> = listOf()) : FeedsHomeEntity()
