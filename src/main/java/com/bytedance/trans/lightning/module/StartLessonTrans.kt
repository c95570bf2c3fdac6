/*
 * Plays a lesson-start transition in which a blue bar, a white bar, a side Lottie, a title and a
 * subtitle slide in from the left while a background Lottie plays. preBindData stores the subtitle
 * text, and it must run before playTrans, because playTrans reads it. playTrans lays out the
 * subtitle and sizes both bars from its measured width. It then builds and starts the slide
 * animations and calls onReplace after 200 ms and onEnd 2500 ms after the animations start.
 * Detaching cancels the Lottie and slide animations.
 */
package com.bytedance.trans.lightning.module

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.animation.PathInterpolator
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.constraintlayout.widget.ConstraintLayout
import com.bytedance.edu.pony.lesson.common.PlayData
import com.bytedance.edu.pony.lesson.common.service.BackReason
import com.bytedance.edu.pony.utils.animation.dsl.AnimSet
import com.bytedance.edu.pony.utils.animation.dsl.animSet
import com.bytedance.edu.pony.utils.animation.dsl.valueAnim
import com.bytedance.edu.pony.utils.margin
import com.bytedance.edu.pony.utils.ui.UiUtil
import com.bytedance.pony.guix.widgets.NoLeadingTextView
import com.bytedance.pony.xspace.mvvm.getLifecycleScope
import com.bytedance.pony.xspace.mvvm.safeLaunch
import com.bytedance.pony.xspace.widgets.PonyLottieAnimationView
import com.bytedance.trans.TransitionSceneLocal
import com.bytedance.trans.common.ITransView
import kotlinx.coroutines.delay

class StartLessonTrans @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), ITransView {
    init {
        LayoutInflater.from(context).inflate(com.bytedance.trans.R.layout.trans_start_lesson, this, true)
    }

    private val mLottieBg =
        findViewById<PonyLottieAnimationView>(com.bytedance.trans.R.id.lottie_start_bg)
    private val mLeftLottie =
        findViewById<PonyLottieAnimationView>(com.bytedance.trans.R.id.lottie_left)
    private val mTitleView = findViewById<NoLeadingTextView>(com.bytedance.trans.R.id.txv_start_title)
    private val mSubContainer = findViewById<RelativeLayout>(com.bytedance.trans.R.id.rl_sub_title)
    private val mSubLineOne = findViewById<NoLeadingTextView>(com.bytedance.trans.R.id.txv_line_one)
    private val mSubLineTwo = findViewById<NoLeadingTextView>(com.bytedance.trans.R.id.txv_line_two)
    private val mBlueBar = findViewById<ImageView>(com.bytedance.trans.R.id.img_blue_bar)
    private val mWhiteBar = findViewById<ImageView>(com.bytedance.trans.R.id.img_white_bar)
    private val mContainer = findViewById<ConstraintLayout>(com.bytedance.trans.R.id.cl_container)
    /**
     * Rebuilt by initAnim on each playTrans. It is kept so that onDetachedFromWindow can cancel
     * it.
     */
    private var mAnimSet: AnimSet? = null
    /**
     * Subtitle text copied in by preBindData. It is empty until then, and in that case no subtitle
     * text is set and the measured width stays 0.
     */
    private var sceneData = ""

    init {
        // The bars and texts start far left of their laid-out positions, so child clipping is
        // turned off to keep them drawn while they slide in.
        clipChildren = false
        clipToPadding = false
    }

    /**
     * Each animated value runs from a negative offset to 0 and is written to translationX. The
     * offset is -(window x + start), so the view's left edge begins at -start in window
     * coordinates. For example, with window x 40 and start 300 the value runs from -340 to 0. Each
     * view is made visible on the first frame that moves it.
     */
    private fun initAnim(xBlueStart: Int, xWhiteStart: Int, xTitleStart: Float) {
        mAnimSet = animSet {
            with(
                with(
                    valueAnim {
                        val location = IntArray(2)
                        mBlueBar.getLocationInWindow(location)
                        setValues(floatArrayOf((-(location[0] + xBlueStart)).toFloat(), 0f))
                        duration = 1000
                        interpolator = PathInterpolator(0.26f, 1f, 0.48f, 1f)
                        action {
                            mBlueBar.translationX = it as Float
                            if (mBlueBar.visibility != VISIBLE) {
                                mBlueBar.visibility = VISIBLE
                            }
                        }
                    }, anim {
                        delay = 80
                        val location = IntArray(2)
                        mWhiteBar.getLocationInWindow(location)
                        setValues(floatArrayOf((-(location[0] + xWhiteStart)).toFloat(), 0f))
                        duration = 1000
                        interpolator = PathInterpolator(0.26f, 1f, 0.48f, 1f)
                        action {
                            mWhiteBar.translationX = it as Float
                            mLeftLottie.translationX = it
                            mTitleView.translationX = it
                            if (mWhiteBar.visibility != VISIBLE) {
                                mWhiteBar.visibility = VISIBLE
                            }
                            if (mLeftLottie.visibility != VISIBLE) {
                                mLeftLottie.visibility = VISIBLE
                                mLeftLottie.playAnimation()
                            }
                            if (mTitleView.visibility != VISIBLE) {
                                mTitleView.visibility = VISIBLE
                            }
                        }
                    }
                ), anim {
                    delay = 250
                    val location = IntArray(2)
                    mTitleView.getLocationInWindow(location)
                    setValues(floatArrayOf((-(location[0] + xTitleStart)), 0f))
                    duration = 1000
                    interpolator = PathInterpolator(0.26f, 1f, 0.48f, 1f)
                    action {
                        mSubContainer.translationX = it as Float
                        if (mSubContainer.visibility != VISIBLE) {
                            mSubContainer.visibility = VISIBLE
                        }
                    }
                }
            )
        }
    }

