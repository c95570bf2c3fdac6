/*
 * Sets a view's layout height through an extension that returns the view, so calls can be chained.
 */
package com.bytedance.edu.common.question.util

import android.view.View
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

private var changeQuickRedirect: ChangeQuickRedirect? = null

fun View.setHeight(height: Int): View {
    val result = PatchProxy.proxy(arrayOf<Any?>(this, height), null, changeQuickRedirect, true, 337)
    if (result.isSupported) {
        return result.result as View
    }
    // Does nothing when layoutParams is null, and assigning layoutParams back makes the view
    // request a new layout.
    this.layoutParams?.apply {
        this.height = height
        this@setHeight.layoutParams = this
    }
    return this
}
