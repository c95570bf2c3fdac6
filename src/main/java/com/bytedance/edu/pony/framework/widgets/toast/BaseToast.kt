/*
 * Toast whose view is the inflated common_toast layout, holding a centered message and an optional
 * icon. The provider fills both for each queued item and then calls show. show first lets
 * CompatToastUtil patch the toast's internals on the one affected Android version, then runs the
 * platform show.
 */
package com.bytedance.edu.pony.framework.widgets.toast

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.annotation.DrawableRes

import com.bytedance.edu.pony.base.R
import com.bytedance.edu.pony.utils.ui.UiUtil

/**
 * 基本Toast
 *
 */
open class BaseToast(context: Context): Toast(context){

    private val mContentView: View = LayoutInflater.from(context).inflate(R.layout.common_toast, null)

    private val mMsg: TextView = mContentView.findViewById(R.id.toast_msg)!!
    private val mIcon: ImageView = mContentView.findViewById(R.id.toast_icon)!!

    init {
        setView(mContentView)
        // 264 dp is converted to device pixels to cap the message width.
        mMsg.maxWidth = UiUtil.dp2px(context,MAX_SINGLE_LINE_CONTENT_LENGTH)
        mMsg.gravity = Gravity.CENTER
    }

    fun setMessage(msg: String?) {
        // A null message leaves the previous text in place.
        msg?.let { mMsg.text = it }
    }

    override fun show() {
        CompatToastUtil.tryCompat(this)
        super.show()
    }

    fun setIcon(@DrawableRes icon: Int) {
        // -1 is ToastUtil's default icon value and hides the icon view so it takes no space.
        if (icon == -1) {
            mIcon.visibility = View.GONE
        } else {
            mIcon.visibility = View.VISIBLE
            mIcon.setImageResource(icon)
        }
    }
}
