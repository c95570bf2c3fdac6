/*
 * Callback for dialog item clicks, given the dialog and clicked view id.
 */
package com.bytedance.edu.pony.settings

import com.bytedance.edu.pony.framework.BaseDialog

interface OnClickItemListener {
    fun onItemClick(dialog: BaseDialog, which: Int)
}
