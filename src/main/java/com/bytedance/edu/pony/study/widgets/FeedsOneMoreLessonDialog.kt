/*
 * Shows the extra-lesson list as a full-width bottom dialog with the navigation bar hidden.
 * onCreate styles the window and builds the confirm view with this dialog, so its rows can dismiss
 * it. The close button is routed to cancel().
 */
package com.bytedance.edu.pony.study.widgets

import android.app.Activity
import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import com.bytedance.edu.pony.framework.BaseDialog
import com.bytedance.pony.xspace.network.rpc.student.MoreLesson
import com.bytedance.edu.pony.study.R

class FeedsOneMoreLessonDialog(val activity: Activity, private val lessons: List<MoreLesson>, private val clickHandler: ((Any) -> Unit)? = null) :
        BaseDialog(activity, R.style.BottomDialog) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window?.decorView?.setPadding(0, 0, 0, 0)
        window?.decorView?.systemUiVisibility = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
        // Any system UI change, such as the user bringing the bar back, hides navigation again:
        // API 19 and up use sticky immersive mode, and older versions fall back to low profile.
        window?.decorView?.setOnSystemUiVisibilityChangeListener {
            val options = when {
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT -> View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                else -> View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_LOW_PROFILE
            }
            window?.decorView?.systemUiVisibility = options
        }

        val feedsOneMoreLessonConfirmView = FeedsOneMoreLessonConfirmView(activity, this)
        feedsOneMoreLessonConfirmView.bindData(lessons, clickHandler) {
            // Uses cancel() rather than dismiss(), so a cancel listener, if one is set, runs only
            // for the close button.
            cancel()
        }
        setContentView(feedsOneMoreLessonConfirmView)
        window?.setGravity(Gravity.BOTTOM)
        window?.attributes?.width = ViewGroup.LayoutParams.MATCH_PARENT
        window?.attributes?.height = ViewGroup.LayoutParams.WRAP_CONTENT
    }

    override fun show() {
        super.show()
        window?.setWindowAnimations(R.style.DialogAnimationOnlyExit)
    }
}
