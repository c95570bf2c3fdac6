/*
 * Plays the transition shown when a student enters an exercise container or leaves it with
 * results, inside a layout of sliding blue bars, a title, a fading subtitle, a robot animation, a
 * loading indicator and a progress bar. preBindData must run first: it stores the scene, picks the
 * enter or exit case and sets the texts. playTrans then starts the slide-in and background
 * animations, calls onReplace after 200 ms and onEnd after the case's total time. In the exit case
 * it also swaps the subtitle twice with fades. Detaching from the window cancels the running
 * animators.
 */
package com.bytedance.trans.lightning.exercise

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.animation.LinearInterpolator
import android.view.animation.PathInterpolator
import android.widget.ImageView

import androidx.constraintlayout.widget.ConstraintLayout

import com.bytedance.edu.pony.lesson.common.PlayData
import com.bytedance.edu.pony.lesson.common.service.BackReason
import com.bytedance.edu.pony.utils.setWidth
import com.bytedance.edu.pony.utils.animation.dsl.AnimSet
import com.bytedance.edu.pony.utils.animation.dsl.ValueAnim
import com.bytedance.edu.pony.utils.animation.dsl.animSet
import com.bytedance.edu.pony.utils.animation.dsl.valueAnim
import com.bytedance.edu.pony.utils.ui.UiUtil
import com.bytedance.pony.guix.animation.IpStatus
import com.bytedance.pony.guix.animation.RobotIPAnimatorUtil
import com.bytedance.pony.guix.widgets.EllipsisLoadingView
import com.bytedance.pony.guix.widgets.NoLeadingTextView
import com.bytedance.pony.xspace.mvvm.getLifecycleScope
import com.bytedance.pony.xspace.mvvm.safeLaunch
import com.bytedance.pony.xspace.network.rpc.student.EnterExeContainerScene
import com.bytedance.pony.xspace.network.rpc.student.ExitExeContainerScene
import com.bytedance.pony.xspace.widgets.PonyLottieAnimationView
import com.bytedance.trans.R
import com.bytedance.trans.TransitionSceneLocal
import com.bytedance.trans.common.ITransView
import com.bytedance.trans.lightning.module.BarDrawable

