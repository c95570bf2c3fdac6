package com.bytedance.edu.pony.consulting.detail.widgets

import android.text.InputFilter
import android.text.Spanned
import android.widget.EditText

/**
 * Input rules for the free-text boxes of the consulting pages: emoji are dropped as they are typed
 * or pasted, and the text is cut at a maximum length.
 */
class EmojiUtil {

    /**
     * Replaces the filters of [editText] with an emoji filter and a length limit of [maxLength]
     * characters.
     */
    fun filterEmojiAndLength(editText: EditText, maxLength: Int) {
        editText.filters = arrayOf(emojiFilter, InputFilter.LengthFilter(maxLength))
    }

    private val emojiFilter = InputFilter { source: CharSequence, start: Int, end: Int, _: Spanned, _: Int, _: Int ->
        val kept = StringBuilder()
        var changed = false
        var i = start
        while (i < end) {
            val codePoint = Character.codePointAt(source, i)
            val count = Character.charCount(codePoint)
            if (isEmoji(codePoint)) {
                changed = true
            } else {
                kept.appendCodePoint(codePoint)
            }
            i += count
        }
        // null keeps the typed text as it is.
        if (changed) kept.toString() else null
    }

    private fun isEmoji(codePoint: Int): Boolean {
        return codePoint in 0x1F000..0x1FAFF || // pictographs, emoticons, transport, flags
            codePoint in 0x2600..0x27BF ||       // miscellaneous symbols and dingbats
            codePoint in 0xFE00..0xFE0F ||       // variation selectors
            codePoint == 0x200D ||               // zero-width joiner of emoji sequences
            codePoint in 0x1F3FB..0x1F3FF        // skin tones
    }
}
