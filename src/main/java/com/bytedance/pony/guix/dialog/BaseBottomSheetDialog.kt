/*
 * Bottom sheet dialog that opens fully expanded over a full-screen window. All setup runs in
 * show() after super.show(), because the sheet view is looked up only at that point; if no view
 * with that id is found, nothing is changed.
 */
package com.bytedance.pony.guix.dialog

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import com.bytedance.edu.pony.utils.ui.UiUtil
import com.bytedance.pony.guix.R
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog

open class BaseBottomSheetDialog(context: Context) : BottomSheetDialog(context) {

    /**
     * Assigned only inside show() when the sheet view exists; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mBehavior: BottomSheetBehavior<View>

    override fun show() {
        super.show()
        val bottomSheet: ViewGroup? = findViewById(R.id.design_bottom_sheet)
        if (bottomSheet != null) {
            mBehavior = BottomSheetBehavior.from<View>(bottomSheet).apply {
                // Dragging down hides the sheet instead of stopping at the collapsed peek height.
                skipCollapsed = true
            }
            window?.run {
                findViewById<View>(com.google.android.material.R.id.design_bottom_sheet).apply {
                    setBackgroundColor(UiUtil.getColor(context, android.R.color.transparent))
                }
                // MATCH_PARENT, so the window fills the screen.
                attributes.width = WindowManager.LayoutParams.MATCH_PARENT
                attributes.height = WindowManager.LayoutParams.MATCH_PARENT
                // Pushes the changed width and height to the window.
                onWindowAttributesChanged(attributes)
            }
            mBehavior.state = BottomSheetBehavior.STATE_EXPANDED
        }
    }
}
