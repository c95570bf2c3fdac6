/*
 * Plays the transition shown between questions or groups by stacking a background image, a
 * question board or group board, and a cover view inside one FrameLayout. A caller uses
 * bindQWithQData or bindGWithGData. Each takes the paint and the next start and end points from
 * its board, picks the in and out colours, places the cover at the start point and calls
 * startAnim. startAnim runs the cover, shows the board, and after a fixed delay or the group
 * board's callback moves the cover to the end point, runs block and runs the cover again.
 * dispatchDraw paints everything itself into an off-screen layer.
 */
package com.bytedance.edu.pony.lesson.lessonplayer.trans.view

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
import androidx.annotation.ColorInt
import com.bytedance.edu.pony.utils.ui.UiUtil
import com.bytedance.edu.pony.lesson.lessonplayer.trans.TransTreeNode
import com.bytedance.edu.pony.lesson.lessonplayer.trans.TransType
import com.bytedance.edu.pony.lesson.lessonplayer.trans.TransUtil
import com.bytedance.edu.pony.lesson.player.R

class TransContainer @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Chooses which board startAnim and dispatchDraw use; the last bind call sets it.
     */
    private var mTransType: TransType = TransType.Q_WITH_Q

    /**
     * Taken from the active board. The cover starts at the start point and is moved to the end
     * point mid-transition.
     */
    private var mNextStartPoint: PointF? = null
    private var mNextEndPoint: PointF? = null

    /**
     * Until this is true, dispatchDraw skips the background and boards and draws only the cover.
     */
    private var mAnimStart = false

    /**
     * The layer bounds in dispatchDraw come from the screen size, not from this view's size.
     */
    private val mScreenW = UiUtil.getScreenWidth(context).toFloat()
    private val mScreenH = UiUtil.getScreenHeight(context).toFloat()

    /**
     * Cover colour at the start point.
     */
    @ColorInt
    private var mInColor: Int = 0

    /**
     * Cover colour after the cover moves to the end point.
     */
    @ColorInt
    private var mOutColor: Int = 0

    /**
     * Paint that belongs to the active board and is handed to the cover; dispatchDraw switches its
     * xfermode on and off around the cover.
     */
    private var mPaint: Paint? = null

    /**
     * DST_OUT removes destination pixels wherever the source is drawn.
     */
    private val mXfermode: PorterDuffXfermode = PorterDuffXfermode(PorterDuff.Mode.DST_OUT)
    private var mLayerId = -1

    private val mCoverView: TransCoverView
    private val mQuestionBoard: TransQuestionBoard
    private val mGroupBoard: TransGroupBoard
    private val mBgView: ImageView

    init {
        LayoutInflater.from(context).inflate(R.layout.player_trans_view_container, this, true)
        mCoverView = findViewById(R.id.trans_cover)
        mQuestionBoard = findViewById(R.id.trans_question_board)
        mGroupBoard = findViewById(R.id.trans_group_board)
        mBgView = findViewById(R.id.trans_bg)
    }

    /**
     * block runs between re-placing the cover at the end point and the second cover animation, and
     * only that second animation gets endCallback.
     */
    private fun startAnim(block: () -> Unit, endCallback: () -> Unit) {
        mCoverView.startAnim(false, {
            invalidate()
        })
        mAnimStart = true
        if (mTransType == TransType.Q_WITH_Q) {
            mQuestionBoard.startAnim(TransType.Q_WITH_Q)
            mQuestionBoard.visibility = View.VISIBLE
            // The question board is not waited on; the second phase starts after a fixed 2670 ms.
            postDelayed({
                mNextEndPoint?.let { mCoverView.initParam(it, mOutColor, mPaint) }
                block()
                mCoverView.startAnim(true, { invalidate() }, endCallback)
            }, 2670)
        } else {
            // The group board reports when it is done, and the second phase starts then.
            mGroupBoard.startAnim {
                mNextEndPoint?.let { mCoverView.initParam(it, mOutColor, mPaint) }
                block()
                mCoverView.startAnim(true, { invalidate() }, endCallback)
            }
            mGroupBoard.visibility = View.VISIBLE
        }
    }

    /**
     * mOutColor is always the start colour here, while mInColor follows the history length as in
     * bindQWithQData. curHistory must be non-empty, because an empty list gives index -1 and the
     * array read throws.
     */
    fun bindGWithGData(curGroupIndex: Int, nextGroupIndex: Int, lastRoot: TransTreeNode?, curRoot: TransTreeNode, nextRoot: TransTreeNode,
                       lastHistory: List<TransTreeNode>? = null, curHistory: List<TransTreeNode>, block: () -> Unit, endCallback: () -> Unit) {
        mTransType = TransType.G_WITH_G
        mGroupBoard.bindPosition(mTransType, curGroupIndex, nextGroupIndex, lastRoot, curRoot, nextRoot, lastHistory, curHistory)
        mPaint = mGroupBoard.getPaint()
        mNextStartPoint = mGroupBoard.getNextStartPoint()
        mNextEndPoint = mGroupBoard.getNextEndPoint()

        mInColor = UiUtil.getColor(context, TransUtil.colorResIds[(curHistory.size - 1) % 2])
        mOutColor = UiUtil.getColor(context, R.color.player_trans_start_color)

        mNextStartPoint?.let { mCoverView.initParam(it, mInColor, mPaint) }
        startAnim(block, endCallback)
    }

    fun bindQWithQData(curRoot: TransTreeNode, curHistory: List<TransTreeNode>, block: () -> Unit, endCallback: () -> Unit) {
        mTransType = TransType.Q_WITH_Q
        // Example: 3 history steps give mInColor colour 0 and mOutColor colour 1, and 4 steps swap
        // them. An empty curHistory gives index -1 and the array read throws.
        mInColor = UiUtil.getColor(context, TransUtil.colorResIds[(curHistory.size - 1) % 2])
        mOutColor = UiUtil.getColor(context, TransUtil.colorResIds[(curHistory.size % 2)])
        mQuestionBoard.bindPosition(TransType.Q_WITH_Q, curRoot, curHistory)
        mPaint = mQuestionBoard.getPaint()
        mNextStartPoint = mQuestionBoard.getNextStartPoint()
        mNextEndPoint = mQuestionBoard.getNextEndPoint()
        mNextStartPoint?.let { mCoverView.initParam(it, mInColor, mPaint) }
        startAnim(block, endCallback)
    }

    /**
     * Does not call super, so children appear only through the explicit draw calls here. The
     * background and board go into a saved layer. The cover then draws with the shared paint set
     * to DST_OUT and FILL_AND_STROKE, so whatever it paints with that paint clears those areas of
     * the layer before restoreToCount composites it.
     */
    override fun dispatchDraw(canvas: Canvas) {
        // 保存一个新图层
        mLayerId = canvas.saveLayer(RectF(0f, 0f, mScreenW, mScreenH), null, Canvas.ALL_SAVE_FLAG)
        if (mAnimStart) {
            mBgView.draw(canvas)
            if (mTransType == TransType.Q_WITH_Q) {
                mQuestionBoard.draw(canvas)
            } else {
                mGroupBoard.draw(canvas)
            }
        }
        mPaint?.xfermode = mXfermode
        mPaint?.style = Paint.Style.FILL_AND_STROKE
        mCoverView.draw(canvas)
        // 恢复这个新图层
        canvas.restoreToCount(mLayerId)
        // Clears the xfermode so the board's own drawing with this paint is normal on the next
        // frame.
        mPaint?.xfermode = null
    }

}
