/*
 * Lays out a previous, current and next option group side by side and animates a slide from the
 * current group to the next. bindPosition fills the three TransGroupItemView children and parks
 * them at fixed horizontal offsets, and startAnim must come after it. startAnim runs the current
 * group's own animation, then a slide that shifts every piece left while the centre and next group
 * fade in. When the slide ends, the centre, current and previous pieces fade out while the next
 * group plays its own animation, which finally calls the caller's callback.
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
import com.airbnb.lottie.LottieAnimationView
import com.bytedance.edu.pony.utils.ui.UiUtil
import com.bytedance.edu.pony.lesson.lessonplayer.trans.TransTreeNode
import com.bytedance.edu.pony.lesson.lessonplayer.trans.TransType
import com.bytedance.edu.pony.lesson.player.R
import com.bytedance.edu.pony.utils.animation.dsl.AnimSet
import com.bytedance.edu.pony.utils.animation.dsl.animSet

/**
 * 选项组的集合
 */
class TransGroupBoard @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {

    private val dp187f = UiUtil.dp2px(187f)
    private val dp123f = UiUtil.dp2px(123f)

    /**
     * Half of the full span between groups. For example, if the two sizes convert to 246 and 374
     * px, the span is 620 and this is 310.
     */
    private val centerInitTransX = (dp123f + dp187f)/2
    private val nextInitTransX = dp123f + dp187f
    private val mGroupPreView: TransGroupItemView
    private val mPre: FrameLayout
    private val mGroupNowView: TransGroupItemView
    private val mGroupNextView: TransGroupItemView
    private val mCenter: FrameLayout
    private val mCenterArrowLottie: LottieAnimationView

    /**
     * Set when bindPosition receives a lastRoot. While set, the slide moves the previous group and
     * mPre, and the fades include them.
     */
    var hasPreGroup: Boolean = false
    private var mInAnimSet: AnimSet? = null
    private var mOutAnimSet: AnimSet? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.player_trans_view_group_board, this, true)
        mGroupPreView = findViewById(R.id.player_trans_group_pre) as TransGroupItemView
        mPre = findViewById(R.id.trans_pre) as FrameLayout

        mGroupNowView = findViewById(R.id.player_trans_group_now) as TransGroupItemView

        mGroupNextView = findViewById(R.id.player_trans_group_next) as TransGroupItemView

        mCenter = findViewById(R.id.trans_center) as FrameLayout

        mCenterArrowLottie = findViewById(R.id.trans_group_arrow_lottie) as LottieAnimationView

    }

    /**
     * Start positions: the previous group is at minus one span and mPre at minus half a span. The
     * current group stays where it is, the centre is at plus half a span and the next group at
     * plus one span. The previous group gets index curGroupIndex-1 and lastHistory, and the next
     * group gets no history.
     */
    fun bindPosition(transType: TransType, curGroupIndex: Int, nextGroupIndex:Int,
                     lastRoot: TransTreeNode?, curRoot: TransTreeNode, nextRoot: TransTreeNode, lastHistory: List<TransTreeNode>? = null, curHistory: List<TransTreeNode>){
        lastRoot?.let {
            hasPreGroup = true
            mGroupPreView.bindPosition(transType, curGroupIndex-1, it, lastHistory, true)
            mGroupPreView.initStatus(false)
            mGroupPreView.translationX = -nextInitTransX
            mPre.translationX = -centerInitTransX
        }
        mGroupNowView.bindPosition(transType,curGroupIndex, curRoot, curHistory)
        mGroupNowView.initStatus(true)

        mGroupNextView.bindPosition(transType, nextGroupIndex, nextRoot, null, true)
        mGroupNextView.initStatus(false)

        mCenter.translationX = centerInitTransX
        mGroupNextView.translationX = nextInitTransX
    }

    /**
     * The current group's own animation runs first, and the board slide begins only from its
     * completion callback.
     */
    fun startAnim(endCallback: () -> Unit) {
        mGroupNowView.startAnim(true){startTransInAnim(endCallback)}

    }

    private fun startTransInAnim(endCallback: () -> Unit) {

        mInAnimSet  = animSet {
            with(
                anim {
                    // Every piece moves left by the same full span. At the end value of 620 in the
                    // example above, the next group reaches 0 and the centre reaches -310. The
                    // current group reaches -620, mPre -930 and the previous group -1240.
                    setValues( 0f, dp123f + dp187f)
                    duration = 1200
                    interpolator = PathInterpolator(.42f,0f,.58f,1f)
                    action { mCenter.translationX = centerInitTransX - it as Float
                        mGroupNextView.translationX = nextInitTransX - it
                        mGroupNowView.translationX = -it
                        if (hasPreGroup) {
                            mPre.translationX = -centerInitTransX - it
                            mGroupPreView.translationX = -nextInitTransX - it
                        }
                    }
                    // onDetachedFromWindow clears mInAnimSet before cancelling it. This check
                    // therefore keeps an end notification after a detach from starting the out
                    // phase.
                    setOnEnd {
                        if (mInAnimSet != null) {
                            startTransOutAnim(endCallback)
                        }
                    }
                },
                anim {
                    // This 200 ms fade-in is the second animation grouped by with, alongside the
                    // 1200 ms slide.
                    setValues(0f, 1f)
                    duration = 200
                    interpolator = LinearInterpolator()
                    action {
                        mCenter.alpha = it as Float
                        mGroupNextView.alpha = it
                        // The centre and next group are made visible only while their visibility
                        // differs from the board's own. The previous pieces, by contrast, are set
                        // visible on every frame.
                        if (mCenter.visibility != visibility) {
                            mCenter.visibility = View.VISIBLE
                            mGroupNextView.visibility = View.VISIBLE
                        }

                        if (hasPreGroup) {
                            mPre.alpha = it
                            mGroupPreView.alpha = it
                            mGroupPreView.visibility = View.VISIBLE
                            mPre.visibility = View.VISIBLE
                        }
                    }
                }
            )
        }
        mInAnimSet?.start()
        mCenterArrowLottie.playAnimation()
    }

    private fun startTransOutAnim(endCallback: () -> Unit) {
        mOutAnimSet = animSet {
            anim {
                // The next group is not faded here, so it stays fully opaque while the other
                // pieces vanish.
                setValues(1f, 0f)
                duration = 150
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
        // endCallback fires when the next group's animation completes, not when the 150 ms fade
        // ends.
        mGroupNextView.startAnim(false){endCallback()}
    }

    /**
     * The next group's start point serves as the end point of the link drawn from the current
     * group.
     */
    fun getNextEndPoint(): PointF? {
        return mGroupNextView.getNextStartPoint()
    }

    fun getNextStartPoint(): PointF? {
        return mGroupNowView.getNextStartPoint()
    }

    fun getPaint(): Paint? {
        return mGroupNowView.getPaint()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // The field is cleared before cancel so the in set's end handler, which checks it, cannot
        // chain into startTransOutAnim.
        val inAnim = mInAnimSet
        mInAnimSet = null
        inAnim?.cancel()
        mOutAnimSet?.cancel()
        mOutAnimSet = null
        mCenterArrowLottie.cancelAnimation()
    }

}
