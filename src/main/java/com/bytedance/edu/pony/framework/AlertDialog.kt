/*
 * Shows a non-cancelable dialog built from the alert_dialog layout, filling in the title, the
 * message and up to two buttons from the constructor values. onCreate sets the content view before
 * initView runs, because initView looks up every view with findViewById and asserts it is
 * non-null. Each handler for the close icon, ok or cancel runs its optional action and then
 * dismisses the dialog. A clicked view with no id skips the clickEnable check; otherwise
 * clickEnable decides whether the click is acted on.
 */
package com.bytedance.edu.pony.framework

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.view.isVisible
import com.bytedance.edu.pony.base.R
import com.bytedance.edu.pony.framework.widgets.CommonButton
import com.bytedance.em.lib.extensions.clickEnable
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

/**
 * ok and cancel each pair a button label with an optional action, and a null action still
 * dismisses the dialog. A null cancel leaves the cancel button as the layout defines it.
 */
class AlertDialog(
        context: Context,
        private val title: String?,
        private val message: String?,
        private val ok: Pair<String, (() -> Unit)?>,
        private val cancel: Pair<String, (() -> Unit)?>? = null,
        internal val closeBlock: (() -> Unit)? = null,
        private val needCloseIcon: Boolean = true
) :
        BaseDialog(context, R.style.Dialog_Base_Theme) {


    override fun onCreate(savedInstanceState: Bundle?) {
        // When PatchProxy reports the call as supported, nothing else runs, not even
        // super.onCreate.
        if (PatchProxy.proxy(arrayOf(savedInstanceState), this, changeQuickRedirect, false, 3499).isSupported) {
            return
        }
        super.onCreate(savedInstanceState)
        setContentView(R.layout.alert_dialog)
        // Back presses and outside touches are ignored, so only the dialog's own handlers or an
        // external dismiss call close it.
        setCancelable(false)
        initView()
    }


    private fun initView() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 3498).isSupported) {
            return
        }
        if (needCloseIcon) {
            findViewById<ImageView>(R.id.close)!!.isVisible = true
            findViewById<ImageView>(R.id.close)!!.setOnClickListener { view ->
                if (PatchProxy.proxy(arrayOf(view), this, changeQuickRedirect, false, 3497).isSupported) {
                    return@setOnClickListener
                }
                // Views without an id bypass the clickEnable gate and always act.
                if (view.id == View.NO_ID) {
                    closeBlock?.invoke()
                    dismiss()
                    return@setOnClickListener
                }
                if (!view.clickEnable()) {
                    return@setOnClickListener
                }
                // The callback runs before dismiss, so it sees the dialog still showing.
                closeBlock?.invoke()
                dismiss()
            }
        } else {
            findViewById<ImageView>(R.id.close)!!.isVisible = false
        }

        // Only null hides the title; an empty string keeps the title view visible with no text.
        if (title == null) {
            findViewById<AppCompatTextView>(R.id.dialog_title)!!.isVisible = false
        } else {
            findViewById<AppCompatTextView>(R.id.dialog_title)!!.text = title
            findViewById<AppCompatTextView>(R.id.dialog_title)!!.isVisible = true
        }

        // A null message leaves the message view in its layout state rather than hiding it.
        if (message != null) {
            findViewById<AppCompatTextView>(R.id.dialog_message)!!.text = message
            findViewById<AppCompatTextView>(R.id.dialog_message)!!.isVisible = true
        }

        val (okText, okAction) = ok
        findViewById<CommonButton>(R.id.ok_button)!!.let {
            it.text = okText
            it.setOnClickListener { view ->
                if (PatchProxy.proxy(arrayOf(view), this, changeQuickRedirect, false, 3495).isSupported) {
                    return@setOnClickListener
                }
                if (view.id == View.NO_ID) {
                    okAction?.invoke()
                    dismiss()
                    return@setOnClickListener
                }
                if (!view.clickEnable()) {
                    return@setOnClickListener
                }
                okAction?.invoke()
                dismiss()
            }
        }
        if (cancel != null) {
            findViewById<CommonButton>(R.id.cancel_button)!!.apply {
                isVisible = true
                text = cancel.first
                setOnClickListener { view ->
                    if (PatchProxy.proxy(arrayOf(view), this, changeQuickRedirect, false, 3496).isSupported) {
                        return@setOnClickListener
                    }
                    if (view.id == View.NO_ID) {
                        cancel.second?.invoke()
                        dismiss()
                        return@setOnClickListener
                    }
                    if (!view.clickEnable()) {
                        return@setOnClickListener
                    }
                    cancel.second?.invoke()
                    dismiss()
                }
            }
        }
    }


    companion object {

        /**
         * Shared by every instance through the companion and passed to each PatchProxy.proxy call;
         * it is null until assigned elsewhere.
         */
        var changeQuickRedirect: ChangeQuickRedirect? = null

    }
}
