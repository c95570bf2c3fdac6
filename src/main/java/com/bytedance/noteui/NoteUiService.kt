/*
 * Implements the note UI service by forwarding the edit dialog request to showTagKeyBoard, passing
 * the default text and both callbacks through unchanged.
 */
package com.bytedance.noteui

import android.content.Context
import com.bytedance.noteui.views.showTagKeyBoard
import com.bytedance.pony.module.service.INoteUiService

class NoteUiService : INoteUiService {

    override fun showEditDialog(
        context: Context,
        defaultContent: String,
        confirmCallBack: (String) -> Unit,
        dismissCallback: (() -> Unit)?,
    ) {
        showTagKeyBoard(
            context,
            defaultContent = defaultContent,
            confirmCallBack,
            dismissCallback,
        )
    }
}
