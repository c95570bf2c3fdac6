/*
 * Displays one transformation group as a card made of a background image, a white backing, a
 * question board tree, a lettered group name and a done badge. bindPosition fills the board, sets
 * the label and records whether the group has history. initStatus sets the resting layout, and
 * startAnim rebuilds the four-part animation set and runs it alongside the board's and white
 * backing's own animations. Detaching cancels whichever set was built last.
 */
package com.bytedance.edu.pony.lesson.lessonplayer.trans.view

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
import com.bytedance.edu.pony.utils.ui.UiUtil
import com.bytedance.edu.pony.framework.widgets.NoLeadingTextView
import com.bytedance.edu.pony.lesson.lessonplayer.trans.TransTreeNode
import com.bytedance.edu.pony.lesson.lessonplayer.trans.TransType
import com.bytedance.edu.pony.lesson.player.R
import com.bytedance.edu.pony.utils.animation.dsl.AnimSet
import com.bytedance.edu.pony.utils.animation.dsl.animSet
import com.bytedance.edu.pony.utils.animation.dsl.valueAnim
import com.bytedance.edu.pony.utils.margin

class TransGroupItemView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {

    private val mBgView: ImageView
    private val mWhiteBgView: TransGroupWhiteBgView
    private val mQuestionBoard: TransQuestionBoard
    private val mGroupNameView: NoLeadingTextView
    private val mDoneView: TextView
    private var mBgContainer: FrameLayout
    /**
     * Ratio of screen height to 91dp. For example, a 2000px screen with 91dp at density 3 (273px)
     * gives about 7.33. The animations scale between 1 and this factor or its inverse.
     */
    private val mMaxScaleFactor = UiUtil.getScreenHeight(context).toFloat() / UiUtil.dp2px(91f)
    /**
     * Set by bindPosition and read by initStatus and the fade animation, so bindPosition must run
     * first for the done badge to appear.
     */
    private var groupDone = false
    private var mAnimSet: AnimSet? = null

    init{
        LayoutInflater.from(context).inflate(R.layout.player_trans_group_item, this, true)
        mBgView = findViewById(R.id.trans_item_bg)
        mWhiteBgView = findViewById(R.id.trans_white_bg)
        mQuestionBoard = findViewById(R.id.trans_group_tree)
        mGroupNameView = findViewById(R.id.trans_group_name)
        mDoneView = findViewById(R.id.trans_done)
        mBgContainer = findViewById(R.id.trans_group_container)
    }

    /**
     * Builds four animations joined with `with`. With isPre the board shrinks from 1 to 1/factor
     * while the container and white backing shrink from factor to 1, and the decorations fade in.
     * Without isPre every range is reversed. Only the board animation reports the end, after
     * 800ms.
     */
    private fun initAnim(isPre: Boolean, endCallback: () -> Unit) {
        mAnimSet = animSet {
            valueAnim {
                setValues(
                    if (isPre) floatArrayOf(1f, 1f / mMaxScaleFactor)
                    else floatArrayOf(1f / mMaxScaleFactor, 1f)
                )
                duration = 800
                interpolator = PathInterpolator(0.26f, 1f, 0.48f, 1f)
                action {
                    mQuestionBoard.scaleX = it as Float
                    mQuestionBoard.scaleY = it
                    invalidate()
                }
                setOnEnd {
                    endCallback()
                }
            } with anim {
                setValues(
                    if (isPre) floatArrayOf(mMaxScaleFactor, 1f)
                    else floatArrayOf(1f, mMaxScaleFactor)
                )
                duration = 800
                interpolator = PathInterpolator(0.26f, 1f, 0.48f, 1f)
                action {
                    mBgContainer.scaleY = it as Float
                    mBgContainer.scaleX = it
                    // The top margin follows the scale: 17.5dp at scale 1, and about 128dp at a
                    // factor of 7.33.
                    mBgContainer.margin(
                        topMargin = (it * UiUtil.dp2px(17.5f)).toInt()
                    )
                    mWhiteBgView.scaleX = it
                    mWhiteBgView.scaleY = it
                }
            } with anim {
                // When not isPre, the 400ms delay plus the 400ms fade-out makes this end together
                // with the 800ms scale animations.
                if (isPre) {
                    setValues(floatArrayOf(0f, 1f))
                    duration = 150
                } else {
                    setDelay(400)
                    setValues(floatArrayOf(1f, 0f))
                    duration = 400
                }
                interpolator = LinearInterpolator()
                action {
                    mWhiteBgView.alpha = it as Float
                    // Visibility is forced on the first frame because initStatus(true) leaves the
                    // white backing GONE.
                    if (mWhiteBgView.visibility != View.VISIBLE) {
                        mWhiteBgView.visibility = View.VISIBLE
                    }
                }
            } with anim {
                if (isPre) {
                    setDelay(100)
                    setValues(floatArrayOf(0f, 1f))
                    duration = 150
                } else {
                    setValues(floatArrayOf(1f, 0f))
                    duration = 400
                }
                interpolator = LinearInterpolator()
                action {
                    // The first frame reveals the background, the name and, only for a done group,
                    // the badge, since initStatus(true) hid them.
                    if (mBgView.visibility != View.VISIBLE) {
                        mGroupNameView.visibility = View.VISIBLE
                        if (groupDone) {
                            mDoneView.visibility = View.VISIBLE
                        }
                        mBgView.visibility = View.VISIBLE
                    }
                    mBgView.alpha = it as Float
                    mGroupNameView.alpha = it
                    if (groupDone) {
                        mDoneView.alpha = it
                    }
                }
            }
        }
    }

