/*
 * Plays a transition between questions or between groups by drawing a board of answer paths
 * underneath a cover view whose shape is cut out of it. A bind method binds the board, borrows its
 * Paint and next start and end points, sets the cover's two colors and calls startAnim. startAnim
 * runs the cover's first animation at the start point while the board animates. It then moves the
 * cover to the end point for a second animation that ends with endCallback.
 */
package com.bytedance.trans.personal.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PointF
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.bytedance.edu.pony.utils.activityAlive
import com.bytedance.edu.pony.utils.ui.UiUtil
import com.bytedance.trans.R
import com.bytedance.trans.beans.TransTreeNode
import com.bytedance.trans.beans.TransType
import com.bytedance.trans.personal.TransUtil

class TransContainer @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val mScreenW = UiUtil.getScreenWidth(context).toFloat()
    private val mScreenH = UiUtil.getScreenHeight(context).toFloat()

    private val mCoverView: TransCoverView
    private val mQuestionBoard: TransQuestionBoard
    private val mGroupBoard: TransGroupBoard
    private val mBgView: ImageView
    /**
     * Borrowed from the active board and shared with the cover view; dispatchDraw sets its
     * xfermode only for the cover.
     */
    private var mPaint: Paint? = null

    private val mXfermode = PorterDuffXfermode(PorterDuff.Mode.DST_OUT)

    private var mLayerId = -1

    /**
     * Until startAnim runs, dispatchDraw draws only the cover, not the background or the board.
     */
    private var mAnimStart = false

    private var mTransType = TransType.Q_WITH_Q

    private var mNextStartPoint: PointF? = null
    private var mNextEndPoint: PointF? = null
    private var mInColor = 0
    private var mOutColor = 0

    init {
        LayoutInflater.from(context).inflate(R.layout.trans_view_container, this, true)
        mCoverView = findViewById(R.id.trans_cover)
        mQuestionBoard = findViewById(R.id.trans_question_board)
        mGroupBoard = findViewById(R.id.trans_group_board)
        mBgView = findViewById(R.id.trans_bg)
    }

    fun bindQWithQData(
        curRoot: TransTreeNode,
        curHistory: MutableList<TransTreeNode>,
        block: () -> Unit,
        endCallback: () -> Unit
    ) {
        mTransType = TransType.Q_WITH_Q

        // These are the start and end colors of the last history segment in generateColorPath; for
        // 3 entries, in is colorResIds[0] and out is colorResIds[1]. An empty history gives index
        // -1, which throws.
        mInColor = UiUtil.getColor(
            context,
            TransUtil.colorResIds[(curHistory.size - 1) % 2]
        )
        mOutColor = UiUtil.getColor(
            context,
            TransUtil.colorResIds[(curHistory.size) % 2]
        )

        // The board is bound first, and its paint and next points are then read and handed to the
        // cover.
        mQuestionBoard.bindPosition(TransType.Q_WITH_Q, curRoot, curHistory)
        mPaint = mQuestionBoard.getPaint()
        mNextStartPoint = mQuestionBoard.getNextStartPoint()
        mNextEndPoint = mQuestionBoard.getNextEndPoint()

        mNextStartPoint?.let {
            mCoverView.initParam(it, mInColor, mPaint)
        }

        startAnim(block, endCallback)
    }

    fun bindGWithGData(
        curGroupIndex: Int,
        nextGroupIndex: Int,
        lastRoot: TransTreeNode?,
        curRoot: TransTreeNode,
        nextRoot: TransTreeNode,
        lastHistory: List<TransTreeNode>? = null,
        curHistory: List<TransTreeNode>,
        block: () -> Unit,
        endCallback: () -> Unit
    ) {
        mTransType = TransType.G_WITH_G
        mGroupBoard.bindPosition(
            TransType.G_WITH_G,
            curGroupIndex,
            nextGroupIndex,
            lastRoot,
            curRoot,
            nextRoot,
            lastHistory,
            curHistory
        )
        mPaint = mGroupBoard.getPaint()
        mNextStartPoint = mGroupBoard.getNextStartPoint()
        mNextEndPoint = mGroupBoard.getNextEndPoint()

        mInColor = UiUtil.getColor(
            context,
            TransUtil.colorResIds[(curHistory.size - 1) % 2]
        )
        // Between groups the outgoing color is always trans_start_color, whatever the history
        // length.
        mOutColor = UiUtil.getColor(context, R.color.trans_start_color)

        mNextStartPoint?.let {
            mCoverView.initParam(it, mInColor, mPaint)
        }
        startAnim(block, endCallback)
    }

    private fun startAnim(block: () -> Unit, endCallback: () -> Unit) {
        // The cover is drawn by hand in dispatchDraw, so its animation callback invalidates this
        // container to redraw it.
        mCoverView.startAnim(false, {
            invalidate()
        })
        mAnimStart = true
        if (mTransType == TransType.Q_WITH_Q) {
            mQuestionBoard.startAnim(TransType.Q_WITH_Q)

            mQuestionBoard.visibility = View.VISIBLE

            // After a fixed 2670 ms the cover moves to the end point with the outgoing color.
            // block and the second cover animation run only if the activity is still alive.
            postDelayed({
                mNextEndPoint?.let {
                    mCoverView.initParam(
                        it,
                        mOutColor,
                        mPaint
                    )
                }
                if (context.activityAlive()) {
                    block.invoke()
                    mCoverView.startAnim(true, { invalidate() }, endCallback)
                }
            }, 2670L)
        } else {
            // For groups, the board's completion callback starts the same second phase in place of
            // a timer.
            mGroupBoard.startAnim {
                mNextEndPoint?.let {
                    mCoverView.initParam(
                        it,
                        mOutColor,
                        mPaint
                    )
                }
                if (context.activityAlive()) {
                    block.invoke()
                    mCoverView.startAnim(true, { invalidate() }, endCallback)
                }
            }

            mGroupBoard.visibility = View.VISIBLE
        }
    }

    override fun dispatchDraw(canvas: Canvas) {
        // An offscreen layer limits DST_OUT to this layer's pixels, so whatever lies behind the
        // container is not erased.
        mLayerId = canvas.saveLayer(RectF(0F, 0F, mScreenW, mScreenH), null, Canvas.ALL_SAVE_FLAG)
        if (mAnimStart) {
            // Children are drawn only by these explicit calls.
            mBgView.draw(canvas)
            if (mTransType == TransType.Q_WITH_Q) {
                mQuestionBoard.draw(canvas)
            } else {
                mGroupBoard.draw(canvas)
            }
        }
        // DST_OUT removes the background and board wherever the cover draws, and FILL_AND_STROKE
        // makes the whole shape count.
        mPaint?.xfermode = mXfermode
        mPaint?.style = Paint.Style.FILL_AND_STROKE
        mCoverView.draw(canvas)
        canvas.restoreToCount(mLayerId)
        // Cleared after restoring so the shared paint draws normally elsewhere; the style stays as
        // set.
        mPaint?.xfermode = null
    }
}
