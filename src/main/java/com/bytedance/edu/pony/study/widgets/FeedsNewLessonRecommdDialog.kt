/*
 * Wraps FeedsLessonRecommdView in a full-screen dialog that the user cannot dismiss. show starts
 * the view's animations and cancel stops them. The check button cancels the dialog and then runs
 * the caller's block.
 */
package com.bytedance.edu.pony.study.widgets

import android.app.Activity
import android.app.Dialog
import android.os.Build
import android.os.Bundle
import android.view.Window
import android.view.WindowManager

import com.bytedance.pony.xspace.network.rpc.student.RecommReason
import com.bytedance.edu.pony.study.R

class FeedsNewLessonRecommdDialog(
    val reason: RecommReason?,        //推荐理由信息
    val activity: Activity,
    private val block: () -> Unit
) : Dialog(activity, R.style.FullScreenDialog) {

    /**
     * Assigned in onCreate, which super.show() triggers on the first show, so startAnim finds it
     * set.
     */
    private lateinit var contentView: FeedsLessonRecommdView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The window feature must be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        contentView = FeedsLessonRecommdView(context).apply {
            bindData(reason)
            goCheck {
                // The dialog closes and its animations stop before the caller's work runs.
                cancel()
                block.invoke()
            }
        }
        setContentView(contentView)
        window?.let {
            it.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
            it.attributes?.let { lp ->
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    // On Android P and later, content may extend into the display cutout.
                    lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
                }
                lp.width = WindowManager.LayoutParams.MATCH_PARENT
                lp.height = WindowManager.LayoutParams.MATCH_PARENT
            }
        }
        // Back presses and outside taps do nothing, so the check button is the only way out.
        setCancelable(false)
    }

    override fun cancel() {
        super.cancel()
        contentView.dismiss()
    }

    override fun show() {
        super.show()
        contentView.startAnim()
    }
}
