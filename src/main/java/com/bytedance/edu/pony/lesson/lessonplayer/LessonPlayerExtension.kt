/*
 * Shows and hides a two-button alert overlay inside the player's container, and resolves string
 * resources against that container's context. openBack fills player_backView and wires both
 * buttons, its dismiss step hides the overlay and clears their handlers, and closeBack just clicks
 * the right button. Every function first calls PatchProxy and returns early when the result
 * isSupported.
 */
package com.bytedance.edu.pony.lesson.lessonplayer

import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatTextView
import com.bytedance.edu.pony.lesson.player.R
import com.bytedance.edu.pony.utils.onClick
import com.bytedance.edu.pony.utils.ui.UiUtil
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.PatchProxyResult
import com.bytedance.hotfix.base.ChangeQuickRedirect

/**
 * Shared by every function and lambda below as the redirect handed to PatchProxy.
 */
@JvmField
var changeQuickRedirect: ChangeQuickRedirect? = null

fun LessonPlayer.str(resId : Int) : String {
    val result: PatchProxyResult = PatchProxy.proxy(arrayOf(this, resId), null, changeQuickRedirect, true, 5641)
    if (result.isSupported) {
        return result.result as String
    }
    return UiUtil.getString(container.context, resId)
}

fun LessonPlayer.openBack(title : String?, message : String?,
    // button text, whether a click dismisses the dialog, click callback
    left : Triple<String, Boolean, (() -> Unit)?>,
    // button text, whether a click dismisses the dialog, click callback
    right : Triple<String, Boolean, (() -> Unit)?>) {
    if (PatchProxy.proxy(
            arrayOf(
                this,
                title,
                message,
                left,
                right
            ), null, changeQuickRedirect, true, 5640
        ).isSupported
    ) {
        return
    }
    val backView = container.findViewById<FrameLayout>(R.id.player_backView)
    val view: View = backView
    view.onClick {}

    // Hides the overlay and swaps both buttons to no-op handlers, so after a dismiss, closeBack's
    // click and stray taps do nothing until openBack wires them again.
    val dismiss = dismiss@{
        if (PatchProxy.proxy(arrayOf<Any>(), null, changeQuickRedirect, false, 5639)
                .isSupported
        ) {
            return@dismiss
        }
        backView.visibility = View.GONE

        backView.findViewById<AppCompatTextView>(R.id.leftButton).onClick {}
        backView.findViewById<AppCompatTextView>(R.id.rightButton).onClick {}
    }

    backView.visibility = View.VISIBLE

    view.findViewById<AppCompatTextView>(R.id.alertTitle).text = title
    // Only null hides the title or message; an empty string keeps an empty but visible line.
    view.findViewById<AppCompatTextView>(R.id.alertTitle).visibility = if(title == null) View.GONE else View.VISIBLE

    view.findViewById<AppCompatTextView>(R.id.alertMessage).text = message
    view.findViewById<AppCompatTextView>(R.id.alertMessage).visibility = if(message == null) View.GONE else View.VISIBLE

    view.findViewById<AppCompatTextView>(R.id.leftButton).text = left.first
    view.findViewById<AppCompatTextView>(R.id.rightButton).text = right.first

    // Each openBack call replaces these handlers, so only the latest call's callbacks are live.
    // Dismiss runs before the callback, so a callback that opens a new dialog is not hidden or
    // cleared by it. With second false, the overlay stays up and the button can fire again.
    view.findViewById<AppCompatTextView>(R.id.leftButton).onClick {
        if (PatchProxy.proxy(arrayOf(it), null, changeQuickRedirect, false, 5634)
                .isSupported
        ) {
            return@onClick
        }
        if(left.second)
            dismiss()

        left.third?.invoke()
    }

    view.findViewById<AppCompatTextView>(R.id.rightButton).onClick {
        if (PatchProxy.proxy(arrayOf(it), null, changeQuickRedirect, false, 5635)
                .isSupported
        ) {
            return@onClick
        }
        if(right.second)
            dismiss()

        right.third?.invoke()
    }
}

fun LessonPlayer.closeBack(){
    if (PatchProxy.proxy(arrayOf(this), null, changeQuickRedirect, true, 5642).isSupported
    ) {
        return
    }
    // If right.second is true, this closes the dialog and then runs the right callback. If it is
    // false, only the callback runs and the overlay stays.
    container.findViewById<FrameLayout>(R.id.player_backView)
        .findViewById<AppCompatTextView>(R.id.rightButton)
        .performClick()

}
