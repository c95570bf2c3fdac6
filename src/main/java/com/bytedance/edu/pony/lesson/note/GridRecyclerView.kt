/*
 * A RecyclerView that fills in grid layout animation parameters when it uses a GridLayoutManager,
 * and that can draw one chosen child, focusChildView, above its siblings. The init block turns on
 * custom drawing order, so getChildDrawingOrder is consulted on each draw pass.
 */
package com.bytedance.edu.pony.lesson.note

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.view.animation.GridLayoutAnimationController
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

class GridRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : RecyclerView(context, attrs) {

    /**
     * The child to draw last. If it is null or not a current child, the default drawing order is
     * used.
     */
    var focusChildView: View? = null

    init {
        // Without this flag, ViewGroup never calls getChildDrawingOrder, so focusChildView would
        // have no effect.
        isChildrenDrawingOrderEnabled = true
    }

    // With a GridLayoutManager, gives each child its grid row/column so grid layout animations apply
    override fun attachLayoutAnimationParameters(
        child: View?,
        params: ViewGroup.LayoutParams,
        index: Int,
        count: Int
    ) {
        val lm = layoutManager
        if (adapter == null || lm !is GridLayoutManager) {
            super.attachLayoutAnimationParameters(child, params, index, count)
        } else {
            // Reuses the parameters already stored on the child's layout params and creates them
            // only on the first pass, so later layouts do not allocate again.
            var animationParams = params.layoutAnimationParameters as? GridLayoutAnimationController.AnimationParameters
            if (animationParams == null) {
                animationParams = GridLayoutAnimationController.AnimationParameters()
                params.layoutAnimationParameters = animationParams
            }
            animationParams.count = count
            animationParams.index = index
            val columns = lm.spanCount
            animationParams.columnsCount = columns
            // Rounded up, so a partial last row is counted: 7 children over 3 columns
            // give 3 rows.
            animationParams.rowsCount = (count + columns - 1) / columns
            // Positions are counted back from the last child, so the last row is full and any
            // partial row is the first. With 7 children and 3 columns, index 0 gives invertedIndex
            // 6, column 2 and row 0, and index 6 gives column 2 and row 2.
            val invertedIndex = count - 1 - index
            animationParams.column = columns - 1 - invertedIndex % columns
            animationParams.row = animationParams.rowsCount - 1 - invertedIndex / columns
        }
    }

    // Swaps the focused child with the last one so the focused child is drawn on top
    override fun getChildDrawingOrder(childCount: Int, i: Int): Int {
        val focusChild = focusChildView
        if (focusChild != null) {
            // indexOfChild returns -1 for a view that is not a child, and that case falls through
            // to the default order.
            val focusedChild = indexOfChild(focusChild)
            if (focusedChild >= 0) {
                // With childCount 5 and the focused child at 1, draw step 4 draws child 1 and step
                // 1 draws child 4, while the other steps are unchanged.
                return when (i) {
                    childCount - 1 -> focusedChild
                    focusedChild -> childCount - 1
                    else -> super.getChildDrawingOrder(childCount, i)
                }
            }
        }
        return super.getChildDrawingOrder(childCount, i)
    }
}
