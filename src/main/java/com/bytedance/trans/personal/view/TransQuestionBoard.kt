/*
 * A FrameLayout that draws a question-tree background child and lays start markers, result badges,
 * a growing line and an arrow over the anchor points that child computes, then animates them in.
 * bindPosition must run before startAnim: it passes the root and history to the background view,
 * copies that view's paint and points into fields, and places the children through
 * initChildPosition. startAnim then plays one of two branches: a short fade-in of the start
 * markers when the history is empty, or a timed sequence of badge scale, background circle shrink,
 * line growth and arrow. The stored value animations are cancelled when the view detaches.
 */
package com.bytedance.trans.personal.view

import android.content.Context
import android.graphics.Paint
import android.graphics.PointF
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.LinearInterpolator
import android.view.animation.PathInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import com.bytedance.edu.pony.utils.margin
import com.bytedance.edu.pony.utils.animation.dsl.ValueAnim
import com.bytedance.edu.pony.utils.animation.dsl.valueAnim
import com.bytedance.edu.pony.utils.ui.UiUtil
import com.bytedance.pony.xspace.widgets.PonyLottieAnimationView
import com.bytedance.trans.R
import com.bytedance.trans.beans.TransTreeNode
import com.bytedance.trans.beans.TransType

class TransQuestionBoard @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    FrameLayout(context, attrs, defStyleAttr) {

    // 以xml背景子view的起始点为底部坐标系起始点
    private var mTransType: TransType = TransType.Q_WITH_Q
    private var mCurrentLevel: Int = 0
    private var mCurrentResultIsRight: Boolean = false
    /**
     * True when the history passed to bindPosition is null or empty; startAnim then only fades in
     * the start markers, and initChildPosition skips the arrow, badges and circle.
     */
    private var isFirst: Boolean = false

    private var mPaint: Paint? = null
    private val mQuestionBgView: TransQuestionBgView

    private val mStartIcon: ImageView
    private val mStartBallIcon: ImageView

    private var mStartPoint: PointF? = null
    private val mArrowView: PonyLottieAnimationView

    private var mAlphaAnim: ValueAnim? = null

    private val mResultLottie: TransResultView
    private val mPointBgView: ImageView
    private var bgScaleAnim: ValueAnim? = null
    private var mNextStartPoint: PointF? = null
    private var mNextEndPoint: PointF? = null

    /**
     * Result views are dp48 wide and dp62 tall; subtracting dp48 / 2 from a point's x and y puts
     * the badge's top-left corner half a badge up and left of that point.
     */
    private val dp48 = UiUtil.dp2px(context, 48f)
    private val dp62 = UiUtil.dp2px(context, 62f)

    private val mGrowLineView: TransGrowLineView

    init {
        LayoutInflater.from(context).inflate(R.layout.trans_view_question_board, this, true)

        mQuestionBgView = findViewById(R.id.trans_tree)

        mStartIcon = findViewById(R.id.trans_start_icon)

        mStartBallIcon = findViewById(R.id.trans_start_point)

        mArrowView = findViewById(R.id.trans_arrow_lottie)

        mResultLottie = findViewById(R.id.trans_result_icon)

        mPointBgView = findViewById(R.id.trans_blur_bg)

        mGrowLineView = findViewById(R.id.trans_grow_line)

        // The board starts invisible, until bindPosition is called with showBeforeAnim or
        // startAnim sets alpha to 1.
        alpha = 0f
    }

    fun bindPosition(
        transType: TransType,
        curRoot: TransTreeNode,
        curHistory: MutableList<TransTreeNode>? = null,
        showBeforeAnim: Boolean = false
    ) {
        isFirst = curHistory == null || curHistory.isEmpty()
        mTransType = transType
        mQuestionBgView.bindPosition(curRoot, curHistory)
        // These reads must come after mQuestionBgView.bindPosition, because that call is what
        // computes the paint and points being copied.
        mPaint = mQuestionBgView.getPaint()
        mStartPoint = mQuestionBgView.getStartPoint()
        mNextStartPoint = mQuestionBgView.getNextStartPoint()
        mNextEndPoint = mQuestionBgView.getNextEndPoint()
        // Both values come from the last history node, so a null or empty history gives level 0
        // and a wrong result.
        mCurrentLevel = curHistory?.lastOrNull()?.level ?: 0
        mCurrentResultIsRight = curHistory?.lastOrNull()?.answerRight == true
        mResultLottie.bindData(mCurrentResultIsRight, true)
        // The grow line is bound only when the background view reports a next start point.
        mNextStartPoint?.let {
            mGrowLineView.bindPosition(
                mCurrentResultIsRight,
                it,
                mCurrentLevel
            )
        }
        mStartIcon.visibility = if (isFirst) GONE else VISIBLE
        alpha = if (showBeforeAnim) 1f else 0f
        mStartBallIcon.visibility = GONE
        initChildPosition(curHistory)
    }

