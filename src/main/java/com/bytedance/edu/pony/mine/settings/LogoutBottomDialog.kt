/*
 * Shows a full-width dialog pinned to the bottom of the screen with a log-out choice and a cancel
 * choice, and keeps the navigation bar hidden while it is open. onCreate hides the bar and
 * installs a listener that re-applies the hide flags whenever system UI visibility changes. It
 * then inflates settings_menu_logout and wires both TextViews to the OnClickItemListener, passing
 * this dialog and the clicked view's id. onAttachedToWindow reports the popup through
 * SettingsHitPoint.
 */
package com.bytedance.edu.pony.mine.settings

import android.app.Activity
import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.bytedance.edu.pony.mine.R
import com.bytedance.edu.pony.mine.statistics.SettingsHitPoint
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.pony.guix.dialog.BaseDialog

/**
 * The dialog neither dismisses itself nor logs out on a click; both are left to
 * mOnClickItemListener.
 */
class LogoutBottomDialog(val activity: Activity, private val mOnClickItemListener: OnClickItemListener) :
    BaseDialog(activity, R.style.BottomDialog) {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Each method here first calls PatchProxy.proxy with its own number; when the result
        // isSupported, the whole body is skipped, including the super call.
        if (PatchProxy.proxy(arrayOf(savedInstanceState), this, changeQuickRedirect, false, 10649).isSupported) {
            return
        }
        super.onCreate(savedInstanceState)
        window?.decorView?.setPadding(0, 0, 0, 0)
        window?.decorView?.systemUiVisibility = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
        // Set a listener to be notified when the most visible decor element,
        // such as the status bar or the navigation bar, change visibility.
        window?.decorView?.setOnSystemUiVisibilityChangeListener { i ->
            if (PatchProxy.proxy(
                    arrayOf(Integer.valueOf(i)),
                    this,
                    changeQuickRedirect,
                    false,
                    10645
                ).isSupported
            ) {
                return@setOnSystemUiVisibilityChangeListener
            }
            // From KITKAT on, IMMERSIVE_STICKY lets a swipe reveal the bar briefly before it hides
            // again; older versions use LOW_PROFILE instead.
            val uiOptions = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY else
                View.SYSTEM_UI_FLAG_LOW_PROFILE or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
            window?.decorView?.systemUiVisibility = uiOptions
        }
        this.setContentView(R.layout.settings_menu_logout)
        val window = this.window
        // The gravity and size are set after setContentView, on the attributes object in place:
        // full screen width, and height that follows the content.
        if (window != null) {
            window.setGravity(Gravity.BOTTOM)
            val layoutParams = window.attributes
            if (layoutParams != null) {
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
            }
        }

        this.findViewById<TextView>(R.id.log_out)!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (PatchProxy.proxy(
                        arrayOf<Any?>(v),
                        this,
                        changeQuickRedirect,
                        false,
                        10646
                    ).isSupported
                ) {
                    return
                }
                // The id read back from the view equals R.id.log_out, so a listener tells the two
                // choices apart by comparing which against R.id.log_out and R.id.cancel.
                mOnClickItemListener.onItemClick(this@LogoutBottomDialog, findViewById<TextView>(R.id.log_out)!!.id)
            }
        })
        this.findViewById<TextView>(R.id.cancel)!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (PatchProxy.proxy(
                        arrayOf<Any?>(v),
                        this,
                        changeQuickRedirect,
                        false,
                        10647
                    ).isSupported
                ) {
                    return
                }
                mOnClickItemListener.onItemClick(this@LogoutBottomDialog, findViewById<TextView>(R.id.cancel)!!.id)
            }
        })

    }

    override fun onAttachedToWindow() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 10648).isSupported) {
            return
        }
        super.onAttachedToWindow()
        // The event is reported after super on each attach to the window, not once at creation.
        SettingsHitPoint.popupLogout()
    }
}
