/*
 * Opens a bottom sheet that fills the whole window, has a transparent container background and
 * opens fully expanded. All of this is done after super.show, because only then does the
 * design_bottom_sheet container exist for lookup.
 */
package com.bytedance.edu.pony.framework

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import com.bytedance.edu.pony.base.R
import com.bytedance.edu.pony.utils.ui.UiUtil
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog

open class BaseBottomSheetDialog(context: Context) : BottomSheetDialog(context) {

    /**
     * Assigned only in show, so reading it before show, or after the container lookup fails,
     * throws.
     */
    private lateinit var mBehavior: BottomSheetBehavior<View>

    override fun show() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 3507).isSupported) {
            return
        }
        super.show()
        // If the container is missing, the method returns early and mBehavior stays unassigned.
        val bottomSheet = findViewById<ViewGroup>(R.id.design_bottom_sheet) ?: return
        mBehavior = BottomSheetBehavior.from(bottomSheet)
        // When dragged down from expanded, the sheet goes straight to hidden instead of stopping
        // at collapsed.
        mBehavior.skipCollapsed = true
        window?.let {
            it.findViewById<View>(com.google.android.material.R.id.design_bottom_sheet)!!.setBackgroundColor(UiUtil.getColor(it.context, android.R.color.transparent))
            it.attributes.width = WindowManager.LayoutParams.MATCH_PARENT
            it.attributes.height = WindowManager.LayoutParams.MATCH_PARENT
            // The changed width and height only take effect once they are pushed through
            // onWindowAttributesChanged.
            onWindowAttributesChanged(it.attributes)
        }
        mBehavior.let {
            it.state = BottomSheetBehavior.STATE_EXPANDED
        }
    }

    companion object {

        var changeQuickRedirect: ChangeQuickRedirect? = null

    }
}