    private fun initChildPosition(history: MutableList<TransTreeNode>?) {
        mStartPoint?.apply {
            // Both start icons are placed at fixed dp offsets up and to the left of the start
            // point.
            mStartIcon.margin(x.toInt() - UiUtil.dp2px(55f), y.toInt() - UiUtil.dp2px(12.5f))
            mStartBallIcon.margin(x.toInt() - UiUtil.dp2px(10f), y.toInt() - UiUtil.dp2px(10f))
        }

        if (!isFirst) {
            mNextEndPoint?.let { nextEnd ->
                mNextStartPoint?.let { nextStart ->
                    mArrowView.margin(
                        ((nextStart.x + nextEnd.x) / 2).toInt() - UiUtil.dp2px(4f),
                        ((nextStart.y + nextEnd.y) / 2).toInt() - UiUtil.dp2px(10f)
                    )
                    // A wrong answer turns the arrow to point the opposite way.
                    if (!mCurrentResultIsRight) {
                        mArrowView.rotation = 180f
                    }
                    mResultLottie.margin(
                        nextStart.x.toInt() - dp48 / 2,
                        nextStart.y.toInt() - dp48 / 2
                    )

                    // The circle behind the current point is offset 18 dp up and left, and its
                    // colour follows the level's parity: level 3 gives trans_scale_start, level 2
                    // gives trans_scale_end.
                    mPointBgView.margin(
                        nextStart.x.toInt() - UiUtil.dp2px(18f),
                        nextStart.y.toInt() - UiUtil.dp2px(18f)
                    )
                    (mPointBgView.background as GradientDrawable).setColor(
                        UiUtil.getColor(
                            context,
                            if (mCurrentLevel % 2 == 1) R.color.trans_scale_start else R.color.trans_scale_end
                        )
                    )
                }
            }

            val historyPoints = mQuestionBgView.getHistoryPoints()
            // With 4 history points, indices 0 to 2 each get a new TransResultView showing
            // history[index].answerRight, while index 3 is covered by mResultLottie; a null
            // history shows every badge as wrong.
            historyPoints.forEachIndexed { index, pointF ->
                // 最后一个点由mResultLottie展示，其余点各添加一个结果view
                if (index < historyPoints.size - 1) {
                    val resultView = TransResultView(context)
                    addView(resultView, LayoutParams(dp48, dp62))
                    resultView.margin(pointF.x.toInt() - dp48 / 2, pointF.y.toInt() - dp48 / 2)
                    resultView.bindData(history?.get(index)?.answerRight == true)
                }
            }
        }
    }

    fun startAnim(transType: TransType, block: (() -> Unit)? = null) {
        // Makes the board visible if bindPosition left it hidden.
        if (alpha == 0f) {
            alpha = 1f
        }
        if (!isFirst) {
            mResultLottie.startScaleAnim(
                answerRight = mCurrentResultIsRight,
                endCallback = block
            )
            // Timeline from this call: the badge scales at once and runs block when it ends; the
            // circle appears at 500 ms and shrinks from 1 to 0 between 670 and 1070 ms; for
            // Q_WITH_Q, the line grows at 1170 ms and the arrow plays at 2020 ms.
            bgScaleAnim =
                valueAnim {
                    delay = 670L;values = floatArrayOf(1f, 0f); duration = 400L; interpolator =
                    PathInterpolator(0.26f, 1.0f, 0.48f, 1.0f)
                    action { mPointBgView.scaleX = it as Float; mPointBgView.scaleY = it }
                }
            bgScaleAnim?.start()
            // 设置该view背景放大
            postDelayed({ mPointBgView.visibility = VISIBLE }, 500)
            if (transType == TransType.Q_WITH_Q) {
                postDelayed({
                    this.mGrowLineView.startGrowAnim()
                }, 1170)
                postDelayed({
                    // 播放箭头动画
                    if (mArrowView.visibility != View.VISIBLE) {
                        mArrowView.visibility = View.VISIBLE
                    }
                    mArrowView.playAnimation()
                }, 2020)
            }
        } else {
            // Fades both start icons from 0 to 1 over 150 ms; the first frame also makes them
            // visible, since bindPosition set the ball to GONE.
            mAlphaAnim = valueAnim {
                values = floatArrayOf(0f, 1f)
                duration = 150
                interpolator = LinearInterpolator()
                action {
                    mStartBallIcon.alpha = it as Float;mStartIcon.alpha = it;if (mStartBallIcon.visibility != VISIBLE || mStartIcon.visibility != VISIBLE
                ) {
                    mStartBallIcon.visibility = VISIBLE;mStartIcon.visibility = VISIBLE
                }
                }
                start()
            }
        }
    }

    /**
     * These getters return the values copied during the last bindPosition, and stay null until it
     * has run.
     */
    fun getNextStartPoint(): PointF? {
        return mNextStartPoint
    }

    fun getNextEndPoint(): PointF? {
        return mNextEndPoint
    }

    fun getPaint(): Paint? {
        return mPaint
    }

    /**
     * Cancelling the stored animations stops them from setting scale or alpha on child views after
     * the board has left the window.
     */
    override fun onDetachedFromWindow() {
        mAlphaAnim?.cancel()
        bgScaleAnim?.cancel()
        super.onDetachedFromWindow()
    }
}
