/*
 * Lists the two horizontal directions a translation can take, plus UN_KNOW.
 */
package com.bytedance.edu.pony.notes.animator

import com.bytedance.hotfix.base.ChangeQuickRedirect

enum class TransOrientation {
    UN_KNOW,
    LEFT_TO_RIGHT,
    RIGHT_TO_LEFT;

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

    }
}
