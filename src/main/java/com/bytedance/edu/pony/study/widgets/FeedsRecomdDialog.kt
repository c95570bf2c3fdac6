/*
 * Shows a day lesson's recommendation reason in a bottom dialog, with the same navigation hiding
 * as the extra-lesson dialog but a fixed height. The reason view is bound with the lesson and a
 * block that cancels this dialog.
 */
package com.bytedance.edu.pony.study.widgets

import android.app.Activity
import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import com.bytedance.edu.pony.framework.BaseDialog
import com.bytedance.pony.xspace.network.rpc.student.DayLesson
import com.bytedance.edu.pony.study.R
import com.bytedance.edu.pony.utils.ui.UiUtil

class FeedsRecomdDialog(val activity: Activity, val dayLesson: DayLesson) : BaseDialog(activity, R.style.BottomDialog) {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window?.decorView?.setPadding(0, 0, 0, 0)
        window?.decorView?.systemUiVisibility = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
        // Applies the hidden navigation flags again whenever system UI visibility changes,
        // choosing sticky immersive mode from API 19.
        window?.decorView?.setOnSystemUiVisibilityChangeListener {
            val options = when {
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT -> View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                else -> View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_LOW_PROFILE
            }
            window?.decorView?.systemUiVisibility = options
        }

        val feedsOneMoreLessonConfirmView = FeedsRecomdReasonView(activity)
        feedsOneMoreLessonConfirmView.bindData(dayLesson) {
            cancel()
        }
        setContentView(feedsOneMoreLessonConfirmView)
        window?.setGravity(Gravity.BOTTOM)
        window?.attributes?.width = ViewGroup.LayoutParams.MATCH_PARENT
        // Fixed at 637 dp converted to pixels, unlike the wrap-content height of the extra-lesson
        // dialog.
        window?.attributes?.height = UiUtil.dp2px(637f)
    }
}
