/*
 * Extension functions draw text, wrapped text and views horizontally centred on a Canvas, and
 * chainable setters configure a Paint. Wrapped text and views are first rendered into a temporary
 * ARGB_8888 bitmap, which is drawn at the given top Y and then recycled. Each Paint helper returns
 * the same Paint through apply, so the calls can be chained.
 */
package com.android.ttcjpaysdk.base.ktextension

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.text.Layout
import android.text.StaticLayout
import android.text.TextPaint
import android.view.View

/**
 * 在居中 定高 的情况下 额外返回了 文本所占的区域
 */
fun Canvas.drawCenterText(content: String, paint: Paint, textTopY: Float): RectF {
    val textRect = Rect()
    val textLenth = content.length
    paint.getTextBounds(content, 0, textLenth, textRect)

    //文本宽高
    val textWidth = textRect.width()
    val textHeight = textRect.height()

    //基线 = 顶部 + 文本高度
    val trueTextX: Float = (this.width - textWidth) / 2f
    val trueTextY: Float = textHeight.toFloat() + textTopY
    drawText(content, trueTextX, trueTextY, paint)
    // The returned area runs from textTopY down to the baseline, across the measured text width.
    return RectF(trueTextX, trueTextY - textHeight, trueTextX + textWidth, trueTextY)
}

fun Canvas.drawMultiLineCenterText(content: String, paint: TextPaint, maxWidth: Float, textTopY: Float) {  //get the StaticLayout
    val sTextWidth = maxWidth.toInt()
    // Lines wrap at maxWidth and are centred within it, with a spacing multiplier of 1, no added
    // spacing and padding included.
    val textWrapper = StaticLayout(content, paint, sTextWidth, Layout.Alignment.ALIGN_CENTER, 1f, 0f, true)

    val textBitmap = Bitmap.createBitmap(textWrapper.width, textWrapper.height, Bitmap.Config.ARGB_8888)
    val tempCanvas = Canvas(textBitmap)
    textWrapper.draw(tempCanvas)

    // The wrapped block is laid out maxWidth wide, so offsetting by half the leftover width
    // centres it; a canvas 600 wide with maxWidth 400 gives x = 100.
    val trueX = (this.width - maxWidth) / 2
    val trueY = textTopY
    drawBitmap(textBitmap, trueX, trueY, null)
    textBitmap.recycle()
}

fun Canvas.drawCenterView(view: View, imageTopY: Float) {
    // createBitmap throws on a zero width or height, so the view must be laid out before this
    // call.
    val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
    val canvas = Canvas(bitmap)
    view.draw(canvas)
    val viewIntrinsicWidth = view.width
    val trueX = (this.width - viewIntrinsicWidth) / 2f
    this.drawBitmap(bitmap, trueX, imageTopY, null)
    bitmap.recycle()
}


/** -----------  paint ext start ----------- */
fun Paint.getMyPaint(isAntiAlias: Boolean = true) = apply {
    this.isAntiAlias = isAntiAlias
}

fun Paint.setMyColor(color: Int) = apply {
    this.color = color
}

fun Paint.setMyTextSize(textSize: Float) = apply {
    this.textSize = textSize
}

fun Paint.setMyStyle(style: Paint.Style) = apply {
    this.style = style
}

fun Paint.setMyFakeBoldText(isFakeBoldText: Boolean) = apply {
    this.isFakeBoldText = isFakeBoldText
}
/** -----------  paint ext end ----------- */
