/*
 * Shows an alert overlay inside the host layout and hides it again. alert() records the reason,
 * makes the view visible, fills in the title, message and button labels, and wires the close icon
 * and both buttons. dismiss() clears the reason, hides the view and replaces the button handlers
 * with empty ones. The close icon and any button whose Triple has second set to true go through
 * mOnDismiss. By default that runs dismiss(), but setDismissCallback can replace it.
 */
package com.bytedance.trans.common

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.res.ResourcesCompat
import com.bytedance.edu.pony.lesson.common.service.AlertReason
import com.bytedance.edu.pony.utils.margin
import com.bytedance.edu.pony.utils.onClick
import com.bytedance.edu.pony.utils.ui.UiUtil
import com.bytedance.pony.guix.widgets.CommonButton
import com.bytedance.trans.R

class TransAlertView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0): FrameLayout(context, attrs, defStyleAttr) {

    private var mOnDismiss: (() -> Unit)? = null
        get() = field ?: {this.dismiss()}
    private var mAlertReason: AlertReason? = null

    /**
     * Non-null only between alert() and the next dismiss(), which resets it to null.
     */
    val alertReason: AlertReason?
        get() = mAlertReason

    init {
        LayoutInflater.from(context).inflate(R.layout.trans_layout_lesson_alert, this, true)
    }

    fun setDismissCallback(callback: () -> Unit) {
        mOnDismiss = callback
    }

    fun dismiss() {
        mAlertReason = null
        visibility = View.GONE
        // replace the previous button callbacks with no-ops
        findViewById<CommonButton>(R.id.ok_button).onClick {

        }
        findViewById<CommonButton>(R.id.cancel_button).onClick {

        }
    }

    fun alert(
        reason: AlertReason,
        title: String?, message: String?,
        left: Triple<String, Boolean, (() -> Unit)?>,
        right: Triple<String, Boolean, (() -> Unit)?>,
        hideClose: Boolean = true,
        isIdentitySelect: Boolean = false
    ) {
        mAlertReason = reason
        visibility = View.VISIBLE
        // consume clicks so they don't reach the views underneath
        onClick {

        }
        findViewById<ImageView>(R.id.close).visibility = if (hideClose) View.GONE else View.VISIBLE
        findViewById<ImageView>(R.id.close).onClick {
            mOnDismiss?.invoke()
        }
        findViewById<AppCompatTextView>(R.id.dialog_title).text = title
        // Only null hides the title; an empty string keeps it visible with no text.
        findViewById<AppCompatTextView>(R.id.dialog_title).visibility = if (title == null) View.GONE else View.VISIBLE
        findViewById<AppCompatTextView>(R.id.dialog_message).text = message
        findViewById<AppCompatTextView>(R.id.dialog_message).visibility = if (message == null) View.GONE else View.VISIBLE
        findViewById<CommonButton>(R.id.ok_button).text = right.first
        // The left Triple drives cancel_button and the right Triple drives ok_button.
        findViewById<CommonButton>(R.id.cancel_button).text = left.first
        findViewById<CommonButton>(R.id.ok_button).onClick {
            // Dismissal runs before the button's own action. If that action calls alert() again,
            // the new contents and handlers are not undone by the dismiss.
            if (right.second) {
                mOnDismiss?.invoke()
            }
            right.third?.invoke()
        }
        findViewById<CommonButton>(R.id.cancel_button).onClick {
            if (left.second) {
                mOnDismiss?.invoke()
            }
            left.third?.invoke()
        }
        // The margin, bold 16dp message and button colours are set only here. Neither dismiss()
        // nor a later alert() resets them.
        if (isIdentitySelect){
            findViewById<LinearLayout>(R.id.dialog_text).margin(null,UiUtil.dp2px(25f))
            findViewById<AppCompatTextView>(R.id.dialog_message).setTextSize(TypedValue.COMPLEX_UNIT_DIP,16f)
            findViewById<AppCompatTextView>(R.id.dialog_message).typeface = Typeface.DEFAULT_BOLD
            findViewById<CommonButton>(R.id.ok_button).setNormalColor(
                ResourcesCompat.getColor(resources, R.color.BG, null),
                ResourcesCompat.getColor(resources,R.color.F1,null)
            )
        }
    }

    fun setMessageTextGravity(gravity: Int) {
        findViewById<AppCompatTextView>(R.id.dialog_message).gravity = gravity
    }
}
