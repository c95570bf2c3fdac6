/*
 * Shows a bottom-anchored dialog that lists a day's lessons with their recommendation reasons.
 * onCreate clears the decor padding, hides the navigation bar and keeps it hidden, then builds a
 * FeedsRecomdReasonView bound to dayLesson. It sets the view as content and pins the window to the
 * bottom at full width and a fixed 637 dp height. The view's close button is wired back to
 * cancel().
 */
package com.bytedance.edu.pony.study.widgets

import android.app.Activity
import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import com.bytedance.edu.pony.study.R
import com.bytedance.edu.pony.utils.ui.UiUtil
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.pony.guix.dialog.BaseDialog
import com.bytedance.pony.xspace.network.rpc.student.DayLesson

class FeedsRecomdReasonDialog(
    val activity: Activity, val dayLesson: DayLesson
) : BaseDialog(activity, R.style.BottomDialog) {

    override fun onCreate(savedInstanceState: Bundle?) {
        // When PatchProxy reports the call as supported, onCreate returns before super.onCreate,
        // so none of the setup below runs.
        if (PatchProxy.proxy(arrayOf(savedInstanceState), this, changeQuickRedirect, false, 12857).isSupported) {
            return
        }
        super.onCreate(savedInstanceState)
        // Zero decor padding lets the content view sit flush against the window edges.
        window?.decorView?.setPadding(0, 0, 0, 0)
        window?.decorView?.systemUiVisibility = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
        // hide the navigation bar again whenever the system brings it back
        window?.decorView?.setOnSystemUiVisibilityChangeListener {
            val uiOptions = (View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION).let {
                // On KitKat and later, the sticky immersive flag is added. Older versions get the
                // dimmed low-profile flag instead.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    it or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                } else {
                    it or View.SYSTEM_UI_FLAG_LOW_PROFILE
                }
            }

            window?.decorView?.systemUiVisibility = uiOptions
        }

        val recomdView = FeedsRecomdReasonView(activity).apply {
            // The close callback calls cancel(), so any cancel listener runs as well as the
            // dismissal.
            bindData(dayLesson) {
                cancel()
            }
        }
        setContentView(recomdView)

        // Window size and gravity are set after setContentView. The height is 637 dp converted to
        // pixels, not wrap-content.
        window?.apply {
            setGravity(Gravity.BOTTOM)
            attributes?.apply {
                width = ViewGroup.LayoutParams.MATCH_PARENT
                height = UiUtil.dp2px(637f)
            }
        }
    }

    companion object {
        /**
         * Passed to every PatchProxy.proxy call in this class; it is null unless assigned
         * elsewhere.
         */
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