    fun bindPosition(transType: TransType, curGroupIndex: Int, curRoot: TransTreeNode, curHistory: List<TransTreeNode>? = null, showBeforeAnim: Boolean = false) {
        mQuestionBoard.bindPosition(transType, curRoot, curHistory, showBeforeAnim)
        // Appends a letter counted from 'A', so index 0 gives A and index 2 gives C.
        mGroupNameView.text = UiUtil.getString(context, R.string.player_trans_group_prefix) + ('A' + curGroupIndex)
        // A null or empty history counts as not done.
        groupDone = curHistory != null && curHistory.isNotEmpty()
    }

    fun getNextStartPoint(): PointF? = mQuestionBoard.getNextStartPoint()

    fun getPaint(): Paint? = mQuestionBoard.getPaint()

    /**
     * With scaled set, the decorations are hidden and the board keeps its current scale. Otherwise
     * the full card is shown with the board shrunk to 1/factor, the state that isPre animation
     * ends in.
     */
    fun initStatus(scaled: Boolean) {
        if (scaled) {
            mBgView.visibility = View.GONE
            mWhiteBgView.visibility = View.GONE
            mGroupNameView.visibility = View.GONE
            mDoneView.visibility = View.GONE
            mQuestionBoard.visibility = View.VISIBLE
        } else {
            mBgView.visibility = View.VISIBLE
            mWhiteBgView.visibility = View.VISIBLE
            mGroupNameView.visibility = View.VISIBLE
            if (groupDone) {
                mDoneView.visibility = View.VISIBLE
            }
            mQuestionBoard.visibility = View.VISIBLE
            mQuestionBoard.scaleX = 1 / mMaxScaleFactor
            mQuestionBoard.scaleY = 1 / mMaxScaleFactor
        }
    }

    override fun onDetachedFromWindow() {
        // Cancelling here keeps the action lambdas from writing to views after the view is
        // detached.
        mAnimSet?.cancel()
        super.onDetachedFromWindow()
    }

    /**
     * Each call replaces mAnimSet. With isPre, the set and the white backing's animation wait
     * until the board's own G_WITH_G animation finishes. Otherwise all three start at once.
     */
    fun startAnim(isPre: Boolean, endCallback: () -> Unit) {
        initAnim(isPre, endCallback)
        if (isPre) {
            mQuestionBoard.startAnim(TransType.G_WITH_G) {
                mAnimSet?.start()
                mWhiteBgView.startAnim(false)
            }
        } else {
            mAnimSet?.start()
            mQuestionBoard.startAnim(TransType.G_WITH_G)
            mWhiteBgView.startAnim(true)
        }

    }
}
