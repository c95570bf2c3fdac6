/*
 * Builds a confirmation dialog from optional texts and button callbacks. onCreate inflates the
 * layout, makes the dialog non-cancelable, fills the views and styles the window. show then plays
 * a scale-in animation on the container, and detaching from the window cancels that animation.
 * Every button and the close icon run their callback first and then dismiss the dialog.
 */
package com.bytedance.noteui

import android.content.Context
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.view.View
import android.view.animation.PathInterpolator
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.bytedance.edu.pony.utils.onClick
import com.bytedance.edu.pony.utils.animation.dsl.ValueAnim
import com.bytedance.edu.pony.utils.animation.dsl.autoValueAnim
import com.bytedance.pony.guix.dialog.BaseDialog

/**
 * Confirmation dialog with an optional title, message, cancel button and close icon.
 */
class NoteDeleteDialog(
    context : Context,
    private val title : String?,
    private val message : String?,
    private val ok : Pair<String, (() -> Unit)?>,
    private val cancel : Pair<String, (() -> Unit)?>? = null,
    private val closeBlock : (() -> Unit)? = null,
    private val needCloseIcon : Boolean = true
) : BaseDialog(context, R.style.Delete_Dialog_Theme) {

    /**
     * Holds the running scale animation so that it can be cancelled on detach; each call to show
     * replaces it.
     */
    private var mScaleAnim: ValueAnim? = null

    /**
     * Content must be set before initView, because initView looks up and non-null-asserts views
     * from note_delete_dialog.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.note_delete_dialog)
        // Back press and outside touches can't dismiss the dialog, so only the ok, cancel and
        // close controls close it.
        setCancelable(false)
        initView()
        windowDeploy()
    }

    //设置窗口显示
    private fun windowDeploy() {
        // An empty bitmap drawable replaces the default window background, so only the layout's
        // own background shows.
        window?.setBackgroundDrawable(BitmapDrawable())
        window?.setWindowAnimations(com.bytedance.noteui.R.style.DeleteDialogAnim)
    }

    override fun show() {
        super.show()
        // The container scales from 0.8 to 1 over 300 ms. The interpolator's first control point
        // has y 1.3, so the scale briefly passes 1 before it settles back at 1.
        mScaleAnim = autoValueAnim {
            values = floatArrayOf(0.8f, 1f)
            duration = 300L
            interpolator = PathInterpolator(0.3f, 1.3f, 0.3f, 1f)
            action {
                findViewById<ConstraintLayout>(R.id.container)!!.scaleX = it as Float
                findViewById<ConstraintLayout>(R.id.container)!!.scaleY = it
            }
        }
    }

    override fun onDetachedFromWindow() {
        // Stops the animation from setting the container's scale after the window is gone.
        mScaleAnim?.cancel()
        super.onDetachedFromWindow()
    }


    private fun initView() {
        // The close icon calls closeBlock (if one is set) before it dismisses. With needCloseIcon
        // false, the icon is hidden and has no click handler.
        if (needCloseIcon) {
            findViewById<ImageView>(R.id.close)!!.visibility = View.VISIBLE
            findViewById<ImageView>(R.id.close)!!.onClick {
                closeBlock?.invoke()
                this.dismiss()
            }
        } else {
            findViewById<ImageView>(R.id.close)!!.visibility = View.GONE
        }

        // Only null hides the title, so an empty title still shows as a visible blank view.
        if (title == null) {
            findViewById<AppCompatTextView>(R.id.dialog_title)!!.visibility = View.GONE
        } else {
            findViewById<AppCompatTextView>(R.id.dialog_title)!!.apply {
                text = title
                visibility = View.VISIBLE
            }
        }

        // The message is hidden when it is null or empty, unlike the title, which is hidden only
        // when null.
        if (message.isNullOrEmpty()) {
            findViewById<AppCompatTextView>(R.id.dialog_message)!!.visibility = View.GONE
        } else {
            findViewById<AppCompatTextView>(R.id.dialog_message)!!.apply {
                text = message
                visibility = View.VISIBLE
            }
        }

        // The first value is the button label. A null callback in the second value makes the
        // button only dismiss.
        ok.apply {
            findViewById<TextView>(R.id.ok_button)!!.apply {
                text = first
                onClick {
                    second?.invoke()
                    dismiss()
                }
            }
        }

        // The cancel button is made visible and wired only when a cancel pair is given. Otherwise
        // it keeps whatever state the layout defines.
        cancel?.let { cancelPair ->
            findViewById<TextView>(com.bytedance.noteui.R.id.cancel_button)!!.apply {
                visibility = View.VISIBLE
                text = cancelPair.first
                onClick {
                    cancelPair.second?.invoke()
                    dismiss()
                }
            }
        }
    }
}
