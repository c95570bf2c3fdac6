/*
 * Shows the previous, current and next transition groups side by side and animates a left slide
 * from the current group to the next one. bindPosition must run first: it binds each item view and
 * places the next group and center piece to the right and the previous group and pre piece to the
 * left. startAnim plays the current item's own animation, then the slide with fade-ins, then the
 * fade-out while the next item animates, and finally calls endCallback. Detaching cancels both
 * animation sets and the arrow Lottie.
 */
package com.bytedance.trans.personal.view

import android.content.Context
import android.graphics.Paint
import android.graphics.PointF
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.animation.LinearInterpolator
import android.view.animation.PathInterpolator
import android.widget.FrameLayout
import com.bytedance.edu.pony.utils.animation.dsl.AnimSet
import com.bytedance.edu.pony.utils.animation.dsl.animSet
import com.bytedance.edu.pony.utils.ui.UiUtil
import com.bytedance.pony.xspace.widgets.PonyLottieAnimationView
import com.bytedance.trans.R
import com.bytedance.trans.beans.TransTreeNode
import com.bytedance.trans.beans.TransType

class TransGroupBoard @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val dp187f = UiUtil.dp2px(187f)
    private val dp123f = UiUtil.dp2px(123f)
    /**
     * The center piece starts halfway along the slide distance. At density 1 the slide is 187 +
     * 123 = 310 px, so the center starts at 155 and ends at -155.
     */
    private val centerInitTransX = (dp123f + dp187f) / 2f
    private val nextInitTransX = dp123f + dp187f


    private val mGroupPreView: TransGroupItemView
    private val mPre: FrameLayout
    private val mGroupNowView: TransGroupItemView
    private val mGroupNextView: TransGroupItemView
    private val mCenter: FrameLayout
    private val mCenterArrowLottie: PonyLottieAnimationView

    init {
        LayoutInflater.from(context).inflate(R.layout.trans_view_group_board, this, true)
        mGroupPreView = findViewById(R.id.player_trans_group_pre)
        mPre = findViewById(R.id.trans_pre)
        mGroupNowView = findViewById(R.id.player_trans_group_now)
        mGroupNextView = findViewById(R.id.player_trans_group_next)
        mCenter = findViewById(R.id.trans_center)
        mCenterArrowLottie = findViewById(R.id.trans_group_arrow_lottie)
    }

    fun bindPosition(
        transType: TransType,
        curGroupIndex: Int, nextGroupIndex: Int,
        lastRoot: TransTreeNode?,
        curRoot: TransTreeNode,
        nextRoot: TransTreeNode,
        lastHistory: List<TransTreeNode>? = null,
        curHistory: List<TransTreeNode>
    ) {

        // The pre views are bound and offset only when a previous root exists. hasPreGroup then
        // gates every later move and fade of mPre and mGroupPreView.
        if (lastRoot != null) {
            hasPreGroup = true
            mGroupPreView.bindPosition(transType, curGroupIndex - 1, lastRoot, lastHistory, true)
            mGroupPreView.initStatus(false)
            // The previous group mirrors the next group's offset on the left side.
            mGroupPreView.translationX = -nextInitTransX.toFloat()
            mPre.translationX = -centerInitTransX
        }

        mGroupNowView.bindPosition(transType, curGroupIndex, curRoot, curHistory)
        mGroupNowView.initStatus(true)
        mGroupNextView.bindPosition(transType, nextGroupIndex, nextRoot, null, true)
        mGroupNextView.initStatus(false)
        mCenter.translationX = centerInitTransX
        mGroupNextView.translationX = nextInitTransX.toFloat()
    }

    fun startAnim(endCallback: () -> Unit) {
        // The slide starts only after the current item's own animation completes.
        mGroupNowView.startAnim(true) {
            startTransInAnim(endCallback)
        }
    }

    /**
     * The !! throws if the current item returns no paint.
     */
    fun getPaint(): Paint {
        return mGroupNowView.getPaint()!!
    }

    private var mInAnimSet: AnimSet? = null
    private var mOutAnimSet: AnimSet? = null
    private fun startTransInAnim(endCallback: () -> Unit) {
        mInAnimSet = animSet {
            with(
                anim {
                    // The slide distance equals nextInitTransX, so the next group ends exactly
                    // where the current one started. Every view moves left by the same amount.
                    values = floatArrayOf(0f, dp187f.toFloat() + dp123f)
                    duration = 1200L
                    interpolator = PathInterpolator(0.42f, 0.0f, 0.58f, 1.0f)
                    action {
                        mCenter.translationX = centerInitTransX - it as Float
                        mGroupNextView.translationX = nextInitTransX - it
                        mGroupNowView.translationX = -it
                        if (hasPreGroup) {
                            mPre.translationX = -centerInitTransX - it
                            mGroupPreView.translationX = -nextInitTransX - it
                        }
                    }
                    // onDetachedFromWindow clears mInAnimSet before cancelling it. A
                    // cancel-triggered end therefore does not start the out phase.
                    onEnd = {
                        if (mInAnimSet != null) {
                            startTransOutAnim(endCallback)
                        }
                    }
                },
                anim {
                    // Over 200 ms, center, next and pre (when present) fade from 0 to 1 and are
                    // made visible.
                    values = floatArrayOf(0f, 1f)
                    duration = 200L
                    interpolator = LinearInterpolator()
                    action {
                        mCenter.alpha = it as Float
                        mGroupNextView.alpha = it
                        if (mCenter.visibility != visibility) {
                            mCenter.visibility = VISIBLE
                            mGroupNextView.visibility = VISIBLE
                        }
                        if (hasPreGroup) {
                            mPre.alpha = it
                            mGroupPreView.alpha = it
                            mGroupPreView.visibility = VISIBLE
                            mPre.visibility = VISIBLE
                        }
                    }
                }
            )
        }
        mInAnimSet?.start()
        mCenterArrowLottie.playAnimation()
    }

    private var hasPreGroup = false

    /**
     * The out phase fades center, current and pre from 1 to 0 over 150 ms. At the same time the
     * next item runs its own animation.
     */
    private fun startTransOutAnim(endCallback: () -> Unit) {
        mOutAnimSet = animSet {
            anim {
                values = floatArrayOf(1f, 0f)
                duration = 150L
                interpolator = LinearInterpolator()
                action {

                    mCenter.alpha = it as Float
                    mGroupNowView.alpha = it
                    if (hasPreGroup) {
                        mPre.alpha = it
                        mGroupPreView.alpha = it
                    }
                }
            }
        }
        mOutAnimSet?.start()

        // endCallback is tied to the next item's animation, not to the 150 ms fade.
        mGroupNextView.startAnim(false) {
            endCallback()
        }
    }

    /**
     * This is the start point from the current item; the !! throws if the item returns null.
     */
    fun getNextStartPoint(): PointF {
        return mGroupNowView.getNextStartPoint()!!
    }

    /**
     * The end point is the next item's start point, so together with getNextStartPoint it spans
     * the current group to the next.
     */
    fun getNextEndPoint(): PointF {
        return mGroupNextView.getNextStartPoint()!!
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // The field is nulled before cancel so the in-set's onEnd check sees null and skips
        // startTransOutAnim.
        val inAnim = mInAnimSet
        mInAnimSet = null
        inAnim?.cancel()
        mOutAnimSet?.cancel()
        mOutAnimSet = null
        mCenterArrowLottie.cancelAnimation()
    }

}
