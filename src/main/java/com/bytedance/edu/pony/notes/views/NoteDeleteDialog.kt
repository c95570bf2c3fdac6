/*
 * Shows a confirmation dialog with a title, a message, an ok button, an optional cancel button and
 * an optional close icon. onCreate inflates the layout, makes the dialog non-cancelable, binds the
 * views from the constructor arguments in initView, then sets up the window. show() starts a
 * scale-in animation on the container and keeps it in mScaleAnim, so onDetachedFromWindow can
 * cancel it. Every button and the close icon run their optional callback first, then dismiss the
 * dialog.
 */
package com.bytedance.edu.pony.notes.views

import android.content.Context
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.view.View
import android.view.animation.PathInterpolator
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.bytedance.edu.pony.notes.R
import com.bytedance.edu.pony.utils.animation.dsl.ValueAnim
import com.bytedance.edu.pony.utils.animation.dsl.autoValueAnim
import com.bytedance.edu.pony.utils.onClick
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.pony.guix.dialog.BaseDialog

/**
 * ok and cancel each pair a button label with an optional callback; closeBlock runs only when
 * needCloseIcon makes the close icon visible.
 */
class NoteDeleteDialog(
    context: Context,
    private val title: String?,
    private val message: String?,
    private val ok: Pair<String, (() -> Unit)?>,
    private val cancel: Pair<String, (() -> Unit)?>? = null,
    private val closeBlock: (() -> Unit)? = null,
    private val needCloseIcon: Boolean = true
) : BaseDialog(context, R.style.Delete_Dialog_Theme) {

    companion object {
        /**
         * This is passed to every PatchProxy.proxy call in this class; it is mutable and starts as
         * null.
         */
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    /**
     * This holds the animation started by show() so it can be cancelled on detach; it is null
     * until the first show().
     */
    private var mScaleAnim: ValueAnim? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // When PatchProxy.proxy reports isSupported, the rest of the method is skipped; every
        // method and click handler here begins with the same guard, each with its own number.
        if (PatchProxy.proxy(arrayOf(savedInstanceState), this, changeQuickRedirect, false, 11651).isSupported) {
            return
        }
        super.onCreate(savedInstanceState)
        setContentView(R.layout.note_delete_dialog)
        // Back presses and outside touches do not close the dialog, so the buttons and the close
        // icon dismiss it explicitly.
        setCancelable(false)
        initView()
        windowDeploy()
    }

    private fun windowDeploy() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 11653).isSupported) {
            return
        }
        val window = window
        // A BitmapDrawable with no bitmap draws nothing, so the theme's window background is
        // replaced by an empty one.
        window?.setBackgroundDrawable(BitmapDrawable())
        window?.setWindowAnimations(R.style.DeleteDialogAnim)
    }

    override fun show() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 11654).isSupported) {
            return
        }
        // super.show() runs first so the content view exists when the animation looks up
        // R.id.container.
        super.show()
        mScaleAnim = autoValueAnim {
            if (PatchProxy.proxy(arrayOf(this), this, changeQuickRedirect, false, 11649).isSupported) {
                return@autoValueAnim
            }

            // The scale goes from 0.8 to 1 over 300 ms. The curve's control point y of 1.3 lets
            // values pass 1 briefly before settling, which gives an overshoot.
            setValues(0.8f, 1f)
            duration = 300
            interpolator = PathInterpolator(0.3f, 1.3f, 0.3f, 1f)
            action { value: Any ->
                if (PatchProxy.proxy(arrayOf(value), this, changeQuickRedirect, false, 11648).isSupported) {
                    return@action
                }
                // Each frame's value is applied to both axes, so the container scales uniformly.
                findViewById<ConstraintLayout>(R.id.container)!!.scaleX = value as Float
                findViewById<ConstraintLayout>(R.id.container)!!.scaleY = (value as Number).toFloat()
            }
        }
    }

    override fun onDetachedFromWindow() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 11652).isSupported) {
            return
        }
        // Cancelling stops frame updates from reaching views whose window has gone.
        mScaleAnim?.cancel()
        super.onDetachedFromWindow()
    }

    private fun initView() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 11650).isSupported) {
            return
        }
        if (needCloseIcon) {
            findViewById<ImageView>(R.id.close)!!.visibility = View.VISIBLE
            findViewById<ImageView>(R.id.close)!!.onClick {
                if (PatchProxy.proxy(arrayOf(it), this, changeQuickRedirect, false, 11647).isSupported) {
                    return@onClick
                }
                closeBlock?.invoke()
                dismiss()
            }
        } else {
            findViewById<ImageView>(R.id.close)!!.visibility = View.GONE
        }

        // A null title hides the title view, but an empty title stays visible with empty text. The
        // message check below differs, because it hides on null or empty.
        if (title == null) {
            findViewById<AppCompatTextView>(R.id.dialog_title)!!.visibility = View.GONE
        } else {
            findViewById<AppCompatTextView>(R.id.dialog_title)!!.text = title
            findViewById<AppCompatTextView>(R.id.dialog_title)!!.visibility = View.VISIBLE
        }

        if (message.isNullOrEmpty()){
            findViewById<AppCompatTextView>(R.id.dialog_message)!!.visibility = View.GONE
        }else{
            findViewById<AppCompatTextView>(R.id.dialog_message)!!.text = message
            findViewById<AppCompatTextView>(R.id.dialog_message)!!.visibility = View.VISIBLE
        }

        // The ok button is always bound, and it dismisses the dialog even when its callback is
        // null.
        findViewById<TextView>(R.id.ok_button)!!.setText(ok.first)
        findViewById<TextView>(R.id.ok_button)!!.onClick {
            if (PatchProxy.proxy(arrayOf(it), this, changeQuickRedirect, false, 11645).isSupported) {
                return@onClick
            }
            ok.second?.invoke()
            dismiss()
        }

        // Without a cancel pair, the cancel button is left untouched, so its visibility comes from
        // the layout.
        cancel?.let { cancelPair ->
            findViewById<TextView>(R.id.cancel_button)!!.visibility = View.VISIBLE
            findViewById<TextView>(R.id.cancel_button)!!.setText(cancelPair.first)
            findViewById<TextView>(R.id.cancel_button)!!.onClick {
                if (PatchProxy.proxy(arrayOf(it), this, changeQuickRedirect, false, 11646).isSupported) {
                    return@onClick
                }
                cancelPair.second?.invoke()
                dismiss()
            }
        }
    }

}
