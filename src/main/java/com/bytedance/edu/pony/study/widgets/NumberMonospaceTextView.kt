/*
 * Draws plain String text one character at a time so that every digit sits in a slot of equal
 * width, and each character is followed by extra spacing from the letterSpacing attribute. At
 * construction the view reads that spacing and syncs the paint color. onDraw walks the lines of
 * the TextView's layout and passes each line, with its baseline, to drawScaledText, which places
 * the characters. The slot width is measured at the first digit of each draw and kept in
 * firstNumberWidth for the rest of that draw. Text that is not a String, such as styled text, is
 * drawn by TextView as usual.
 */
package com.bytedance.edu.pony.study.widgets

import android.content.Context
import android.graphics.Canvas
import android.text.StaticLayout
import android.text.TextUtils
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.bytedance.edu.pony.study.R
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import java.util.regex.Pattern

class NumberMonospaceTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : AppCompatTextView(context, attrs, defStyleAttr) {
    /**
     * Extra horizontal gap added after every drawn character, in the same pixel units as the
     * measured widths; it stays 0 when the attribute is absent.
     */
    private var mLetterSpace = 0f
    /**
     * Set once the first digit of the current draw has been seen, so the slot width is measured
     * only once per onDraw.
     */
    private var fistNumberShow = false
    private var firstNumberWidth = 0f

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    init {
        init(context, attrs)
    }

    private fun init(context: Context, attrs: AttributeSet?) {
        // If the proxy reports the call as supported, the method returns here and none of the
        // setup below runs; every proxied method in this file follows this pattern.
        if (PatchProxy.proxy(
                arrayOf(context, attrs),
                this,
                changeQuickRedirect,
                false,
                12921
            ).isSupported
        ) {
            return
        }
        val array =
            context.obtainStyledAttributes(attrs, R.styleable.NumberMonospaceTextView)
        mLetterSpace =
            array.getFloat(R.styleable.NumberMonospaceTextView_letterSpacing, 0f)

        // The typed array must be recycled after use; the spacing has already been copied into
        // mLetterSpace.
        array.recycle()
        // Re-applies the color resolved from XML so that paint, which drawScaledText draws with
        // directly, carries it too.
        setTextColor(currentTextColor)
    }

    override fun setTextColor(color: Int) {
        if (PatchProxy.proxy(arrayOf(color), this, changeQuickRedirect, false, 12917).isSupported) {
            return
        }
        super.setTextColor(color)
        // Keeps the shared paint in step with the text color, because drawScaledText draws through
        // paint rather than through TextView's own text drawing.
        paint.color = color
    }

    override fun onDraw(canvas: Canvas) {
        if (PatchProxy.proxy(arrayOf(canvas), this, changeQuickRedirect, false, 12920).isSupported) {
            return
        }
        val text = text
        // Only a plain String can be sliced per line below; spanned or other CharSequence text
        // keeps TextView's normal drawing.
        if (text !is String) {
            super.onDraw(canvas)
            return
        }
        // Reset on each draw so the digit slot width is measured again with the current paint.
        fistNumberShow = false
        val layout = layout
        val lineCount = layout.lineCount
        for (i in 0 until lineCount) {
            // 计算每行的基线位置
            val lineBaseline = layout.getLineBaseline(i) +
                    paddingTop
            // 计算每行的开始和结束位置
            val lineStart = layout.getLineStart(i)
            val lineEnd = layout.getLineEnd(i)
            // 取出每一行的文字
            val line = text.substring(lineStart, lineEnd)
            val lineWidth = StaticLayout.getDesiredWidth(
                text,
                lineStart,
                lineEnd,
                paint
            )

            drawScaledText(
                canvas, line, lineBaseline.toFloat(),
                lineWidth
            )
        }
    }

    private fun drawScaledText(
        canvas: Canvas,
        line: String,
        baseLineY: Float,
        lineWidth: Float
    ) {
        if (PatchProxy.proxy(
                arrayOf(canvas, line, baseLineY, lineWidth),
                this,
                changeQuickRedirect,
                false,
                12919
            ).isSupported
        ) {
            return
        }
        // Each line starts at the left padding, whatever horizontal position the layout gave it.
        var x_coordinate = paddingLeft.toFloat()
        if (line.isEmpty()) {
            return
        }
        val lastIndex = line.length - 1
        val lastCharIsNewLine =
            line[line.length - 1] == '\n'
        val lineIsSpace = lastIndex == 0
        // A line that holds one character is drawn in a single call at paddingLeft, without
        // per-character spacing. A trailing newline is not drawn.
        if (lineIsSpace) {
            canvas.drawText(
                line,
                x_coordinate,
                baseLineY,
                paint
            )
            return
        }
        // For "12\n", lastIndex is 2 and the last character is a newline, so only indices 0 and 1
        // are drawn.
        val length = if (lastCharIsNewLine) lastIndex else line.length
        for(i in 0 until length) {
            // Each character is measured and drawn on its own, so no kerning between neighbouring
            // characters is applied.
            val charAt = line[i].toString()
            // 判断开头第一个数字是否出现过
            if (!fistNumberShow && !TextUtils.isEmpty(charAt) && Pattern.compile("^-?\\d+$")
                    .matcher(charAt).matches()) {
                // fistNumberShow is reset on each draw, and the slot width is that of the widest
                // digit in the current paint.
                fistNumberShow = true
                firstNumberWidth = "0123456789".fold(0f) { w, c ->
                    Math.max(w, StaticLayout.getDesiredWidth(c.toString(), paint))
                }
            }
            val charSize =
                StaticLayout.getDesiredWidth(charAt, paint)
            // 判断是否是数字，是数字，则减去多余的宽度
            val subWidth =
                if (!TextUtils.isEmpty(charAt) && Pattern.compile("^-?\\d+$")
                        .matcher(charAt).matches()) {
                    firstNumberWidth - charSize
                } else {
                    0F
                }
            canvas.drawText(charAt, x_coordinate, baseLineY, paint)
            // Digits advance by firstNumberWidth plus mLetterSpace rather than by their own width,
            // so every digit takes one fixed slot. For example, if the widest digit is 20px wide,
            // "1" is 12px and the spacing is 2, then subWidth is 8 and the advance is 22.
            x_coordinate += charSize + mLetterSpace + subWidth
        }
    }
}
