/*
 * Provides a full-screen tag editor, shown in a transparent dialog by showTagKeyBoard, that limits
 * a tag to six width units: each ASCII letter counts half and every other character counts one.
 * Each edit is measured by checkTagIsOverSize. Within the limit, checkInput toggles the confirm
 * button and updates the "n/6" counter. Over the limit, the text reverts to the last six-unit
 * value in oldTagText or, if none is saved, is cut to its first six units. Confirm hands the
 * cleaned text to the caller after hiding the keyboard and dismissing, while a tap outside the
 * container only dismisses.
 */
package com.bytedance.noteui.views

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.TextView
import com.bytedance.edu.pony.utils.AppUtilsCenter
import com.bytedance.edu.pony.utils.disable
import com.bytedance.edu.pony.utils.enable
import com.bytedance.noteui.R
import com.bytedance.pony.guix.button.PonyButton

class TagEditView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    RelativeLayout(context, attrs, defStyleAttr) {

    /**
     * Last text that measured exactly six units; restored when an edit goes past six and cleared
     * when the text drops below six.
     */
    private var oldTagText = ""

    init {
        LayoutInflater.from(context).inflate(R.layout.notes_view_tag_edit, this, true)

        // Stays disabled until the input holds non-blank text.
        findViewById<PonyButton>(R.id.btn_confirm).disable()

        // Delayed because during init the view is not yet attached to the dialog window, so focus
        // and the soft keyboard are requested later.
        postDelayed({
            val inputMethodManager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
            findViewById<EditText>(R.id.edit_input).requestFocus()
            inputMethodManager?.showSoftInput(findViewById<EditText>(R.id.edit_input), 0)
        }, 200)

        // The empty listener consumes clicks on the container so they do not reach this view's own
        // click listener, which dismisses.
        findViewById<RelativeLayout>(R.id.container).setOnClickListener { }
        findViewById<EditText>(R.id.edit_input).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                val charSize = checkTagIsOverSize(s ?: "")
                if (charSize <= 6) {
                    checkInput(s, charSize)
                } else {
                    // With no saved value, as after a long paste, widths are summed per character
                    // and the text is cut where the total hits 6, or where a full-width character
                    // would jump 5.5 to 6.5, in which case that character is dropped and 5.5 units
                    // remain.
                    if (oldTagText.trim().isEmpty()) {
                        var text_len = 0f
                        s?.forEachIndexed { index, char ->
                            val prev_len = text_len
                            text_len += if ((char in 'a'..'z') || (char in 'A'..'Z')) {
                                0.5f
                            } else {
                                1f
                            }

                            if (text_len == 6f ||
                                (prev_len == 5.5f && text_len == 6.5f)
                            ) {
                                val tempIndex = if (text_len == 6.5f) {
                                    index - 1
                                } else {
                                    index
                                }
                                oldTagText = s.subSequence(0, tempIndex + 1).toString()
                                s.replace(0, s.length, oldTagText)
                                findViewById<TextView>(R.id.txv_progress).text = "6/6"
                            }
                        }
                    } else {
                        // Discards the edit by restoring the last six-unit text.
                        s?.replace(0, s.length, oldTagText)
                    }
                }
            }
        })
    }

    private fun checkInput(s: Editable?, charSize: Int) {
        if (s == null) {
            findViewById<PonyButton>(R.id.btn_confirm).disable()
            findViewById<TextView>(R.id.txv_progress).text = "0/6"
        } else {
            // Blank text keeps confirm disabled, but the counter still updates; each space counts
            // one unit.
            if (s.trim().isEmpty()) {
                findViewById<PonyButton>(R.id.btn_confirm).disable()
                calculateCharNum(s, charSize)
            } else {
                if (!findViewById<PonyButton>(R.id.btn_confirm).isEnabled) {
                    findViewById<PonyButton>(R.id.btn_confirm).enable()
                }
                calculateCharNum(s, charSize)
            }
        }
    }

    private fun calculateCharNum(s: Editable, charSize: Int) {
        // Clearing the saved text below six means a later overflow trims instead of reverting.
        if (charSize < 6) {
            oldTagText = ""
        } else if (charSize == 6) {
            oldTagText = s.toString()
        }
        findViewById<TextView>(R.id.txv_progress).text = "$charSize/6"
    }

    /**
     * Letters count half, rounded up, and everything else, including digits and punctuation,
     * counts one: "ab" gives (2+1)/2 = 1.5, truncated to 1; "abc" plus two digits gives 2.0 + 2 =
     * 4.
     */
    private fun checkTagIsOverSize(s: CharSequence): Int {
        val no_chinese =
            s.fold(StringBuilder(), operation = { acc, char ->
                if ((char in 'a'..'z') || (char in 'A'..'Z')) {
                    acc.append(char)
                }
                acc
            })
        //如果没有中文,那么中文一定是0
        val no_chinese_len = no_chinese.length
        val chinese_len = s.length - no_chinese_len
        return ((no_chinese_len + 1) / 2f + chinese_len).toInt()
    }

    fun setDefaultContent(content: String) {
        findViewById<EditText>(R.id.edit_input).setText(content)
        // Puts the cursor at the end of the preset text.
        findViewById<EditText>(R.id.edit_input).setSelection(findViewById<EditText>(R.id.edit_input).text.length)
    }

    fun setCallback(confirmCallBack: ((String) -> Unit), dismissCallback: (() -> Unit)) {
        // A tap on this full-screen view outside the container closes without confirming.
        setOnClickListener {
            closeKeyBoard()
            dismissCallback()
        }
        findViewById<PonyButton>(R.id.btn_confirm).setOnClickListener {
            // Trims the input and turns newlines into spaces, so the tag stays on one line.
            val res =
                findViewById<EditText>(R.id.edit_input).text.trim().replace("\n".toRegex(), " ")
            closeKeyBoard()
            // The keyboard closes and the dismiss callback runs before the confirmed text is
            // delivered.
            dismissCallback()
            confirmCallBack(res)
        }
    }

    private fun closeKeyBoard() {
        findViewById<EditText>(R.id.edit_input).clearFocus()
        (context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)?.run {
            hideSoftInputFromWindow(windowToken, 0)
        }
    }

}

