/*
 * Shows content in a bottom-sheet dialog wrapped in a frame holding a title, assist text, a close
 * icon and an optional button; heightPercent in 0..1 picks a fixed-height frame layout, and other
 * values pick a wrap-content one. setContentView puts the caller's view in place of a placeholder
 * inside the frame and makes the frame the dialog content. That must come before show. show
 * returns without showing if the sheet container is missing; otherwise it expands the sheet and
 * sizes the frame.
 */
package com.bytedance.pony.guix.halfScreenDialog

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.bytedance.edu.pony.utils.padding
import com.bytedance.edu.pony.utils.setHeight
import com.bytedance.edu.pony.utils.ui.UiUtil
import com.bytedance.pony.guix.R
import com.bytedance.pony.guix.button.PonyButton
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog

/**
 * 半屏弹窗，默认高度为内容高度，可以传入页面高度比例
 * @param context Activity context
 * @param heightPercent 可选的高度屏幕比例
 */
open class HalfScreenDialog constructor(
    context: Context,
    private val heightPercent: Float = -1f
) :
    BottomSheetDialog(
        context,
        if (heightPercent == 1f) R.style.FullBottomSheetDialogStyle else 0
    ) {

    /**
     * The default -1 falls outside 0..1 and selects the wrap layout, while 1 also selects the
     * full-screen style in the superclass call.
     */
    private val finalView: View = if (heightPercent in 0f..1f) {
        layoutInflater.inflate(R.layout.solid_base_half_dialog, null)
    } else {
        layoutInflater.inflate(R.layout.wrap_base_half_dialog, null)
    }
    private var mBehavior: BottomSheetBehavior<View>? = null

    override fun show() {
        val bottomSheet =
            findViewById<ViewGroup>(R.id.design_bottom_sheet)
                ?: return
        mBehavior = BottomSheetBehavior.from(
            bottomSheet
        )
        // Skipping the collapsed state means a drag down dismisses the sheet instead of stopping
        // at a peek height.
        mBehavior?.skipCollapsed = true
        mBehavior?.state = BottomSheetBehavior.STATE_EXPANDED
        if (window != null) {
            val design_bottom_sheet: View =
                window!!.findViewById(com.google.android.material.R.id.design_bottom_sheet)
            design_bottom_sheet.setBackgroundColor(UiUtil.getColor(window!!.context, android.R.color.transparent))
        }
        // The height is a share of the screen below the status bar: with screen 2000, status bar
        // 80 and percent 0.5, it is (2000 - 80) * 0.5 = 960 px.
        if (heightPercent in 0f..1f) {
            finalView.setHeight(
                ((UiUtil.getScreenHeight(context) - UiUtil.getStatusBarHeight(context)) * heightPercent).toInt()
            )
        }
        // When the frame fills all of that space, as with percent 1, the title gets 8dp of
        // vertical padding and the sheet gets an opaque W background in place of the transparent
        // one.
        if ((UiUtil.getScreenHeight(context) - UiUtil.getStatusBarHeight(context)
                    ) <= finalView.layoutParams.height
        ) {
            finalView.findViewById<RelativeLayout>(R.id.head_title).padding(
                null, UiUtil.dp2px(8f),
                null, UiUtil.dp2px(8f)
            )
            findViewById<View>(com.google.android.material.R.id.design_bottom_sheet)
                ?.setBackgroundColor(UiUtil.getColor(context, R.color.W))
        }
        super.show()
    }

    override fun setContentView(layoutResId: Int) {
        val contentView = View.inflate(context, layoutResId, null)
        setContentView(contentView)
    }

    /**
     * The inner view takes the placeholder's index in its parent, so sibling views keep their
     * order, and it fills the parent's width and height.
     */
    override fun setContentView(innerView: View) {
        // 动态替换布局
        val holder = finalView.findViewById<View>(R.id.replaced_view)
        val parent = holder.parent as ViewGroup
        val index = parent.indexOfChild(holder)
        parent.removeView(holder)
        parent.addView(innerView, index, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT))
        super.setContentView(finalView)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val tvClose = finalView.findViewById<ImageView>(R.id.close_icon)
        if (window != null) {
            (ownerActivity ?: context).let {
                // -1 is MATCH_PARENT width; the height is the screen minus the status bar, with
                // the screen measured from the owner activity when one is set.
                window?.setLayout(-1, UiUtil.getScreenHeight(it) - UiUtil.getStatusBarHeight(context))
            }
        }
        tvClose.setOnClickListener { dismiss() }
    }

    fun setTitleText(title: String, titleGravity: Int = Gravity.NO_GRAVITY) {
        val titleView = finalView.findViewById<TextView>(R.id.half_dialog_title)
        titleView.text = title
        titleView.gravity = titleGravity
    }

    fun setAssistText(assistText: String) {
        val assistTv = finalView.findViewById<TextView>(R.id.assist_text)
        // An empty string leaves the view as it was, so text shown earlier is not hidden.
        if (assistText.isNotEmpty()) {
            assistTv.text = assistText
            assistTv.visibility = View.VISIBLE
        }
    }

    fun setSingleButton(btnText: String = "", function: () -> Unit) {
        val button =
            finalView.findViewById<PonyButton>(R.id.operate_button)
        val buttonLayout = finalView.findViewById<FrameLayout>(R.id.button_layout)
        button.text = btnText
        buttonLayout.visibility = View.VISIBLE
        button.setOnClickListener {
            function()
        }
    }
}
