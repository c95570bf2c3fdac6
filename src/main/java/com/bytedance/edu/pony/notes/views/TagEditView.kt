/*
 * Builds a tag input panel with an EditText, a confirm button and a progress label reading "n/6".
 * Each Latin letter weighs half a character and any other character weighs one. The constructor
 * inflates the layout, disables confirm, raises the soft keyboard after 200 ms and attaches a
 * TextWatcher that sends every edit to checkInput. checkInput sets the button state and hands
 * non-null text to calculateCharNum, which gets the weight from checkTagIsOverSize and, above 6,
 * rewrites the Editable to oldTagText or to a cut prefix. Callers prefill with setDefaultContent
 * and wire confirm and dismiss through setCallback; most methods and listeners first call
 * PatchProxy.proxy and return early when its result isSupported.
 */
package com.bytedance.edu.pony.notes.views

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.TextView

import com.bytedance.edu.pony.notes.R
import com.bytedance.edu.pony.utils.disable
import com.bytedance.edu.pony.utils.enable
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.PatchProxyResult
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.pony.guix.button.PonyButton

class TagEditView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {

    /**
     * The last input whose weight was exactly 6, or empty once the input weighs less than 6;
     * calculateCharNum puts it back when an edit pushes the weight past 6.
     */
    private var oldTagText: String = ""

