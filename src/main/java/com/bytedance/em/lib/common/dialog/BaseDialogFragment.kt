/*
 * Dialog fragment base that routes both show paths through showNow, refuses to show when a
 * BaseDialogFragment with the same tag is already in the manager, and dismisses allowing state
 * loss.
 */
package com.bytedance.em.lib.common.dialog

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction

import com.bytedance.em.lib.common.utils.EmLog

open class BaseDialogFragment : DialogFragment() {

    override fun show(manager: FragmentManager, tag: String?) {
        // Commits at once, so a second quick call finds this tag already added.
        showNow(manager, tag)
    }

    override fun showNow(manager: FragmentManager, tag: String?) {
        val f: Fragment? = manager.findFragmentByTag(tag)
        if (f != null && f is BaseDialogFragment) {
            //为了避免java.lang.IllegalStateException: Fragment already added
            //即避免dialog show 两个的情况
            EmLog.e("BaseDialogFragment", "fragment has added")
            return
        }
        super.showNow(manager, tag)
    }

    @Deprecated(
        "not call this show method",
        ReplaceWith("show(fragmentManager)")
    )
    override fun show(transaction: FragmentTransaction, tag: String?): Int {
        return super.show(transaction, tag)
    }

    override fun dismiss() {
        // Avoids the exception dismiss would throw after the host saved its state.
        super.dismissAllowingStateLoss()
    }
}
