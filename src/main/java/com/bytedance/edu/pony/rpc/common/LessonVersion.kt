/*
 * Holds three Long version parts, each defaulting to 0.
 */
package com.bytedance.edu.pony.rpc.common

import com.bytedance.hotfix.base.ChangeQuickRedirect

data class LessonVersion(
    val x: Long = 0,
    val y: Long = 0,
    val z: Long = 0
) {

    /**
     * Set once at construction: (2,0,0) qualifies, but (1,9,9) doesn't.
     */
    val isLightning: Boolean = x >= 2

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
