/*
 * Holds the course banner items for one featured-course row, compared by value on that list. Each
 * of equals, hashCode and toString first asks PatchProxy and returns its result when the call is
 * reported as supported; otherwise it falls back to the usual data-class behaviour.
 */
package com.bytedance.edu.pony.elective.widgets

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.pony.xspace.widgets.recyclerview.extra.BaseItemEntity

data class FeaturedCourseBannerEntity(
    val bannerItems: List<CourseBannerItem> = emptyList()
) : BaseItemEntity() {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }


    override fun equals(other: Any?): Boolean {
        val proxy =
            PatchProxy.proxy(arrayOf(other), this, changeQuickRedirect, false, 3303)
        if (proxy.isSupported) {
            return proxy.result as Boolean
        }
        if (this === other) return true
        if (other !is FeaturedCourseBannerEntity) return false

        // Lists compare element by element in order, so the same items in a different order make
        // two entities unequal.
        if (bannerItems != other.bannerItems) return false

        return true
    }

    override fun hashCode(): Int {
        val proxy = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 3302)
        if (proxy.isSupported) {
            return proxy.result as Int
        }
        return bannerItems.hashCode()
    }

    override fun toString(): String {
        val proxy = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 3306)
        if (proxy.isSupported) {
            return proxy.result as String
        }
        return "FeaturedCourseBannerEntity(bannerItems=$bannerItems)"
    }

}
