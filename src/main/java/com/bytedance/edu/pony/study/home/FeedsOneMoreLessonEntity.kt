/*
 * Feed item for the one-more-lesson card, holding an optional title, message and image URL plus a
 * non-null MGetOneMoreLessonRequest.
 */
package com.bytedance.edu.pony.study.home

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.pony.xspace.network.rpc.student.MGetOneMoreLessonRequest

class FeedsOneMoreLessonEntity(
        var showTitle: String? = null,
        var showMsg: String? = null,
        var imageUrl: String? = null,
        requestBody: MGetOneMoreLessonRequest) : FeedsHomeEntity() {

    /**
     * Has a custom setter: when PatchProxy.proxy reports isSupported, the assignment is skipped
     * and the previous request stays.
     */
    var requestBody: MGetOneMoreLessonRequest = requestBody
        set(value) {
            if (PatchProxy.proxy(arrayOf<Any>(value), this, changeQuickRedirect, false, 12318).isSupported) return
            field = value
        }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

    }
}
