/*
 * Inflates a row of star views into this layout and lights the first difficultyLevel of them,
 * making each visible and starting its animation. Clipping is turned off so the stars can draw
 * outside the container's bounds.
 */
package com.bytedance.trans.lightning.explain

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import com.bytedance.trans.R

class DifficultyContainer @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {

    init {
        LayoutInflater.from(context).inflate(R.layout.trans_view_difficulty, this, true)
        clipToPadding = false
        clipChildren = false
    }

    /**
     * 星星亮的个数
     */
    fun setDifficulty(difficultyLevel: Int) {
        // A level of zero or below lights nothing. Stars that are already lit are never hidden
        // again.
        for (index in 0 until difficultyLevel) {
            initAndStartAnim(index)
        }
    }

    private fun initAndStartAnim(index: Int) {
        // Levels above the number of children are capped. A child that is not a StarView is
        // skipped by the safe cast. The value passed grows by 250 per star, so index 2 gets 1950.
        if (index >= childCount) return
        val starView = getChildAt(index)
        val realChild = starView as? StarView
        realChild?.visibility = View.VISIBLE
        realChild?.initAnim(1450 + index * 250L)
        realChild?.startAnim()

    }
}
