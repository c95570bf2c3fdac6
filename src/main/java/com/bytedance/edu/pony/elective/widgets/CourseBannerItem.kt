/*
 * Describes one course banner as a list item, holding an id, launch and image URLs and a redirect
 * type; equality and hashing cover exactly these five fields.
 */
package com.bytedance.edu.pony.elective.widgets

import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.pony.xspace.widgets.recyclerview.extra.BaseItemEntity

data class CourseBannerItem(
    val bannerId: Long = 0,
    val launchUrl: String? = null,
    val foreUrl: String = "",
    val backgroundUrl: String = "",
    val redirectType: Int = 1
): BaseItemEntity() {

    companion object {

        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Objects of any other runtime class, subclasses included, are never equal; otherwise all
        // five fields must match.
        if (javaClass != other?.javaClass) return false

        other as CourseBannerItem

        if (bannerId != other.bannerId) return false
        if (launchUrl != other.launchUrl) return false
        if (foreUrl != other.foreUrl) return false
        if (backgroundUrl != other.backgroundUrl) return false

        return redirectType == other.redirectType
    }

    // 以 Long 累加,最后截断为 Int
    override fun hashCode(): Int {
        // Because this starts from the Long id, every 31* step runs in Long arithmetic and wraps
        // at 64 bits. Equal items still produce equal hashes.
        var result = bannerId
        result = 31 * result + (launchUrl?.hashCode() ?: 0)
        result = 31 * result + foreUrl.hashCode()
        result = 31 * result + backgroundUrl.hashCode()
        result = 31 * result + redirectType
        return result.toInt()
    }

}
