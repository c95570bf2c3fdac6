/*
 * Draws a panel background. A resource drawable is rendered into a bitmap of the given size and
 * painted through a clamped BitmapShader inside a rounded outline. Then the same outline is traced
 * with a 1dp white stroke. The outline is built once at construction from bitmapWidth and
 * bitmapHeight, and draw never reads the drawable's bounds, so the shape keeps that size whatever
 * bounds it is given.
 */
package com.bytedance.edu.pony.lesson.lessonplayer.views.pretest

import android.content.Context
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.graphics.Shader
import android.graphics.drawable.Drawable
import androidx.core.graphics.drawable.toBitmap
import com.bytedance.edu.pony.lesson.player.R
import com.bytedance.edu.pony.utils.ui.UiUtil
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

class ResultBgDrawable(context: Context,private val bitmapWidth : Int = UiUtil.getScreenWidth(context), private val bitmapHeight : Int = UiUtil.getScreenHeight(context)) : Drawable() {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    private val bgDrawable = UiUtil.getDrawable(context, R.drawable.player_drawable_answer_result_bg).toBitmap(bitmapWidth, bitmapHeight)

    private val mPaint = Paint().apply {
        shader = BitmapShader(bgDrawable, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
        style = Paint.Style.FILL_AND_STROKE
        isAntiAlias = true
    }

    private val mPaintStroke = Paint().apply {
        style = Paint.Style.STROKE
        isAntiAlias = true
        color = Color.WHITE
        strokeWidth = UiUtil.dp2px(1f).toFloat()
    }

    private val roundPath : Path = Path()

    /**
     * These are declared before the init block, so initPath reads their pixel values rather than
     * zero.
     */
    private val dp10f = UiUtil.dp2px(10f).toFloat()
    private val dp40f = UiUtil.dp2px(40f).toFloat()

    init {
        initPath()
    }

    /**
     * The outline is traced clockwise from (0, 10dp). Each corner is a quarter arc inside a square
     * twice its radius wide, and arcTo joins each arc to the straight edge before it. At 3x
     * density the top edge ends at x = width - 120px, where the 120px-radius top-right arc begins.
     */
    private fun initPath() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 6141).isSupported) {
            return
        }

        //右上角圆角半径为40, 其余圆角半径为10
        roundPath.moveTo(0f, dp10f)
        roundPath.arcTo(RectF(0f, 0f, 2 * dp10f, 2 * dp10f), 180f, 90f)
        roundPath.lineTo(bitmapWidth - 1f * dp40f, 0f)
        roundPath.arcTo(RectF(bitmapWidth - 2 * dp40f, 0f, bitmapWidth.toFloat(), 2 * dp40f), 270f, 90f)
        roundPath.lineTo(bitmapWidth.toFloat(), bitmapHeight - 1f * 2 * dp10f)
        roundPath.arcTo(RectF(bitmapWidth - 2 * dp10f, bitmapHeight - 2 * dp10f, bitmapWidth.toFloat(), bitmapHeight.toFloat()), 0f, 90f)
        roundPath.lineTo(2 * dp10f, bitmapHeight.toFloat())
        roundPath.arcTo(RectF(0f, bitmapHeight - 2 * dp10f, 2 * dp10f, bitmapHeight.toFloat()), 90f, 90f)
        roundPath.lineTo(0f, dp10f)
    }

    override fun draw(canvas: Canvas) {
        if (PatchProxy.proxy(arrayOf(canvas), this, changeQuickRedirect, false, 6144).isSupported) {
            return
        }
        canvas.drawPath(roundPath, mPaint)
        canvas.drawPath(roundPath, mPaintStroke)
    }

    /**
     * Alpha and color filter reach only the fill paint; the white stroke stays opaque and
     * unfiltered.
     */
    override fun setAlpha(alpha: Int) {
        if (PatchProxy.proxy(arrayOf(alpha), this, changeQuickRedirect, false, 6142).isSupported) {
            return
        }
        mPaint.alpha = alpha
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        if (PatchProxy.proxy(arrayOf(colorFilter), this, changeQuickRedirect, false, 6143).isSupported) {
            return
        }
        mPaint.colorFilter = colorFilter
    }

    override fun getOpacity(): Int {
        return -3
    }
}