    companion object {
        /**
         * Passed to every PatchProxy.proxy call in this class; it starts as null.
         */
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    init {
        LayoutInflater.from(context).inflate(R.layout.notes_view_tag_edit, this, true)
        val btnConfirm = findViewById<PonyButton>(R.id.btn_confirm)
        // Confirm starts disabled, and only checkInput enables it, once the input holds a
        // non-blank character.
        btnConfirm.disable()
        // Runs once, 200 ms after construction, to focus the input and show the soft keyboard; the
        // as? cast yields null if the service is not an InputMethodManager, and showSoftInput is
        // then skipped.
        postDelayed(object : Runnable {
            override fun run() {
                if (PatchProxy.proxy(
                        arrayOf(),
                        this,
                        changeQuickRedirect,
                        false,
                        11713
                    ).isSupported
                ) {
                    return
                }
                val inputManager =
                    context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
                findViewById<EditText>(R.id.edit_input)?.requestFocus()
                inputManager?.showSoftInput(findViewById(R.id.edit_input), 0)
            }

        }, 200)
        // The empty listener makes the container consume its own taps, so only taps outside it
        // reach the root listener that setCallback installs to dismiss the panel.
        findViewById<RelativeLayout>(R.id.container).setOnClickListener {

        }
        // Every edit reaches afterTextChanged and so checkInput, including setDefaultContent and
        // the rewrites made in calculateCharNum.
        findViewById<EditText>(R.id.edit_input).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                if (PatchProxy.proxy(
                        arrayOf(s),
                        this,
                        changeQuickRedirect,
                        false,
                        11714
                    ).isSupported
                ) {
                    return
                }
                checkInput(s)
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

        })
    }

    /**
     * Null text disables confirm and shows 0/6. Whitespace-only text also disables confirm but
     * still counts its weight, so three spaces show 3/6. Any other text enables confirm.
     */
    private fun checkInput(s: Editable?) {
        if (PatchProxy.proxy(
                arrayOf(s),
                this,
                changeQuickRedirect,
                false,
                11726
            ).isSupported
        ) {
            return
        }
        if (s == null) {
            val btnConfirm = findViewById<PonyButton>(R.id.btn_confirm)
            btnConfirm.disable()
            val txv_progress = findViewById<TextView>(R.id.txv_progress)
            txv_progress.text = "0/6"
        } else if (s.trim().isEmpty()) {
            val btnConfirm = findViewById<PonyButton>(R.id.btn_confirm)
            btnConfirm.disable()
            calculateCharNum(s)
        } else {
            val btnConfirm = findViewById<PonyButton>(R.id.btn_confirm)
            if (!btnConfirm.isEnabled) btnConfirm.enable()
            calculateCharNum(s)
        }
    }

    /**
     * Updates the label and keeps the weight within 6; replacing s fires the TextWatcher again, so
     * this method re-enters with the shortened text.
     */
    private fun calculateCharNum(s: Editable) {
        if (PatchProxy.proxy(
                arrayOf(s),
                this,
                changeQuickRedirect,
                false,
                11725
            ).isSupported
        ) {
            return
        }
        val res = checkTagIsOverSize(s)
        // true means the weight is above 6; if the previous text weighed exactly 6, the edit is
        // undone, so twelve letters plus a typed 13th (6.5) become the twelve again.
        if (res is Boolean) {
            if (oldTagText.isNotEmpty()) {
                s.replace(0, s.length, oldTagText)
                val txv_progress = findViewById<TextView>(R.id.txv_progress)
                txv_progress.text = "6/6"
            } else {
                // No 6-weight text is remembered, for example when a paste jumped past 6. Keep the
                // longest prefix whose weight stays within 6: 13 Latin letters weigh 6.5, so the first
                // 12 are kept.
                var weight = 0f
                for (i in s.indices) {
                    val letter: Char = s[i]
                    if ((letter in 'a'..'z') || (letter in 'A'..'Z')) {
                        weight += 0.5f
                    } else {
                        weight += 1f
                    }
                    // Weight grows by 0.5 or 1, so it reaches 6 either exactly, which keeps
                    // character i, or at 6.5 after a full-weight character, which drops it: five
                    // digits, a letter and a digit weigh 5, 5.5 and then 6.5, so the first six
                    // characters are kept.
                    if (weight >= 6) {
                        val end = if (weight > 6) i else i + 1
                        oldTagText = s.subSequence(0, end).toString()
                        s.replace(0, s.length, oldTagText)
                        val txv_progress = findViewById<TextView>(R.id.txv_progress)
                        txv_progress.text = "6/6"
                        return
                    }
                }
            }
        } else {
            // toInt truncates the weight, so 5.5 shows 5/6; a weight of exactly 6 is stored in
            // oldTagText, and any lower weight clears it.
            val defeatedS = (res as Float).toInt()
            if (defeatedS < 6) {
                oldTagText = ""
            }
            if (defeatedS == 6) {
                oldTagText = s.toString()
            }
            val txv_progress = findViewById<TextView>(R.id.txv_progress)
            txv_progress.text = "$defeatedS/6"
        }
    }

    // Latin letters count as half a character; returns true when the weighted
    // length exceeds 6, otherwise the weighted length itself.
    private fun checkTagIsOverSize(s: CharSequence): Any {
        // When the proxy result isSupported, its result is returned as it is, in place of the
        // computed weight.
        val result: PatchProxyResult = PatchProxy.proxy(
            arrayOf(s),
            this,
            changeQuickRedirect,
            false,
            11722
        )
        if (result.isSupported) {
            return result.result
        }
        // notEnglishS collects the Latin letters, so non is the letter count and english the count
        // of every other character; for "ab1", non is 2, english is 1 and the weight is 1 + 2/2 =
        // 2.0.
        val notEnglishS = StringBuilder()
        for (i in s.indices) {
            val letter = s[i]
            if ((letter in 'a'..'z') || (letter in 'A'..'Z')) {
                notEnglishS.append(letter)
            }
        }
        val non = notEnglishS.length
        val english = s.length - non
        val defeatedS = english + non / 2f
        return if (defeatedS > 6) {
            true
        } else {
            defeatedS
        }
    }

    /**
     * setText fires the TextWatcher, so the counter and the confirm state follow the default
     * content; the cursor then moves to the end of the text.
     */
    fun setDefaultContent(content: String) {
        if (PatchProxy.proxy(
                arrayOf(content),
                this,
                changeQuickRedirect,
                false,
                11724
            ).isSupported
        ) {
            return
        }
        findViewById<EditText>(R.id.edit_input)?.setText(content)
        findViewById<EditText>(R.id.edit_input)?.setSelection(findViewById<EditText>(R.id.edit_input).text.length)
    }

    /**
     * A tap on the root, outside the container, closes the keyboard and calls dismissCallback.
     * Confirm trims the text, turns each newline into a space, closes the keyboard, calls
     * dismissCallback and then passes the text to confirmCallBack. Calling setCallback again
     * replaces both listeners.
     */
    fun setCallback(confirmCallBack: ((String) -> Unit), dismissCallback: (() -> Unit)) {
        if (PatchProxy.proxy(
                arrayOf(confirmCallBack, dismissCallback),
                this,
                changeQuickRedirect,
                false,
                11720
            ).isSupported
        ) {
            return
        }
        setOnClickListener {
            if (PatchProxy.proxy(
                    arrayOf(it),
                    this,
                    changeQuickRedirect,
                    false,
                    11715
                ).isSupported
            ) {
                return@setOnClickListener
            }
            closeKeyBoard()
            dismissCallback.invoke()
        }
        findViewById<PonyButton>(R.id.btn_confirm).setOnClickListener {
            if (PatchProxy.proxy(
                    arrayOf(it),
                    this,
                    changeQuickRedirect,
                    false,
                    11716
                ).isSupported
            ) {
                return@setOnClickListener
            }
            val etContent = findViewById<EditText>(R.id.edit_input).text.trim().replace(Regex("\n"), " ")
            closeKeyBoard()
            dismissCallback.invoke()
            confirmCallBack.invoke(etContent)
        }
    }

    /**
     * Clears focus from the input, then hides the soft keyboard using this view's window token.
     */
    private fun closeKeyBoard() {
        if (PatchProxy.proxy(
                arrayOf(),
                this,
                changeQuickRedirect,
                false,
                11718
            ).isSupported
        ) {
            return
        }
        findViewById<EditText>(R.id.edit_input)?.clearFocus()
        val inputManager =
            context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
        inputManager?.hideSoftInputFromWindow(windowToken, 0)
    }

}
