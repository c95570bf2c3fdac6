/*
 * Callback through which a dialog reports which item, by view id, was clicked.
 */
package com.bytedance.edu.pony.mine.settings

import com.bytedance.pony.guix.dialog.BaseDialog

public interface OnClickItemListener {
    fun onItemClick(dialog: BaseDialog, which: Int)
}
