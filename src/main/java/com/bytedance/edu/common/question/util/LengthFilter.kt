/*
 * Caps text at a weighted length: characters from U+4E00 to U+9FA5 count 2 and all others count 1.
 * First the kept text is counted, then the inserted text is cut where it overflows.
 */
package com.bytedance.edu.common.question.util

import android.text.InputFilter
import android.text.Spanned

/**
 * MAX_EN is the weighted budget, 300 by default.
 */
class LengthFilter(private val MAX_EN: Int = 300) : InputFilter {
  companion object {
  
    fun isChinese(c: Char): Boolean {
      return c in '\u4E00'..'\u9FA5'
    }
  }

  override fun filter(
      source: CharSequence,
      start: Int,
      end: Int,
      dest: Spanned,
      dstart: Int,
      dend: Int
  ): CharSequence? {
    var dout = 0
    var din = 0
    // Characters in [dstart, dend) are skipped because the edit replaces them. The loop stops as
    // soon as the budget is passed.
    while (dout <= MAX_EN) {
      if (din == dest.length) {
        break
      }
      val temp = dest.get(din++)
      if (din - 1 in dstart until dend) continue
      dout += if (isChinese(temp)) 2 else 1
    }
    // The existing text already exceeds the limit, so the input is rejected.
    if (dout > MAX_EN) {
      return ""
    }
    var sout = 0
    var sin = 0
    // If all of the source fits, null keeps the input unchanged. Otherwise the character that
    // overflowed and everything after it are dropped. For example, with 299 used, "ab" becomes "a"
    // and "中" becomes "".
    while (dout + sout <= MAX_EN) {
      if (sin == source.length) {
        return null
      }
      sout += if (isChinese(source[sin++])) 2 else 1
    }
    if (dout + sout > MAX_EN) {
      return source.subSequence(0, sin - 1).toString()
    }
    return null
  }
}
