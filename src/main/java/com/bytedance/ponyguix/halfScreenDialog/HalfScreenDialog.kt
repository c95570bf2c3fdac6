/*
 * A bottom-sheet dialog that wraps the caller's content in a shared frame with a title bar,
 * optional assist text, a close icon and an optional single button. The constructor picks a
 * fixed-height frame when heightPercent is within 0..1 and a wrap-content frame otherwise; a value
 * of exactly 1 also selects the full-screen style. setContentView puts the content in place of a
 * placeholder inside that frame and then makes the frame the dialog content. show then forces the
 * sheet open, sizes the frame and restyles it when it fills the usable height.
 */
package com.bytedance.ponyguix.halfScreenDialog

import android.annotation.SuppressLint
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

import com.bytedance.edu.pony.utils.setHeight
import com.bytedance.edu.pony.utils.ui.UiUtil
import com.bytedance.ponyguix.button.PonyButton
import com.example.ponyguix.R
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog

/**
 * 底部半屏dialog
 */
@SuppressLint("InflateParams")
open class HalfScreenDialog constructor(context: Context, private val heightPercent: Float = -1f) :
    BottomSheetDialog(
        context,
        if (heightPercent == 1f) R.style.FullBottomSheetDialogStyle else 0
    ) {
    private val finalView: View
    private var mBehavior: BottomSheetBehavior<View>? = null

    init {
        // The default of -1 falls outside the range, so a dialog built without a percentage gets
        // the wrap-content frame.
        finalView = when {
            heightPercent in 0.0..1.0 -> layoutInflater.inflate(
                R.layout.solid_base_half_dialog,
                null
            )
            else -> layoutInflater.inflate(R.layout.wrap_base_half_dialog, null)
        }
    }

    override fun show() {
        // super.show() is reached only inside this block, so nothing is shown when this container
        // is not found.
        val bottomSheet = findViewById<ViewGroup>(com.bytedance.edu.pony.base.R.id.design_bottom_sheet)
        bottomSheet?.let {
            val behavior: BottomSheetBehavior<View> = BottomSheetBehavior.from(bottomSheet)
            // With collapsed skipped and the state set to expanded, the sheet opens at the frame's
            // full height.
            behavior.skipCollapsed = true
            behavior.state = BottomSheetBehavior.STATE_EXPANDED
            this.mBehavior = behavior
            window?.let { dialogWindow ->
                dialogWindow.findViewById<View>(com.google.android.material.R.id.design_bottom_sheet)
                    .setBackgroundColor(
                        UiUtil.getColor(
                            dialogWindow.context,
                            android.R.color.transparent
                        )
                    )
            }

            // 给布局设置固定高度
            if (heightPercent in 0.0..1.0) {
                // The height is a share of the screen minus the status bar: a 2000 px screen, an
                // 80 px status bar and 0.5 give (1920 * 0.5).toInt() = 960 px.
                finalView.setHeight(((UiUtil.getScreenHeight(context) - UiUtil.getStatusBarHeight(
                    context
                )) * heightPercent).toInt())
            }


            //布局高度占满可用区域时，收紧标题栏内边距并设置底色
            if ((UiUtil.getScreenHeight(context) - UiUtil.getStatusBarHeight(context)) <= finalView.layoutParams.height) {
                // With a percent of 1.0 the frame is 1920 of 1920 px, so this branch runs; with
                // 0.5 it is 960 px, and the padding and the transparent background stay.
                finalView.findViewById<RelativeLayout>(R.id.head_title).setPadding(
                    finalView.findViewById<RelativeLayout>(R.id.head_title).paddingLeft,
                    UiUtil.dp2px(8f).toInt(),
                    finalView.findViewById<RelativeLayout>(R.id.head_title).paddingRight,
                    UiUtil.dp2px(8f).toInt()
                )
                findViewById<View>(com.google.android.material.R.id.design_bottom_sheet)?.let {
                    it.setBackgroundColor(
                        UiUtil.getColor(
                            context,
                            com.example.ponyguix.R.color.W
                        )
                    )
                }
            }
            super.show()
        }
    }

    override fun setContentView(layoutResId: Int) {
        // The view is inflated with no parent, so the root layout params from the resource are
        // dropped; the view overload supplies its own.
        val view = View.inflate(context, layoutResId, null)
        setContentView(view)
    }


    override fun setContentView(innerView: View) {
        // The placeholder must still be inside finalView; innerView takes its child index, so its
        // siblings keep their order.
        finalView.findViewById<View>(R.id.replaced_view).let { replacedView ->
            val parent = replacedView.parent as ViewGroup
            val index = parent.indexOfChild(replacedView)

            parent.removeView(replacedView)
            parent.addView(innerView, index, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT))

        }
        super.setContentView(finalView)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        finalView.findViewById<ImageView>(R.id.close_icon).apply {
            window?.let {
                val targetActivity = ownerActivity ?: this@HalfScreenDialog.context
                // Width -1 is MATCH_PARENT; the height is the screen height of the owner activity,
                // or of the dialog context when none is set, minus the status bar.
                it.setLayout(
                    -1,
                    UiUtil.getScreenHeight(targetActivity) - UiUtil.getStatusBarHeight(this@HalfScreenDialog.context)
                )
            }

            setOnClickListener {
                dismiss()
            }
        }
    }

    /**
     * The default Gravity.NO_GRAVITY is 0x00.
     */
    fun setTitleText(s: String, gravity: Int = Gravity.NO_GRAVITY) {
        // Text and gravity are set together, so a call without a gravity resets any earlier one to
        // NO_GRAVITY.
        finalView.findViewById<TextView>(R.id.half_dialog_title).let {
            it.text = s
            it.gravity = gravity
        }
    }


    fun setAssistText(s: String) {
        finalView.findViewById<TextView>(R.id.assist_text).let {
            // An empty string leaves the view as it is, so it does not hide text that an earlier
            // call showed.
            if (s.isNotEmpty()) {
                it.text = s
                it.visibility = View.VISIBLE
            }
        }

    }

    fun setSingleButton(btnText: String = "", function: () -> Unit) {
        finalView.findViewById<PonyButton>(R.id.operate_button).apply {
            finalView.findViewById<FrameLayout>(R.id.button_layout).let {
                text = btnText
                it.visibility = View.VISIBLE
            }
            // The click only runs function; the dialog stays open unless function dismisses it.
            setOnClickListener {
                function()
            }
        }
    }

}
