/*
 * Builds a toast whose view is an inflated layout holding a message and three optional icons.
 * Callers set the text, the icon placement and a duration derived from the text length. The
 * message width starts at the bounds below, and setIcon narrows it for side icons. show runs
 * CompatToastUtil.tryCompat on the toast before the platform show. Each public method first calls
 * PatchProxy and returns early when the result reports isSupported.
 */
package com.bytedance.edu.pony.utils.toast

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import com.bytedance.edu.pony.framework.widgets.toast.CompatToastUtil
import com.bytedance.edu.pony.utils.R
import com.bytedance.edu.pony.utils.ui.UiUtil
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

/**
 * Message width bounds in dp, converted to pixels in init. A left or right icon replaces them with
 * 194 and 40.
 */
const val MAX_SINGLE_LINE_CONTENT_LENGTH = 224F
const val MIN_SINGLE_LINE_CONTENT_LENGTH = 70F

open class BaseToast constructor(context: Context) : Toast(context) {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    /**
     * Inflated without a parent and installed as the toast's view in init; the four views below
     * are looked up in it.
     */
    private val mContentView: View =
        LayoutInflater.from(context).inflate(R.layout.pony_toast, null)
    private val mMsg: TextView = mContentView.findViewById(R.id.toast_msg)!!
    private val mIconLeft: ImageView = mContentView.findViewById(R.id.toast_icon_left)!!
    private val mIconRight: ImageView = mContentView.findViewById(R.id.toast_icon_right)!!
    private val mIconTop: ImageView = mContentView.findViewById(R.id.toast_icon_top)!!

    init {
        view = mContentView
        mMsg.maxWidth = UiUtil.dp2px(context, MAX_SINGLE_LINE_CONTENT_LENGTH)
        mMsg.minWidth = UiUtil.dp2px(context, MIN_SINGLE_LINE_CONTENT_LENGTH)
        mMsg.gravity = Gravity.CENTER
    }

    fun setMessage(msg: String?) {
        if (PatchProxy.proxy(arrayOf<Any?>(msg), this, changeQuickRedirect, false, 16430).isSupported) {
            return
        }
        if (msg != null) {
            mMsg.text = msg
        }
    }

    /**
     * Despite the name, this takes the message text. Text of 15 characters or fewer, such as
     * "Saved" (5), gives LENGTH_SHORT, and anything longer gives LENGTH_LONG. Null leaves the
     * duration unchanged.
     */
    fun setDuration(msg: String?) {
        if (PatchProxy.proxy(arrayOf<Any?>(msg), this, changeQuickRedirect, false, 16431).isSupported) {
            return
        }
        if (msg != null) {
            if (msg.length <= 15) {
                duration = LENGTH_SHORT
            } else {
                duration = LENGTH_LONG
            }
        }
    }

    override fun show() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 16432).isSupported) {
            return
        }
        CompatToastUtil.tryCompat(this)
        super.show()
    }

    fun setIcon(iconResId: Int, style: ToastStyle) {
        if (PatchProxy.proxy(arrayOf<Any>(iconResId, style), this, changeQuickRedirect, false, 16429).isSupported) {
            return
        }
        // -1 means no icon, so the views and width bounds are left as they are.
        if (iconResId == -1) {
            return
        }
        // A side icon shares the row with the text, so the text's width bounds shrink. A top icon
        // sits above the text and leaves the bounds alone.
        when (style) {
            ToastStyle.LEFT -> {
                mMsg.maxWidth = UiUtil.dp2px(194F)
                mMsg.minWidth = UiUtil.dp2px(40F)
                mIconLeft.visibility = View.VISIBLE
                mIconLeft.setImageResource(iconResId)
            }
            ToastStyle.RIGHT -> {
                mMsg.maxWidth = UiUtil.dp2px(194F)
                mMsg.minWidth = UiUtil.dp2px(40F)
                mIconRight.visibility = View.VISIBLE
                mIconRight.setImageResource(iconResId)
            }
            ToastStyle.TOP -> {
                mIconTop.visibility = View.VISIBLE
                mIconTop.setImageResource(iconResId)
            }
        }
    }
}
