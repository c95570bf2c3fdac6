/*
 * Shows a full-width logout confirmation dialog anchored to the bottom of the screen, keeping the
 * navigation bar hidden. A click on the log-out or cancel view goes to the caller's
 * OnClickItemListener with this dialog and the clicked view's id. The dialog never dismisses
 * itself, so closing it and logging out are left to the listener. Showing it is reported to
 * SettingsHitPoint once its window attaches.
 */
package com.bytedance.edu.pony.settings

import android.app.Activity
import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.bytedance.edu.pony.framework.BaseDialog
import com.bytedance.edu.pony.settings.statistics.SettingsHitPoint
import kotlinx.android.synthetic.main.settings_menu_logout.*

class LogoutBottomDialog(val activity: Activity, private val mOnClickItemListener: OnClickItemListener) : BaseDialog(activity, R.style.BottomDialog) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Hide the navigation bar and hide it again whenever the system UI visibility changes
        window?.decorView?.setPadding(0, 0, 0, 0)
        window?.decorView?.systemUiVisibility = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
        val flag: Int = View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
        window?.decorView?.setOnSystemUiVisibilityChangeListener {
            val uiOptions: Int
            uiOptions =
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    flag or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                } else {
                    flag or View.SYSTEM_UI_FLAG_LOW_PROFILE
                }
            window?.decorView?.systemUiVisibility = uiOptions
        }

        // The content must be set before findViewById below can find the log-out and cancel views.
        setContentView(R.layout.settings_menu_logout)
        window?.run {
            setGravity(Gravity.BOTTOM)
            // The dialog spans the screen width, and its height fits the menu content.
            attributes?.apply {
                width = ViewGroup.LayoutParams.MATCH_PARENT
                height = ViewGroup.LayoutParams.WRAP_CONTENT
            }
        }

        findViewById<TextView>(R.id.log_out).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // log_out.id equals R.id.log_out, so listeners match `which` against R.id.log_out
                // or R.id.cancel.
                mOnClickItemListener.onItemClick(this@LogoutBottomDialog, log_out.id)
            }
        })

        findViewById<TextView>(R.id.cancel).setOnClickListener( object : View.OnClickListener {
            override fun onClick(view: View?) {
                mOnClickItemListener.onItemClick(this@LogoutBottomDialog, cancel.id)
            }
        })
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Reported on window attach, when the dialog is actually shown, rather than in onCreate.
        SettingsHitPoint.popupLogout()
    }
}
