/*
 * Reads four corner radii from XML attributes once at construction, then on each draw clips the
 * canvas to a rounded rectangle built from them before CardView paints. The radii stay fixed after
 * init, while the shared path is rebuilt every draw from the view's current drawing rect.
 */
package com.bytedance.edu.pony.consulting.historyQuestions

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Region
import android.util.AttributeSet
import androidx.cardview.widget.CardView
import com.bytedance.edu.pony.consulting.R

/**
 * CardView whose four corners can each be given their own radius.
 */
class CornerCardView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : CardView(context, attrs, defStyleAttr) {

    val path = Path()
    val tlRadiu: Float
    val trRadiu: Float
    val brRadiu: Float
    val blRadiu: Float

    init {
        val array = context.obtainStyledAttributes(attrs, R.styleable.CornerCardView)
        // Any attribute left unset defaults to 0f, which leaves that corner square.
        this.tlRadiu = array.getDimension(R.styleable.CornerCardView_rcv_topLeftRadiu, 0f)
        this.trRadiu = array.getDimension(R.styleable.CornerCardView_rcv_topRightRadiu, 0f)
        this.brRadiu = array.getDimension(R.styleable.CornerCardView_rcv_bottomRightRadiu, 0f)
        this.blRadiu = array.getDimension(R.styleable.CornerCardView_rcv_bottomLeftRadiu, 0f)
        array.recycle()
    }

    override fun onDraw(canvas: Canvas?) {
        val rectF = getRectF()
        // Start from an empty path so earlier sizes don't pile up across draws
        path.reset()
        // The array holds x and y radius pairs in the order top-left, top-right, bottom-right,
        // bottom-left. Each pair repeats one value, so every corner is a circular arc.
        path.addRoundRect(rectF, floatArrayOf(tlRadiu, tlRadiu, trRadiu, trRadiu, brRadiu, brRadiu, blRadiu, blRadiu), Path.Direction.CW);
        // With a null canvas no clip is applied.
        canvas?.clipPath(path, Region.Op.INTERSECT);

        super.onDraw(canvas)
    }

    private fun getRectF(): RectF {
        val rect = Rect()
        this.getDrawingRect(rect)
        return RectF(rect);
    }
}
