/*
 * Holds an event type together with its params string, both kept as plain strings.
 */
package com.bytedance.edu.pony.course.detail

import com.bytedance.hotfix.base.ChangeQuickRedirect

data class BuriedPointModel(
    val eventType: String,
    val params: String
){
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
