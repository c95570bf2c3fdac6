/*
 * Holds the data shown for one course row: title, progress, teachers, prices and label, plus the
 * SKU id, SKU name, rank and product type that identify the item. As a data class, its equality,
 * hashing and copy cover all eleven constructor fields.
 */
package com.bytedance.edu.pony.elective.widgets

import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.pony.xspace.network.rpc.common.ProductType
import com.bytedance.pony.xspace.network.rpc.common.TeacherInfo
import com.bytedance.pony.xspace.network.rpc.student.CourseLabel
import com.bytedance.pony.xspace.widgets.recyclerview.extra.BaseItemEntity

/**
 * Only skuId, skuName, rankId and productType have no defaults, so every caller must pass them;
 * any other field that is left out stays null.
 */
data class CourseItemEntity(
    val subjectTitle: String? = null,
    val courseProgress: String? = null,
    val teachers: List<TeacherInfo>? = null,
    val nowPrice: CharSequence? = null,
    val originalPrice: String? = null,
    val courseLabel: CourseLabel? = null,
    val skuId: String,
    val subject: Int? = null,
    val skuName: String,
    val rankId: Int,
    val productType: ProductType,
) : BaseItemEntity() {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