    override fun playTrans(
        data: PlayData, onReplace: () -> Unit, onEnd: () -> Unit, onBack: ((BackReason, () -> Unit) -> Unit)?
    ) {
        // Runs only if a lifecycle scope is found. If none is found, onReplace is never invoked,
        // and the same holds for onEnd below.
        getLifecycleScope(this)?.safeLaunch {
            delay(200)
            onReplace.invoke()
        }
        // Deferred with post, so the text measuring, drawable sizing and window positions are done
        // on a later UI-thread pass rather than during the call.
        post {
            var subWidth = 0f
            var subHeight = 0f
            val adapterTitle = adapterSubTitle(sceneData)
            if (adapterTitle.second != -1f) {//单行文件
                mSubLineOne.textSize = adapterTitle.second
                mSubLineOne.text = adapterTitle.first

                mSubContainer.margin(topMargin = UiUtil.dp2px(17f))
                subWidth = mSubLineOne.paint.measureText(adapterTitle.first)
            } else {//两行
                // Reached when the subtitle is empty or at least 12 characters long. A
                // 12-character text splits 10 + 2. A longer text puts 11 characters on the first
                // line and the rest on the second, so 15 characters split 11 + 4.
                if (sceneData.isNotEmpty()) {
                    mSubLineOne.textSize = 33f
                    mSubLineTwo.textSize = 33f
                    mSubContainer.margin(topMargin = UiUtil.dp2px(12f))
                    if (sceneData.length == 12) {
                        mSubLineOne.text = sceneData.substring(0, 10)
                        subWidth = mSubLineOne.paint.measureText(
                            mSubLineOne.text.toString()
                        )
                        mSubLineTwo.text = sceneData.substring(10)

                        // Despite its name, this holds the pixel width of the second line. It is
                        // compared with the first line's width below.
                        subHeight = mSubLineTwo.paint.measureText(mSubLineTwo.text.toString())
                    } else {
                        mSubLineOne.text = sceneData.substring(0, 11)
                        subWidth = mSubLineOne.paint.measureText(
                            mSubLineOne.text.toString()
                        )
                        mSubLineTwo.text = sceneData.substring(11)

                        subHeight = mSubLineTwo.paint.measureText(mSubLineTwo.text.toString())
                    }
                }
            }

            // Truncates the width to whole pixels before it is added to the dp offsets.
            subWidth = subWidth.toInt().toFloat()


            val xBlueStart = subWidth.toInt() + UiUtil.dp2px(89f)
            val xWhiteStart = subWidth.toInt() + UiUtil.dp2px(107f)
            // The wider of the two lines sets the bar lengths and the subtitle's start offset. For
            // a single line, subHeight is 0, so the first line's width is used.
            val maxSubWidth = subWidth.coerceAtLeast(subHeight).toInt()

            mBlueBar.setImageDrawable(BarDrawable(context, maxSubWidth + UiUtil.dp2px(91f), UiUtil.dp2px(41f), UiUtil.dp2px(7f),
                com.bytedance.trans.R.color.trans_blue_bar_top_start,
                com.bytedance.trans.R.color.trans_blue_bar_top_end, 0.5f))
            mWhiteBar.setImageDrawable(BarDrawable(context, maxSubWidth + UiUtil.dp2px(107f), UiUtil.dp2px(47f), 0,
                com.bytedance.trans.R.color.trans_white_bar_start,
                com.bytedance.trans.R.color.trans_white_bar_end, 0f, UiUtil.dp2px(30f).toFloat()))

            // The animation is built here, after the bars have their drawables and the texts are
            // measured, because the offsets depend on those widths.
            initAnim(xBlueStart, xWhiteStart, maxSubWidth.toFloat())
            mAnimSet?.start()
            mLottieBg.playAnimation()

            getLifecycleScope(this)?.safeLaunch {
                delay(2500)
                onEnd.invoke()
            }
        }
    }

    /**
     * Chooses a text size in sp for a one-line subtitle by length: 1–4 characters get 50, 5–9 get
     * 40 and 10–11 get 33. A length of 0 or 12 and above returns -1, which tells playTrans to use
     * the two-line layout.
     */
    private fun adapterSubTitle(str: String): Pair<String, Float> {
        val length = str.length
        when (length) {
            in 1..4 -> {
                return Pair(str, 50f)
            }
            in 5..9 -> {
                return Pair(str, 40f)
            }
            in 10..11 -> {
                return Pair(str, 33f)
            }
            else -> {
                return Pair(str, -1f)
            }
        }
    }

    override fun preBindData(scene: TransitionSceneLocal) {
        // A null content becomes an empty string, which leaves the subtitle blank.
        sceneData = scene.content ?: ""
    }

    override fun onDetachedFromWindow() {
        // Cancels the running animations when the view leaves the window. The pending coroutine
        // callbacks depend on the lifecycle scope instead.
        mLottieBg.cancelAnimation()
        mLeftLottie.cancelAnimation()
        mAnimSet?.cancel()
        super.onDetachedFromWindow()
    }
}
