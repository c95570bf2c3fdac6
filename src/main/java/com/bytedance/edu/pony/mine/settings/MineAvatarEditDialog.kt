/*
 * Makes a bottom-sheet dialog open fully expanded, with no collapsed stop, over a transparent
 * sheet background. show() looks up the design_bottom_sheet container and sets skipCollapsed and
 * STATE_EXPANDED on its behavior. It keeps that behavior in mBehavior, then calls super.show().
 */
package com.bytedance.edu.pony.mine.settings

import android.content.Context
import android.view.View
import android.view.ViewGroup

import com.bytedance.edu.pony.mine.R
import com.bytedance.edu.pony.utils.ui.UiUtil
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog

class MineAvatarEditDialog(context : Context) : BottomSheetDialog(context) {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    private var mBehavior: BottomSheetBehavior<View>? = null

    override fun show() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 10650).isSupported) {
            return
        }
        val bottomSheet = findViewById<ViewGroup>(R.id.design_bottom_sheet)
        // When no sheet container is found, super.show() is never called and the dialog stays
        // hidden.
        if (bottomSheet != null) {
            val behavior = BottomSheetBehavior.from<View>(bottomSheet)
            behavior.skipCollapsed = true
            behavior.state = BottomSheetBehavior.STATE_EXPANDED
            mBehavior = behavior
            window?.let {
                it.findViewById<View>(com.google.android.material.R.id.design_bottom_sheet)!!
                    .setBackgroundColor(UiUtil.getColor(it.context, R.color.transparent))
            }
            super.show()
        }
    }
}
