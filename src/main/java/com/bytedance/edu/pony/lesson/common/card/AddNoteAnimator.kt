/*
 * Animates a card flying into the note button. It reads the on-screen centers of the card and the
 * button, then builds four value animations: a move to the button, a background fade, a shrink and
 * a late fade-out. Only the move's end removes the card from its container and calls endCallback.
 */
package com.bytedance.edu.pony.lesson.common.card

import android.graphics.PointF
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.view.animation.PathInterpolator

import com.bytedance.edu.pony.utils.animation.dsl.autoValueAnim

/**
 * 加入笔记动画生成器
 */
class AddNoteAnimator(
    private val contentView: ICardView?,
    private val viewContainer: ViewGroup?,
    private val noteButtonView: View?,
    private val endCallback: () -> Unit
) {

    fun start() {
        // Each early exit calls endCallback once; when contentView is missing or is not a View,
        // nothing is removed.
        val cardView = contentView ?: run { endCallback.invoke(); return }
        if (cardView !is View) {
            endCallback.invoke()
            return
        }
        if (noteButtonView == null) {
            removeNoteCardView()
            endCallback.invoke()
            return
        }
        val rect = Rect()
        // A false result means the button has no visible area, so the card is removed without
        // animating.
        if (!noteButtonView.getGlobalVisibleRect(rect)) {
            removeNoteCardView()
            endCallback.invoke()
            return
        }
        val targetCenterX = rect.centerX()
        val targetCenterY = rect.centerY()

        val noteCardView = cardView.cardView
        // The same rect is reused here, overwriting the button bounds after their center was
        // saved.
        if (!noteCardView.getGlobalVisibleRect(rect)) {
            removeNoteCardView()
            endCallback.invoke()
            return
        }
        val cardCenterX = rect.centerX()
        val cardCenterY = rect.centerY()

        val startPos = PointF().apply {
            x = cardCenterX.toFloat()
            y = cardCenterY.toFloat()
        }
        val targetPos = PointF().apply {
            x = targetCenterX.toFloat()
            y = targetCenterY.toFloat()
        }
        // Example: card center (500, 800) and button center (900, 100) give disX 400 and disY
        // -700.
        val disX = targetPos.x - startPos.x
        val disY = targetPos.y - startPos.y

        //1、卡片移动到 note button 位置
        autoValueAnim {
            setValues(0f, 1f)
            interpolator = PathInterpolator(0.42f, 0f, 0.58f, 1f)
            action = {
                val per = it as Float
                val point = PointF().apply {
                    // At per 0.5 the point is (700, 450), giving a translation of (200, -350).
                    x = startPos.x + disX * per
                    y = startPos.y + disY * per
                }
                noteCardView.translationX = point.x - startPos.x
                noteCardView.translationY = point.y - startPos.y
            }
            // Cleanup runs only here, so the other three animations never call endCallback.
            onEnd = {
                removeNoteCardView()
                endCallback.invoke()
            }
            duration = 600L
        }
        //2、背景透明
        autoValueAnim {
            setValues(1f, 0f)
            action = {
                cardView.setBackgroundAlpha(it as Float, cardView)
            }
            duration = 180
            interpolator = LinearInterpolator()
        }

        //3、卡片缩小
        autoValueAnim {
            // Shrinks to 8% of full size over the same 600 ms as the move.
            setValues(1f, 0.08f)
            action = action@{
                val value = it as Float
                // NaN values are skipped so the scale is never set to NaN.
                if (value.isNaN()) return@action
                noteCardView.scaleX = value
                noteCardView.scaleY = value
            }
            duration = 600L
            interpolator = PathInterpolator(0.32f, 0.94f, 0.60f, 1f)
        }

        //4、卡片透明
        autoValueAnim {
            setValues(1f, 0f)
            action = { noteCardView.alpha = it as Float }
            // The fade starts at 550 ms and lasts 50 ms, ending with the 600 ms move.
            delay = 550L
            duration = 50
            interpolator = LinearInterpolator()
        }
    }

    /**
     * Removes the ICardView itself, not its inner cardView; does nothing when either is null.
     */
    private fun removeNoteCardView() {
        contentView?.let { view ->
            viewContainer?.removeView(view as View)
        }
    }


}