/**
 * Shows a TagEditView in a dialog drawn with the top activity's root view context.
 */
fun showTagKeyBoard(context: Context, defaultContent: String = "", confirmCallBack: (String) -> Unit, extraCallBack: (() -> Unit)? = null) {
    // 创建一个 TagEditView 实例
    val tagEditView = TagEditView(context)

    // 用当前Activity根视图的Context创建Dialog，取不到则不显示
    val dialog = Dialog(AppUtilsCenter.getTopActivity()?.window?.decorView?.rootView?.context?:return)
    // Full screen, a transparent background, no dim and match-parent size let the editor cover the
    // screen so its own click handler acts as the outside-tap dismiss.
    dialog.window?.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)
    dialog.setContentView(tagEditView)
    dialog.setCanceledOnTouchOutside(true)

    // 设置Dialog的背景为透明，包括dim
    dialog.window?.decorView?.setBackgroundColor(Color.TRANSPARENT)
    dialog.window?.attributes?.width = WindowManager.LayoutParams.MATCH_PARENT
    dialog.window?.attributes?.height = WindowManager.LayoutParams.MATCH_PARENT
    dialog.window?.attributes?.horizontalMargin = 0f
    dialog.window?.decorView?.setPadding(0, 0, 0, 0)
    dialog.window?.setDimAmount(0.0f)

    tagEditView.setDefaultContent(defaultContent)
    // extraCallBack runs on both confirm and outside tap, ahead of dismissal; cancelling by back
    // press or a dialog outside touch skips it.
    tagEditView.setCallback(confirmCallBack, {
        extraCallBack?.invoke()
        dialog.dismiss()
    })

    dialog.show()
}
