/*
 * Shows a bottom-anchored, full-width dialog whose content is a OneMoreLessonConfirmView. The view
 * is built from the activity, this dialog, the lesson list, the robot flag, the click handler and
 * the subject to show. onCreate hides the navigation bar and registers a listener that hides it
 * again each time the system UI visibility changes. The window animation style is applied only in
 * show(), after the base dialog is shown.
 */
package com.bytedance.edu.pony.study.widgets

import android.app.Activity
import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import com.bytedance.edu.pony.study.R
import com.bytedance.pony.guix.dialog.BaseDialog
import com.bytedance.pony.xspace.network.rpc.common.Subject
import com.bytedance.pony.xspace.network.rpc.student.SubjectMoreLesson

class OneMoreLessonDialog(
    val activity: Activity,
    private val subjectMoreLessons: List<SubjectMoreLesson>,
    private val fromRobot: Boolean = false,
    private val subjectShow: Subject?,
    private val clickHandler: ((Any) -> Unit)? = null
) :
    BaseDialog(activity, R.style.BottomDialog) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        window?.decorView?.setPadding(0, 0, 0, 0)
        window?.decorView?.systemUiVisibility = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION

        // Keep the navigation bar hidden whenever the system shows it again
        window?.decorView?.setOnSystemUiVisibilityChangeListener {
            // From KitKat on, immersive sticky mode is available, so a swipe shows the bars only
            // briefly. Older versions fall back to low-profile mode alongside the hide flags.
            val decorViewFlags = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
            } else {
                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_LOW_PROFILE
            }
            window?.decorView?.systemUiVisibility = decorViewFlags
        }
        // The dialog passes itself in, so the content view can dismiss it.
        setContentView(OneMoreLessonConfirmView(activity, this, subjectMoreLessons, fromRobot, clickHandler,subjectShow))
        window?.run {
            setGravity(Gravity.BOTTOM)
            //设置宽高
            val p = attributes
            // Only width and height are changed here. The other window attributes keep the values
            // set by the style and base dialog.
            if (p != null) {
                p.width = WindowManager.LayoutParams.MATCH_PARENT
                p.height = WindowManager.LayoutParams.WRAP_CONTENT
            }
        }
    }

    override fun show() {
        super.show()
        // This runs after super.show(), so the animation style is set on a window that is already
        // showing.
        window?.setWindowAnimations(R.style.DialogAnimationOnlyExit)
    }
}
