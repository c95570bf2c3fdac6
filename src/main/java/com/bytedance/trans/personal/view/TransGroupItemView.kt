/*
 * Shows one group either as a small labelled card or zoomed to a full-size question board, and
 * animates between the two. bindPosition feeds the board and sets the label and done flag, and
 * initStatus sets the resting state for either size. startAnim rebuilds the AnimSet through
 * initAnim, then plays it after or alongside the board's own animation. Board and container scale
 * over mirrored ranges while the backgrounds and labels fade.
 */
package com.bytedance.trans.personal.view

import android.content.Context
import android.graphics.Paint
import android.graphics.PointF
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.LinearInterpolator
import android.view.animation.PathInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.bytedance.edu.pony.utils.margin
import com.bytedance.edu.pony.utils.animation.dsl.AnimSet
import com.bytedance.edu.pony.utils.animation.dsl.animSet
import com.bytedance.edu.pony.utils.animation.dsl.valueAnim
import com.bytedance.edu.pony.utils.ui.UiUtil
import com.bytedance.pony.guix.widgets.NoLeadingTextView
import com.bytedance.trans.R
import com.bytedance.trans.beans.TransTreeNode
import com.bytedance.trans.beans.TransType

class TransGroupItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Zoom span: screen height over the 91dp card height. For example, 2400px at density 3 gives
     * 2400 / 273 ≈ 8.8, so in card mode the board shows at about 0.11.
     */
    private val mMaxScaleFactor = UiUtil.getScreenHeight(context).toFloat() / UiUtil.dp2px(91f)
    private val mBgView: ImageView
    private val mWhiteBgView: TransGroupWhiteBgView
    private val mQuestionBoard: TransQuestionBoard
    private val mGroupNameView: NoLeadingTextView
    private val mDoneView: TextView
    private var mBgContainer: FrameLayout;
    /**
     * Replaced on each startAnim call and held so that detaching can cancel it.
     */
    private var mAnimSet: AnimSet? = null

    /**
     * True once a non-empty history is bound; it gates showing and fading the done label.
     */
    private var groupDone = false

    init {
        LayoutInflater.from(context).inflate(R.layout.trans_group_item, this, true)
        mBgView = findViewById(R.id.trans_item_bg)
        mWhiteBgView = findViewById(R.id.trans_white_bg)
        mQuestionBoard = findViewById(R.id.trans_group_tree)
        mGroupNameView = findViewById(R.id.trans_group_name)
        mDoneView = findViewById(R.id.trans_done)
        mBgContainer = findViewById(R.id.trans_group_container)
    }

    /**
     * The board gets a mutable copy of the history. The letter is 'A' plus the index, so index 0
     * gives A and index 2 gives C.
     */
    fun bindPosition(transType: TransType, curGroupIndex: Int, curRoot: TransTreeNode, curHistory: List<TransTreeNode>? = null, showBeforeAnim: Boolean = false) {
        mQuestionBoard.bindPosition(transType, curRoot, curHistory?.toMutableList(), showBeforeAnim)
        mGroupNameView.text = UiUtil.getString(context, R.string.trans_group_prefix) + ('A' + curGroupIndex)
        groupDone = !(curHistory.isNullOrEmpty())
    }

    /**
     * When scaled, only the board stays visible and its scale is left as is. Otherwise the card
     * parts show and the board shrinks to 1 / mMaxScaleFactor, and the done label is only ever
     * turned on here, never off.
     */
    fun initStatus(scaled: Boolean) {
        if (scaled) {
            mBgView.visibility = GONE
            mWhiteBgView.visibility = GONE
            mGroupNameView.visibility = GONE
            mDoneView.visibility = GONE
            mQuestionBoard.visibility = VISIBLE
        } else {
            mBgView.visibility = VISIBLE
            mWhiteBgView.visibility = VISIBLE
            mGroupNameView.visibility = VISIBLE
            if (groupDone) mDoneView.visibility = VISIBLE
            mQuestionBoard.visibility = VISIBLE
            mQuestionBoard.scaleX = 1.toFloat() / mMaxScaleFactor
            mQuestionBoard.scaleY = 1.toFloat() / mMaxScaleFactor
        }
    }

    fun getPaint() = mQuestionBoard.getPaint()

    fun getNextStartPoint() = mQuestionBoard.getNextStartPoint()


    /**
     * With isPre, the board's own animation runs first, and the zoom set and corner rounding start
     * in its completion callback. Otherwise all three start together and the corners square off.
     */
    fun startAnim(isPre: Boolean, endCallback: () -> Unit) {
        initAnim(isPre, endCallback)
        if (isPre)
            mQuestionBoard.startAnim(TransType.G_WITH_G) {
                mAnimSet?.start()
                mWhiteBgView.startAnim(false)
            }
        else {
            mAnimSet?.start()
            mQuestionBoard.startAnim(TransType.G_WITH_G)
            mWhiteBgView.startAnim(true)
        }
    }

    // Runs the board scale, container scale, white background fade and label fade together
    private fun initAnim(isPre: Boolean, endCallback: () -> Unit) {
        mAnimSet = animSet {
            valueAnim {
                values = if (isPre) floatArrayOf(1f, 1f / mMaxScaleFactor) else floatArrayOf(1f / mMaxScaleFactor, 1f)
                duration = 800
                interpolator = PathInterpolator(0.26f, 1f, 0.48f, 1f)
                action {
                    mQuestionBoard.scaleX = it as Float
                    mQuestionBoard.scaleY = it
                    invalidate()
                }
                // Only this 800ms animator reports completion, so every shorter fade has ended by
                // the time endCallback runs.
                onEnd {
                    endCallback()
                }
            }.with(anim {
                // Mirrored range: with isPre the container shrinks from mMaxScaleFactor to 1 while
                // the board shrinks, and the reverse otherwise.
                values = if (isPre) floatArrayOf(mMaxScaleFactor.toFloat(), 1f) else floatArrayOf(1f, mMaxScaleFactor.toFloat())
                duration = 800
                interpolator = PathInterpolator(0.26f, 1f, 0.48f, 1f)
                action {
                    mBgContainer.scaleY = it as Float
                    mBgContainer.scaleX = it
                    // The top margin follows the factor: 17.5dp at scale 1 and 17.5dp ×
                    // mMaxScaleFactor at full zoom.
                    mBgContainer.margin(topMargin = (UiUtil.dp2px(17.5f) * it).toInt())


                    mWhiteBgView.scaleX = it
                    mWhiteBgView.scaleY = it
                }
            }).with(anim {
                // White background: a 150ms fade-in with isPre; otherwise a 400ms fade-out after a
                // 400ms delay, so it ends together with the scale.
                if (isPre) {
                    values = floatArrayOf(0f, 1f)
                    duration = 150
                } else {
                    values = floatArrayOf(1f, 0f)
                    delay = 400
                    duration = 400
                }
                interpolator = LinearInterpolator()
                action {

                    mWhiteBgView.alpha = it as Float
                    // Undoes the GONE set by initStatus(true) so that the fade-in can be seen.
                    if (mWhiteBgView.visibility != View.VISIBLE) mWhiteBgView.visibility = View.VISIBLE
                }
            }).with(anim {
                // Image background and labels fade in from 100ms for 150ms with isPre; otherwise
                // they fade out over 400ms.
                if (isPre) {
                    values = floatArrayOf(0f, 1f)
                    delay = 100
                    duration = 150
                } else {
                    values = floatArrayOf(1f, 0f)
                    duration = 400
                }

                interpolator = LinearInterpolator()
                action {
                    // The first frame after initStatus(true) reveals all three views. After a
                    // fade-out they stay VISIBLE at alpha 0.
                    if (mBgView.visibility != VISIBLE) {
                        mGroupNameView.visibility = View.VISIBLE
                        if (groupDone) mDoneView.visibility = View.VISIBLE
                        mBgView.visibility = View.VISIBLE
                    }
                    mBgView.alpha = it as Float
                    mGroupNameView.alpha = it
                    if (groupDone) mDoneView.alpha = it
                }
            })
        }
    }

    /**
     * Stops the set from updating views once the card is detached.
     */
    override fun onDetachedFromWindow() {
        mAnimSet?.cancel()
        super.onDetachedFromWindow()
    }
}
