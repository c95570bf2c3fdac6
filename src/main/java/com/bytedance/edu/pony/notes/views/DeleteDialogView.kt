/*
 * A popup as wide as the screen asks the user to confirm deleting a note and can show a tip line
 * above its buttons. The constructor inflates the layout and keeps the three text views.
 * setTipAndNote must be called before the popup is shown, because it sets the texts, wires both
 * buttons and chooses the popup height.
 */
package com.bytedance.edu.pony.notes.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.PopupWindow
import android.widget.TextView

import com.bytedance.edu.pony.notes.R
import com.bytedance.edu.pony.utils.ui.UiUtil

class DeleteDialogView @JvmOverloads constructor(val context: Context,
                                                 attributeSet: AttributeSet? = null, defStyle: Int = 0) : PopupWindow(context, attributeSet,defStyle) {

    val tip: TextView
    private val deleteNote: TextView
    private val cancel: TextView
    init {
        contentView = LayoutInflater.from(context).inflate(R.layout.delete_dialog, null)
        width = UiUtil.getScreenWidth(context)
        tip = contentView.findViewById(R.id.cannot_delete_tip)
        deleteNote = contentView.findViewById(R.id.delete_note)
        cancel = contentView.findViewById(R.id.cancel_delete)
    }

    fun setTipAndNote(deleteTip: String, delete: String, finishCallBack: () -> Unit, callBack: () -> Unit, hasTips: Boolean) {
        tip.text = deleteTip
        deleteNote.text = delete
        // Confirm runs finishCallBack first, then callBack, then closes the popup. Cancel skips
        // finishCallBack, so callBack runs for either choice.
        deleteNote.setOnClickListener {
            finishCallBack()
            callBack()
            dismiss()
        }
        cancel.setOnClickListener {
            callBack()
            dismiss()
        }
        // With the tip shown the popup is 198dp tall; with the tip gone it drops to 174dp.
        if (hasTips) {
            height = UiUtil.dp2px(198f)
            tip.visibility = View.VISIBLE
        } else {
            height = UiUtil.dp2px(174f)
            tip.visibility = View.GONE
        }
    }

}
