/*
 * Shows one question of a transformation tree together with the answer results that led to it.
 * Layout positions come from TransQuestionBgView. bindPosition copies its points into fields, and
 * initChildPosition uses them to place the start icon, the arrow, the result view, its glow and
 * one result icon per earlier step. startAnim then plays timed animations based on the state that
 * bindPosition set, so bindPosition must run first. onDetachedFromWindow cancels the two value
 * animators.
 */
package com.bytedance.edu.pony.lesson.lessonplayer.trans.view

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
import com.airbnb.lottie.LottieAnimationView
import com.bytedance.edu.pony.utils.ui.UiUtil
import com.bytedance.edu.pony.lesson.lessonplayer.trans.TransTreeNode
import com.bytedance.edu.pony.lesson.lessonplayer.trans.TransType
import com.bytedance.edu.pony.lesson.player.R
import com.bytedance.edu.pony.utils.animation.dsl.ValueAnim
import com.bytedance.edu.pony.utils.animation.dsl.valueAnim
import com.bytedance.edu.pony.utils.margin

/**
 * 一个问题的树及回答结果的展示控件
 */
class TransQuestionBoard @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    //当前类型
    private var mTransType: TransType = TransType.Q_WITH_Q

    /**
     * Tree background view. Its bindPosition computes startPoint, nextStartPoint, nextEndPoint and
     * historyPoints, which this board reads back right after that call.
     */
    private val mQuestionBgView: TransQuestionBgView

    //开始的小图标
    private val mStartIcon: ImageView
    //连接出小图标
    private val mStartBallIcon: ImageView

    //开始连接的箭头的view
    private val mArrowView: LottieAnimationView
    //结果的动画的view
    private val mResultLottie: TransResultView
    //结果达动画的 背景view
    private val mPointBgView: ImageView
    //连接线
    private val mGrowLineView: TransGrowLineView
    //设置 当前为第一

    private var isFirst = false
    
    /**
     * Copied from the background view in bindPosition and only handed out through getPaint.
     */
    private var mPaint: Paint? = null

    //mStartPoint
    private var mStartPoint: PointF? = null
    /**
     * Result icons are added with size dp48 by dp62, but both axes are offset by dp48 / 2 when
     * they are centred on a point.
     */
    private val dp48 = UiUtil.dp2px(context, 48f)
    private val dp62 = UiUtil.dp2px(context, 62f)

    //下次的开始点
    private var mNextStartPoint: PointF? = null
    //下次的结束点
    private var mNextEndPoint: PointF? = null

    //当前问题的层级
    private var mCurrentLevel = 0

    //当前问题的结果
    private var mCurrentResultIsRight = false

    //透明度动画
    private var mAlphaAnim: ValueAnim? = null
    //缩放动画
    private var bgScaleAnim: ValueAnim? = null

    /**
     * The layout is attached to this FrameLayout. Alpha 0 keeps the board hidden until
     * bindPosition (with showBeforeAnim) or startAnim sets it to 1.
     */
    init {
        LayoutInflater.from(context).inflate(R.layout.player_trans_view_question_board, this, true)
        mQuestionBgView = findViewById(R.id.trans_tree)
        mStartIcon = findViewById(R.id.trans_start_icon)
        mStartBallIcon = findViewById(R.id.trans_start_point)
        mArrowView = findViewById(R.id.trans_arrow_lottie)
        mResultLottie = findViewById(R.id.trans_result_icon)
        mPointBgView = findViewById(R.id.trans_blur_bg)
        mGrowLineView = findViewById(R.id.trans_grow_line)
        alpha = 0f
    }

    /**
     * 根据位置等信息 初始化子view
     */
    private fun initChildPosition(history: List<TransTreeNode>?) {

        //设置 开始 小图表 - 动效
        mStartPoint?.also {
            // The start icon sits 55dp left of and 12.5dp above the start point. The ball is
            // offset 10dp on each axis.
            mStartIcon.margin(it.x.toInt() - UiUtil.dp2px(55f), it.y.toInt() - UiUtil.dp2px(12.5f))
            mStartBallIcon.margin(it.x.toInt() - UiUtil.dp2px(10f), it.y.toInt() - UiUtil.dp2px(10f))
        }

        // The first board (empty history) gets no arrow, result, glow or history icons, only the
        // start icons.
        if (!isFirst) {
            //非第一个 才不停连接线和箭头
            //设置 下次箭头的角度等信息
            if (mNextEndPoint != null && mNextStartPoint != null) {
                // The arrow goes to the midpoint of the next segment. For example, a start of
                // (100, 200) and an end of (300, 400) give (200, 300), then minus 4dp in x and
                // 10dp in y.
                mArrowView.margin(
                    ((mNextStartPoint!!.x + mNextEndPoint!!.x) / 2).toInt() - UiUtil.dp2px(4f),
                    ((mNextStartPoint!!.y + mNextEndPoint!!.y) / 2).toInt() - UiUtil.dp2px(10f)
                )
                // A wrong last answer turns the arrow 180 degrees so it points down.
                if (!mCurrentResultIsRight) {
                    //错误的话 箭头向下的 旋转180
                    mArrowView.rotation = 180f
                }
                //结论动画
                mResultLottie.margin(
                    mNextStartPoint!!.x.toInt() - dp48 / 2,
                    mNextStartPoint!!.y.toInt() - dp48 / 2
                )
                //结论动画 背后的光环
                mPointBgView.margin(
                    mNextStartPoint!!.x.toInt() - UiUtil.dp2px(18f),
                    mNextStartPoint!!.y.toInt() - UiUtil.dp2px(18f)
                )
                // The cast needs the layout to give trans_blur_bg a GradientDrawable background.
                // The colour alternates by level parity: level 3 uses scale_start, while levels 2
                // and 0 use scale_end.
                val background = mPointBgView.background as GradientDrawable
                background.setColor(
                    UiUtil.getColor(
                        context,
                        if (mCurrentLevel % 2 == 1) R.color.player_trans_scale_start else R.color.player_trans_scale_end
                    )
                )
            }


            //历史结果展示view
            val points = mQuestionBgView.historyPoints
            // Every history point except the last gets a new TransResultView added to this board.
            // With 4 points, indices 0 to 2 get icons and the last point shows none.
            points.forEachIndexed { index, pointF ->
                //每个节点 都不最后一个节点（最后的节点 不会展示结果）
                if (index < points.size - 1) {
                    val resultIcon = TransResultView(context)
                    addView(resultIcon, LayoutParams(dp48, dp62))
                    //根据坐标 设置位置
                    resultIcon.margin(
                        pointF.x.toInt() - dp48 / 2,
                        pointF.y.toInt() - dp48 / 2
                    )
                    // The result is taken from the history entry at the same index as the point. A
                    // null history or a null answerRight counts as wrong.
                    val isRight = history?.get(index)?.answerRight ?: false
                    resultIcon.bindData(isRight)
                }
            }
        }
    }


    /**
     * 绑定 数据
     * [transType] 变换类型
     * [curRoot] 当前变换节点
     * [curHistory] 当前变换的历史
     */
    fun bindPosition(
        transType: TransType,
        curRoot: TransTreeNode,
        curHistory: List<TransTreeNode>? = null,
        showBeforeAnim: Boolean = false
    ) {
        //是否第一个 依据 history为空 判断
        isFirst = curHistory.isNullOrEmpty()

        //更新 类型信息
        mTransType = transType
        //更新bg信息（树信息等 依据点进行移动或放缩）
        mQuestionBgView.bindPosition(curRoot, curHistory)
        //绑定bgView 背景 history
        //更新paint
        mPaint = mQuestionBgView.paint
        //更新 开始点坐标
        mStartPoint = mQuestionBgView.startPoint
        //更新 下次开始坐标
        mNextStartPoint = mQuestionBgView.nextStartPoint
        //更新 下次结束坐标
        mNextEndPoint = mQuestionBgView.nextEndPoint
        //设置 当前问题的层级
        mCurrentLevel = curHistory?.lastOrNull()?.level ?: 0
        //设置 当前问题的结果
        mCurrentResultIsRight = curHistory?.lastOrNull()?.answerRight ?: false
        //设置 当前问题 结果
        mResultLottie.bindData(mCurrentResultIsRight, true)
        //设置 成长线长度
        if (mNextStartPoint != null) {
            // The grow line only gets a length when the background view produced a next start
            // point.
            mGrowLineView.bindPosition(mCurrentResultIsRight, mNextStartPoint!!, mCurrentLevel)
        }

        //设置 处理 首个问题开始小按钮隐藏 不是首个显示
        if (isFirst) {
            // The start icon is hidden for the first board. On that board, startAnim later fades
            // it in and makes it visible again.
            mStartIcon.visibility = View.GONE
        } else {
            mStartIcon.visibility = View.VISIBLE
        }

        // With showBeforeAnim the board is shown at once. Otherwise it stays transparent until
        // startAnim.
        alpha = if (showBeforeAnim) {
            1f
        } else {
            0f
        }
        //隐藏问题开始的小球 和 其他问题的 结论动画分开控制（有延迟）
        mStartBallIcon.visibility = View.GONE


        //绑定各个子view 坐标等信息
        initChildPosition(curHistory)
    }

    /**
     * These three getters return the values copied in bindPosition. They are null until
     * bindPosition has run or when the background view had none.
     */
    fun getNextEndPoint(): PointF? = mNextEndPoint

    fun getNextStartPoint(): PointF? = mNextStartPoint

    fun getPaint(): Paint? = mPaint

    /**
     * Cancels the alpha and scale animators before detaching.
     */
    override fun onDetachedFromWindow() {
        mAlphaAnim?.cancel()
        bgScaleAnim?.cancel()
        super.onDetachedFromWindow()
    }

    /**
     * 开始动画
     */
    fun startAnim(transType: TransType, block: (()->Unit)? = null) {
        // Makes the board visible when bindPosition left it transparent.
        if (alpha == 0f) {
            alpha = 1f
        }

        if (!isFirst) {
            // The completion block is passed only to the result view's scale animation. On the
            // first board it is not used.
            mResultLottie.startScaleAnim(mCurrentResultIsRight, block)

            // 大小缩放动画
            bgScaleAnim = valueAnim {
                // Timeline from this call: the glow becomes visible at 500ms, keeps full size
                // until 670ms, then shrinks from 1 to 0 over 400ms, ending at 1070ms.
                delay = 670
                values = floatArrayOf(1.0f, 0.0f)
                duration = 400
                interpolator = PathInterpolator(0.26f, 1.0f, 0.48f, 1.0f)
                action {
                    mPointBgView.scaleX = it as Float
                    mPointBgView.scaleY = it
                }
            }
            bgScaleAnim?.start()

            postDelayed({
                mPointBgView.visibility = VISIBLE
            }, 500)


            //连接线先生长 然后箭头才出现
            if (transType == TransType.Q_WITH_Q) {
                // Only for Q_WITH_Q, judged by the transType argument rather than mTransType. The
                // line grows at 1170ms, after the glow has shrunk.
                postDelayed({
                    mGrowLineView.startGrowAnim()
                }, 1170)
                // The arrow appears and plays at 2020ms, after the line animation has had 850ms to
                // run.
                postDelayed({
                    //设置可见 然后播放动画
                    if (mArrowView.visibility != VISIBLE) {
                        mArrowView.visibility = VISIBLE
                    }
                    mArrowView.playAnimation()
                }, 2020)
            }
        } else {
            //对于第一个 对应的 开始ICON按钮 第一个球的动画 透明度之后 第一个GONE 之后VISIBLE
            mAlphaAnim = valueAnim {
                values = floatArrayOf(0f, 1f)
                duration = 150
                interpolator = LinearInterpolator()
                action {
                    mStartBallIcon.alpha = it as Float
                    mStartIcon.alpha = it

                    //开始点和开始图标 若不可见 则设为可见
                    if (mStartBallIcon.visibility != VISIBLE || mStartIcon.visibility != VISIBLE) {
                        mStartBallIcon.visibility = VISIBLE
                        mStartIcon.visibility = VISIBLE
                    }
                }
                start()
            }
        }
    }

}