import kotlin.math.roundToInt

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class ExeTransContainerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr),
    ITransView {


    /**
     * Must stay above the view properties, because Kotlin runs initializers in declaration order
     * and each findViewById below needs the inflated children already attached to this view.
     */
    init {
        LayoutInflater.from(getContext())
            .inflate(R.layout.trans_exercise_container, this, true)
    }

    private val mContainer: ConstraintLayout = findViewById(R.id.exe_container)
    private val mBlueBar: ImageView = findViewById(R.id.exe_blue_bar)
    private val mBlueBarBottom: ImageView = findViewById(R.id.exe_blue_bar_bottom)

    private val mTitleView: NoLeadingTextView = findViewById(R.id.txv_title)
    private val mSubTitleView: NoLeadingTextView = findViewById(R.id.txv_sub_text)
    private val mIpLottieView: PonyLottieAnimationView = findViewById(R.id.lottie_exe_ip)
    private val mLoadingView: EllipsisLoadingView = findViewById(R.id.exe_loading)
    private var mProgressView: ExeProgressView = findViewById(R.id.exe_progress)

    /**
     * Built after mIpLottieView is initialized, since the helper receives that view.
     */
    private var mRobotIPAnimUtil: RobotIPAnimatorUtil? = RobotIPAnimatorUtil(
        mIpLottieView
    )

    private val mLottieBg: PonyLottieAnimationView = findViewById(R.id.lottie_enter_exercise_bg)


    /**
     * Only one of these is acted on: preBindData and playTrans check the enter scene first, so the
     * exit scene is used only when the enter scene is null.
     */
    private var exeEnt: EnterExeContainerScene? = null
    private var exeExit: ExitExeContainerScene? = null
    /**
     * Built inside initAnim's posted runnable, so these stay null until that runnable runs; the
     * exit coroutines first touch them 1820 ms in.
     */
    private var mAlphaIn: ValueAnim? = null
    private var mAlphaOut: ValueAnim? = null
    private var mAnimSet: AnimSet? = null
    private var scene: TransitionSceneLocal? = null


    companion object {
        // Placeholders inside the localized texts
        private const val PERCENT = "{{percent}}"
        private const val ANSWER_NUM = "{{num}}"
        private const val TIME = "{{time}}"

        /**
         * Milliseconds from the start of playTrans until onEnd is called, also passed to the
         * progress bar as its run length.
         */
        private const val Enter_Total_Time = 4000L
        private const val Exit_Total_Time = 6000L
    }


    /**
     * The work is posted so that the right edges read below are measured. Each view starts at
     * minus its own right edge, which puts it fully left of its parent, and slides to 0. For
     * example, right = 500 px gives a slide from -500 to 0. The returned Boolean is only the
     * result of post.
     */
    private fun initAnim(): Boolean {
        return post {
            mAnimSet = animSet {
                // The blue bar and the container slide in together
                valueAnim {
                    delay = 150L
                    values = floatArrayOf(-mBlueBar.right.toFloat(), 0f)
                    duration = 1000L
                    interpolator = PathInterpolator(0.26f, 1f, 0.48f, 1f)
                    action {
                        mBlueBar.translationX = it as Float
                        // The bottom bar follows the top bar but stays 84 dp further left at every
                        // frame.
                        mBlueBarBottom.translationX = it - UiUtil.dp2px(84f)
                        if (mBlueBar.visibility != VISIBLE) {
                            mBlueBar.visibility = VISIBLE
                            mBlueBarBottom.visibility = VISIBLE
                        }
                    }
                }.with(anim {
                    // Starts 100 ms after the bar, so the container trails it with the same curve
                    // and duration.
                    delay = 250L
                    values = floatArrayOf(-mContainer.right.toFloat(), 0f)
                    duration = 1000L
                    interpolator = PathInterpolator(0.26f, 1f, 0.48f, 1f)
                    action {
                        mContainer.translationX = it as Float
                        if (mContainer.visibility != VISIBLE) {
                            mContainer.visibility = VISIBLE
                        }
                    }
                })
            }
            mAnimSet?.start()
            mAlphaIn = valueAnim {
                values = floatArrayOf(0.0f, 1.0f)
                duration = 180L
                interpolator = LinearInterpolator()
                action {
                    mSubTitleView.alpha = it as Float
                }
            }

            mAlphaOut = valueAnim {
                delay = 0L
                values = floatArrayOf(1f, 0f)
                duration = 180L
                interpolator = LinearInterpolator()
                action {
                    mSubTitleView.alpha = it as Float
                }
            }

        }
    }

    override fun playTrans(
        data: PlayData,
        onReplace: () -> Unit,
        onEnd: () -> Unit,
        onBack: ((backReason: BackReason, dealBack: () -> Unit) -> Unit)?,
    ) {
        // The scene replacement runs 200 ms after the transition starts, separately from the
        // timers below. If no lifecycle scope is found, nothing is launched.
        getLifecycleScope(this)?.safeLaunch {
            delay(200L)
            onReplace()
        }

        initAnim()
        mRobotIPAnimUtil?.playAnim()
        mLoadingView.startLoading()
        mLottieBg.playAnimation()
        if (exeEnt != null) {
            // Runs only when both the scene's nodeId and data.last are non-null.
            scene?.nodeId?.let { data.last?.let { last -> reportBreakPoint(last, it) } }
            mProgressView.startProgressAnim(Enter_Total_Time)
            getLifecycleScope(this)?.launch {
                delay(Enter_Total_Time)
                onEnd()
            }
        } else if (exeExit != null) {
            scene?.nodeId?.let { data.last?.let { last -> reportBreakPoint(last, it) } }
            mProgressView.startProgressAnim(Exit_Total_Time)
            // Exit timeline: at 1820 ms the subtitle fades out over 180 ms; at 2000 ms it shows
            // the rounded average time and fades in.
            getLifecycleScope(this)?.launch {
                delay(1820L)
                mAlphaOut?.start()
                delay(180L)
                mSubTitleView.text = UiUtil.getString(context, R.string.trans_exe_avg_time)
                    .replace(TIME,exeExit?.avgTime?.roundToInt().toString())
                mAlphaIn?.start()
            }

            // At 3820 ms the same fade-out and fade-in cycle shows the correct rate. The earlier
            // fades are cancelled before they are started again.
            getLifecycleScope(this)?.launch {
                delay(3820L)
                mAlphaOut?.cancel()
                mAlphaOut?.start()
                delay(180L)
                mSubTitleView.text =  UiUtil.getString(context, R.string.trans_exe_right_rate)
                    .replace(PERCENT,((exeExit?.correctRate?:0.0) * 100).toInt().toString())
                mAlphaIn?.cancel()
                mAlphaIn?.start()
            }
            // onEnd fires at 6000 ms, which matches the progress bar length, after both subtitle
            // swaps.
            getLifecycleScope(this)?.launch {
                delay(Exit_Total_Time)
                onEnd()
            }

        }
    }


    /**
     * Must run before playTrans, because playTrans reads the scene and enter or exit fields set
     * here.
     */
    override fun preBindData(scene: TransitionSceneLocal) {
        mRobotIPAnimUtil?.setIpStatus(IpStatus.CALCULATE)

        post {
            // If the container has no laid-out width yet, a fixed 467 dp is used. Otherwise the
            // bar is the container's measured width minus 58 dp, so a 1000 px container at 2x
            // density gives 1000 - 116 = 884 px.
            val blueWidth: Int = let {
                if (mContainer.width <= 0) {
                    UiUtil.dp2px(467f)
                } else {
                    mContainer.measuredWidth - UiUtil.dp2px(58f)
                }
            }

            mBlueBar.setImageDrawable(
                BarDrawable(
                    context, blueWidth, UiUtil.dp2px(38f), UiUtil.dp2px(12f),
                    R.color.trans_blue_bar_top_start, R.color.trans_blue_bar_top_end, 1f
                )
            )

            mBlueBar.setWidth(blueWidth)
        }
        // The bottom bar has a fixed size and is set right away, unlike the top bar, whose width
        // waits for layout.
        mBlueBarBottom.setImageDrawable(
            BarDrawable(
                context, UiUtil.dp2px(149f), UiUtil.dp2px(29f), UiUtil.dp2px(12f),
                R.color.trans_blue_bar_top_start, R.color.trans_blue_bar_top_end, 1f
            )
        )

        this.scene = scene
        exeEnt = scene.scene?.enterExeContainer
        exeExit = scene.scene?.exitExeContainer

        if (exeEnt != null) {
            mTitleView.text = UiUtil.getString(context, R.string.trans_enter_exe_container)
            mSubTitleView.text = exeEnt?.containerName
        } else if (exeExit != null) {
            mTitleView.text = UiUtil.getString(context, R.string.trans_enter_exe_result)
            // The answer count is placed into the placeholder of the localized text.
            mSubTitleView.text = UiUtil.getString(context, R.string.trans_answer_number)
                .replace(ANSWER_NUM, exeExit?.exeCount.toString())

        }

    }

    /**
     * Stops every animator and the background animation, so none of them keeps updating views
     * after the view leaves the window.
     */
    override fun onDetachedFromWindow() {
        mRobotIPAnimUtil?.cancel()
        mAnimSet?.cancel()
        mAlphaIn?.cancel()
        mAlphaOut?.cancel()
        mLottieBg.cancelAnimation()
        super.onDetachedFromWindow()
    }
}
