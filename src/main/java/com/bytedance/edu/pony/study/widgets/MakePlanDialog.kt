/*
 * Shows a modal dialog with an optional title, message and network picture, a required OK button,
 * an optional cancel button and a close icon. The constructor captures all content. onCreate sets
 * the layout, turns off cancelling and then runs initView, so every view lookup happens after
 * setContentView. Each button runs its callback, if one is present, and then dismisses the dialog.
 */
package com.bytedance.edu.pony.study.widgets

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.appcompat.widget.AppCompatTextView

import com.bytedance.edu.pony.study.R
import com.bytedance.edu.pony.utils.onClick
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.pony.guix.dialog.BaseDialog
import com.bytedance.pony.guix.widgets.CommonButton
import com.bytedance.pony.xspace.imageload.ImageLoadUtil

import kotlin.Pair
import kotlin.Unit

class MakePlanDialog(
    context: Context,
    private val title: String?,
    private val message: String?,
    private val pictureUrl: String?,
    private val ok: Pair<String, (() -> Unit)?>,
    private val cancel: Pair<String, (() -> Unit)?>? = null,
    private val closeBlock: (() -> Unit)? = null,
) : BaseDialog(context, R.style.Dialog_Base_Theme) {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        if (PatchProxy.proxy(arrayOf<Any?>(savedInstanceState), this, changeQuickRedirect, false, 12912).isSupported) {
            return
        }
        super.onCreate(savedInstanceState)
        setContentView(R.layout.make_plan_dialog)
        // Back-key cancelling is off, so the dialog closes only through the OK, cancel or close
        // buttons.
        setCancelable(false)
        // This must follow setContentView; otherwise findViewById returns null and the !! lookups
        // throw.
        initView()
    }

    private fun initView() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 12911).isSupported) {
            return
        }
        if (title == null) {
            findViewById<AppCompatTextView>(R.id.dialog_title)!!.visibility = View.GONE
        } else {
            findViewById<AppCompatTextView>(R.id.dialog_title)!!.text = title
            findViewById<AppCompatTextView>(R.id.dialog_title)!!.visibility = View.VISIBLE
        }

        // A null message leaves the message view at whatever visibility the layout gives it.
        message?.let {
            findViewById<AppCompatTextView>(R.id.dialog_message)!!.text = it
            findViewById<AppCompatTextView>(R.id.dialog_message)!!.visibility = View.VISIBLE
        }

        // The container is made visible before the image is loaded into the ImageView inside it.
        pictureUrl?.let {
            findViewById<LinearLayout>(R.id.dialog_image)!!.visibility = View.VISIBLE
            ImageLoadUtil.loadNetImage(findViewById<ImageView>(R.id.dialog_pic)!!, it)
        }

        ok.let { okPair ->
            findViewById<CommonButton>(R.id.ok_btn)!!.text = okPair.first
            // The callback runs before dismiss; a null callback only dismisses.
            findViewById<CommonButton>(R.id.ok_btn)!!.onClick {
                okPair.second?.invoke()
                dismiss()
            }
        }

        // With no cancel pair, the cancel button keeps its layout default visibility and gets no
        // click handler.
        cancel?.let { cancelPair ->
            findViewById<CommonButton>(R.id.cancel_btn)!!.visibility = View.VISIBLE
            findViewById<CommonButton>(R.id.cancel_btn)!!.text = cancelPair.first
            findViewById<CommonButton>(R.id.cancel_btn)!!.onClick {
                cancelPair.second?.invoke()
                dismiss()
            }
        }

        // The close icon is always wired; a null closeBlock still dismisses.
        findViewById<ImageView>(R.id.close_btn)!!.onClick {
            closeBlock?.invoke()
            dismiss()
        }
    }
}
