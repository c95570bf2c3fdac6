/*
 * A span that draws an image and overlays answers onto it at regions parsed from the JSON
 * "data-answers" attribute. The constructor parses the regions and converts their string
 * coordinates to pixels once with sizeConverter. The regions then cover a contiguous range of
 * global answer indices that begins at startAnswerIndex, so that value must be set before any
 * lookup. The set*Answer methods fill a region by global index and switch its answer type. draw
 * paints the base image through super, then paints text, paints a drawable or repositions an
 * attached view for each region.
 */
package com.edu.ev.latex.android.span

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.view.ViewGroup
import com.bytedance.edu.common.latex_core.R
import com.edu.ev.latex.android.ImageType
import com.edu.ev.latex.android.data.AnswerDataType
import com.edu.ev.latex.android.data.AnswerViewData
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

class TagImageSpan(
    mDrawable: ImageDrawable,
    imageUrl: String,
    backupUrls: List<String>,
    attributes: HashMap<String, String>,
    private val sizeConverter: (String) -> Int,
    mAlignment: Int = 2
) : CustomImageSpan(
    mDrawable,
    imageUrl,
    backupUrls,
    ImageType.TAG,
    mAlignment
) {

    companion object {
        private const val ATTR_DATA_ANSWERS = "data-answers"
    }

    //锚点在整Latex中的起始位置
    var startAnswerIndex: Int = 0
    val answerCount: Int
        //锚点个数
        get() = answerRegions.size

    /**
     * Inclusive last index: with start 3 and two regions it is 4; with no regions it is start - 1,
     * so containsIndex rejects every index.
     */
    private val endAnswerIndex: Int
        //终止于整Latex中的锚点位置
        get() = startAnswerIndex + answerRegions.size - 1

    private val answerRegions = ArrayList<AnswerRegion>()

    private val viewMap = HashMap<String, AnswerViewData>()

    /**
     * When the attribute is absent, answerRegions stays empty and the span holds no answers.
     */
    init {
        attributes[ATTR_DATA_ANSWERS]?.let {
            val gson = Gson()
            val result = gson.fromJson<ArrayList<AnswerRegion>>(
                it,
                object : TypeToken<ArrayList<AnswerRegion>>() {}.type
            )

            // Pixel values are computed here once so that draw can reuse them on every frame
            // without converting again.
            result.forEach { answerRegion: AnswerRegion ->
                answerRegion.region.let {
                    it.xInPx = sizeConverter(it.x)
                    it.yInPx = sizeConverter(it.y)
                    it.widthInPx = sizeConverter(it.width)
                    it.heightInPx = sizeConverter(it.height)
                }
            }

            answerRegions.addAll(result)
        }
    }

    /**
     * With start 3 and end 4, only indices 3 and 4 pass; every set method and getAnswerRegion
     * relies on this check before subtracting startAnswerIndex.
     */
    fun containsIndex(index: Int): Boolean {
        return startAnswerIndex <= index && endAnswerIndex >= index
    }

    val debugPaint = Paint().apply {
        style = Paint.Style.STROKE
        color = Color.RED
    }

    // Draws the image, then renders each answer centered in its region
    override fun draw(
        canvas: Canvas, text: CharSequence?, start: Int, end: Int,
        x: Float,
        top: Int, y: Int, bottom: Int,
        paint: Paint
    ) {
        super.draw(canvas, text, start, end, x, top, y, bottom, paint)

        answerRegions.forEach {
            //区域绝对位置
            val left = x + it.region.xInPx
            // Region offsets are relative to the span's drawing x and the line's top, not to the
            // canvas.
            val top = top + it.region.yInPx
            val right = left + it.region.widthInPx
            val bottom = top + it.region.heightInPx

            when (it.answerType) {

                AnswerDataType.STRING -> {
                    // The Paint is shared with the rest of the line, so the override color and
                    // size are restored afterwards. A null textColor or textSize keeps the paint's
                    // current value.
                    val oldColor = paint.color
                    val oldTextSize = paint.textSize

                    it.textColor?.let { paint.color = it }
                    it.textSize?.let { paint.textSize = it }

                    it.text?.let { string ->
                        val rect = Rect()
                        paint.getTextBounds(string, 0, string.length, rect)
                        // x centers the measured text width. y places the baseline so the glyph
                        // box is centered vertically: with top 0, bottom 40, ascent -22 and
                        // descent 6, (40 + 22 - 6) / 2 gives a baseline of 28.
                        canvas.drawText(
                            string,
                            (left + right - rect.width()) / 2,
                            ((bottom + top - paint.fontMetricsInt.descent - paint.fontMetricsInt.ascent) / 2).toFloat(),
                            paint
                        )
                    }

                    paint.color = oldColor
                    paint.textSize = oldTextSize
                }

                AnswerDataType.DRAWABLE -> {
                    // The drawable is centered at its intrinsic size and is not scaled to the
                    // region.
                    it.drawable?.let { drawableValue ->
                        drawableValue.setBounds(
                            (((left + right) - drawableValue.intrinsicWidth) / 2).toInt(),
                            (((top + bottom) - drawableValue.intrinsicHeight) / 2),
                            (((left + right) + drawableValue.intrinsicWidth) / 2).toInt(),
                            (((top + bottom) + drawableValue.intrinsicHeight) / 2)
                        )
                        drawableValue.draw(canvas)
                    }
                }

                AnswerDataType.VIEW -> {
                    val answerData = viewMap[it.id]

                    val view = answerData?.view?.get()

                    // A view answer is not painted. It is moved through MarginLayoutParams margins
                    // and re-laid out, so it needs a parent whose layout honors those margins.
                    val lp = (view?.layoutParams as ViewGroup.MarginLayoutParams?)
                    if (view != null && lp != null) {
                        view.apply {
                            lp.leftMargin = left.toInt()
                            lp.topMargin = ((top + bottom) - measuredHeight) / 2
                            setTag(R.id.tag_is_visible, true)
                            requestLayout()
                        }
                    } else {
                        // This return skips only this region; later regions are still drawn.
                        return@forEach
                    }
                }


                else -> {
                }
            }
        }
    }

    fun getAnswerRegion(answerIndex: Int): AnswerRegion? {
        // Converts the global answer index to a position in answerRegions.
        return if (!containsIndex(answerIndex)) null else answerRegions[answerIndex - startAnswerIndex]
    }

    fun setTextAnswer(
        answerIndex: Int,
        answer: String,
        paint: Paint,
        textColor: Int? = null,
        textSize: Float? = null
    ) {
        if (!containsIndex(answerIndex)) return
        // This replaces whatever answer the region held before and also its earlier text style.
        answerRegions[answerIndex - startAnswerIndex].apply {
            answerType = AnswerDataType.STRING
            text = answer
            this.textColor = textColor
            this.textSize = textSize
        }
    }

    fun setDrawableAnswer(answerIndex: Int, drawable: Drawable) {
        if (!containsIndex(answerIndex)) return
        answerRegions[answerIndex - startAnswerIndex].apply {
            answerType = AnswerDataType.DRAWABLE
            this.drawable = drawable
        }
    }

    fun setViewAnswer(answerIndex: Int, answerViewData: AnswerViewData) {
        if (!containsIndex(answerIndex)) return
        answerRegions[answerIndex - startAnswerIndex].apply {
            answerType = AnswerDataType.VIEW
            // The view is stored in viewMap under the region id rather than on the region. Regions
            // that share an id therefore share one view, and a later call for that id replaces it.
            viewMap[this.id] = answerViewData

        }
    }
}
