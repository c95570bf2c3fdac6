package com.bytedance.edu.pony.utils

import android.app.Activity
import android.content.Context
import android.view.inputmethod.InputMethodManager

/**
 * 软键盘控制
 */
object KeyboardUtil {

    /**
     * Hides the soft keyboard of the activity's focused view. A context that is not an activity,
     * or an activity without a focused view, leaves the keyboard as it is.
     */
    fun hideKeyboard(context: Context?) {
        val activity = context as? Activity ?: return
        val focusView = activity.currentFocus ?: return
        val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager ?: return
        imm.hideSoftInputFromWindow(focusView.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
    }

    /**
     * Shows the soft keyboard for the activity's focused view; without a focused view nothing
     * happens.
     */
    fun showKeyboard(context: Context?) {
        val activity = context as? Activity ?: return
        val focusView = activity.currentFocus ?: return
        val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager ?: return
        imm.showSoftInput(focusView, InputMethodManager.SHOW_IMPLICIT)
    }

    /**
     * Counts the keyboard as shown when it hides more than a third of the window's height below the
     * visible frame.
     */
    fun isSoftShowing(activity: Activity): Boolean {
        val decorView = activity.window.decorView
        val rect = android.graphics.Rect()
        decorView.getWindowVisibleDisplayFrame(rect)
        return decorView.height - rect.bottom > decorView.height / 3
    }
}
