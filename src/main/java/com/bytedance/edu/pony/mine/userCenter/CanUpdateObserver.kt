/*
 * Reacts to a tap on the nickname row. When the item's canUpdate is false, it shows a one-button
 * dialog whose body is the message of the check result held in ref. Otherwise it puts the
 * edit_content_text field into editing mode and brings up the keyboard.
 */
package com.bytedance.edu.pony.mine.userCenter

import android.content.Context
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import com.bytedance.edu.pony.mine.R
import com.bytedance.hotfix.PatchProxy
import com.bytedance.pony.guix.dialog.PonyDialog
import com.bytedance.pony.xspace.network.rpc.common.UCheckResult
import kotlin.jvm.internal.Ref

/**
 * ref is a Kotlin Ref.ObjectRef, a shared mutable box, so the message shown is whatever element
 * holds at tap time; a null element passes a null body.
 */
class CanUpdateObserver(private val ref: Ref.ObjectRef<UCheckResult?>, private val observer: UserInfoObserver<*>) : (UserInfoItemData) -> Unit {
    override fun invoke(it: UserInfoItemData) {
        if (PatchProxy.proxy(arrayOf(it), this, changeQuickRedirect, false, 10849).isSupported) {
            return
        }
        if(!it.canUpdate){
            observer.activity.let {
                PonyDialog(it as Context, "暂时不能修改昵称", ref.element?.message
                , "我知道了" to InitDataNoOpCallback).show()
            }
        }else{
            observer.activity.findViewById<EditText>(R.id.edit_content_text).setCursorVisible(true)
            // A selection at length() puts the cursor after the last character, e.g. after the 5th
            // character of a 5-character nickname.
            observer.activity.findViewById<EditText>(R.id.edit_content_text).setSelection(observer.activity.findViewById<EditText>(R.id.edit_content_text).length())
            observer.activity.findViewById<EditText>(R.id.edit_content_text).requestFocus()
            (observer.activity.findViewById<EditText>(R.id.edit_content_text).context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).toggleSoftInput(0,InputMethodManager.HIDE_NOT_ALWAYS)
        }
    }

    companion object {
        @JvmField
        var changeQuickRedirect: com.bytedance.hotfix.base.ChangeQuickRedirect? = null
    }
}
