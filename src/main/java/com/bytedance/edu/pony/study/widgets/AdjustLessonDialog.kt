/*
 * Shows a non-cancelable dialog with an optional title and message, a confirm button and an
 * optional cancel button, each button given as a label paired with a nullable callback. Confirm
 * shows a loading overlay, runs its callback and keeps the dialog open, ignoring further presses
 * while the overlay is visible. Cancel hides the overlay, runs its callback and dismisses. Every
 * method first calls PatchProxy with its own id and returns early when that call reports
 * supported.
 */
package com.bytedance.edu.pony.study.widgets

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.core.view.isVisible
import com.bytedance.edu.pony.study.R
import com.bytedance.edu.pony.utils.onClick
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.PatchProxyResult
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.pony.guix.dialog.BaseDialog
import kotlinx.android.synthetic.main.adjust_lesson_dialog.*
import kotlin.Pair

/**
 *  调整课程对话框，点击确认后显示加载状态
 */
class AdjustLessonDialog(
    context: Context,
    private val title: String?,
    private val message: String?,
    private val ok: Pair<String, (() -> Unit)?>,
    private val cancel: Pair<String, (() -> Unit)?>? = null,
) : BaseDialog(context, R.style.Dialog_Base_Theme) {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null;
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        if (PatchProxy.proxy(arrayOf<Any?>(savedInstanceState), this, changeQuickRedirect, false, 12807).isSupported) {
            return
        }
        super.onCreate(savedInstanceState)
        setContentView(R.layout.adjust_lesson_dialog)
        // Back presses and outside touches do not close the dialog, so only the cancel button or a
        // dismiss from the caller can close it.
        setCancelable(false)
        // Must come after setContentView, because the synthetic view properties resolve against
        // this layout.
        initView()
    }

    private fun initView() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 12806).isSupported) {
            return
        }
        if (title == null) {
            dialog_title.visibility = View.GONE
        } else {
            dialog_title.text = title
            dialog_title.visibility = View.VISIBLE
        }

        // A null message leaves the view's layout-defined visibility unchanged, whereas a null
        // title is hidden explicitly.
        message?.let {
            dialog_message.text = it
            dialog_message.visibility = View.VISIBLE
        }

        val (text, action) = ok
        ok_button.text = text
        ok_button.onClick {
            if (PatchProxy.proxy(arrayOf<Any?>(it), this, changeQuickRedirect, false, 12804).isSupported) {
                return@onClick
            }
            // ignore repeated clicks while loading
            if (dark_loading_view.visibility == View.VISIBLE) {
                return@onClick
            }
            showHideLoading(true)
            // The overlay is already visible when the callback runs, so isLoading() returns true
            // inside it; the callback or the caller has to hide the overlay or dismiss the dialog.
            action?.invoke()
        }

        cancel?.let {
            cancel_button.isVisible = true
            val (cancelText, cancelAction) = it
            cancel_button.text = cancelText
            cancel_button.onClick {
                if (PatchProxy.proxy(arrayOf<Any?>(it), this, changeQuickRedirect, false, 12805).isSupported) {
                    return@onClick
                }
                showHideLoading(false)
                cancelAction?.invoke()
                dismiss()
            }
        }
    }

    fun showHideLoading(show: Boolean) {
        // The Boolean is passed to PatchProxy as a byte, 1 for true and 0 for false.
        if (PatchProxy.proxy(arrayOf<Any?>((if (show) 1 else 0).toByte()), this, changeQuickRedirect, false, 12808).isSupported) {
            return
        }
        dark_loading_view.isVisible = show
    }

    fun isLoading(): Boolean {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 12809)
        if (result.isSupported) {
            return result.result as Boolean
        }
        return dark_loading_view.visibility == View.VISIBLE
    }
}
