/*
 * Plays an end-of-lesson transition in which bars, a title and a Lottie animation slide in from
 * the left edge of the window. preBindData must run before playTrans, because playTrans measures
 * the stored scene text to size the bars and their start offsets. playTrans triggers onReplace
 * after 200 ms. On a later UI-thread message it builds the bar drawables, builds and starts the
 * slide-in set, then calls onEnd 2500 ms later. Detaching cancels both Lottie animations and the
 * slide-in set.
 */
package com.bytedance.trans.lightning.module

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.PathInterpolator
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.bytedance.edu.pony.lesson.common.PlayData
import com.bytedance.edu.pony.lesson.common.service.BackReason
import com.bytedance.edu.pony.utils.animation.dsl.AnimSet
import com.bytedance.edu.pony.utils.animation.dsl.animSet
import com.bytedance.edu.pony.utils.ui.UiUtil
import com.bytedance.pony.guix.widgets.NoLeadingTextView
import com.bytedance.pony.xspace.mvvm.lifecycleScope
import com.bytedance.pony.xspace.mvvm.safeLaunch
import com.bytedance.pony.xspace.widgets.PonyLottieAnimationView
import com.bytedance.trans.R
import com.bytedance.trans.TransitionSceneLocal
import com.bytedance.trans.common.ITransView
import kotlinx.coroutines.delay

class EndLessonTrans @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), ITransView {

    private val mLeftLottie: PonyLottieAnimationView
    private val mBlueBar: ImageView
    private val mWhiteBar: ImageView
    private val mBlueBar2: ImageView
    private val mTitleView: NoLeadingTextView
    /**
     * Scene text stored by preBindData and read by playTrans, which measures it to size the
     * title-dependent bars.
     */
    private var sceneData: String? = null
    /**
     * Built only inside the message posted by playTrans, so it stays null until then; the
     * null-safe calls cover that gap.
     */
    private var mAnimSet: AnimSet? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.trans_end_lesson, this, true)
        mLeftLottie = findViewById(R.id.lottie_left)
        mTitleView = findViewById(R.id.txv_end_title)
        mBlueBar = findViewById(R.id.img_blue_bar)
        mWhiteBar = findViewById(R.id.img_white_bar)
        mBlueBar2 = findViewById(R.id.img_blue_bar2)
        // Turning off clipping lets children draw while translated outside this layout's bounds at
        // the start of the slide-in.
        this.clipChildren = false
        this.clipToPadding = false
    }

    // Slides the bars and the title in from beyond the left edge, staggered by delay.
    private fun initAnim(blueBarShift: Int, whiteBarShift: Int, blueBar2Shift: Int, titleShift: Float) {
        mAnimSet = animSet {
            anim {
                val location = intArrayOf(0, 0)
                mBlueBar.getLocationInWindow(location)
                // The start offset moves the bar left by its window x plus the shift. Example: a
                // bar at window x=100 with shift 300 starts at -400, which puts its right edge at
                // the window's left edge when its width equals the shift.
                values = floatArrayOf(-(location[0].toFloat() + blueBarShift), 0f)
                duration = 1000
                interpolator = PathInterpolator(0.26f, 1f, 0.48f, 1f)
                action {
                    val offsetX = it as Float
                    mBlueBar.translationX = offsetX
                    if (mBlueBar.visibility != View.VISIBLE) {
                        mBlueBar.visibility = View.VISIBLE
                    }
                }
            }.with(anim {
                // The delays 0, 80, 150 and 250 ms stagger the four slides, so the last one
                // finishes at 1250 ms.
                delay = 80
                val location = intArrayOf(0, 0)
                mBlueBar2.getLocationInWindow(location)
                values = floatArrayOf(-(location[0].toFloat() + blueBar2Shift), 0f)
                duration = 1000
                interpolator = PathInterpolator(0.26f, 1f, 0.48f, 1f)
                action {
                    val offsetX = it as Float
                    mBlueBar2.translationX = offsetX
                    if (mBlueBar2.visibility != View.VISIBLE) {
                        mBlueBar2.visibility = View.VISIBLE
                    }
                }
            }).with(anim {
                delay = 150
                val location = intArrayOf(0, 0)
                mWhiteBar.getLocationInWindow(location)
                values = floatArrayOf(-(location[0].toFloat() + whiteBarShift), 0f)
                duration = 1000
                interpolator = PathInterpolator(0.26f, 1f, 0.48f, 1f)
                action {
                    val offsetX = it as Float
                    mWhiteBar.translationX = offsetX
                    // The left Lottie view reuses the white bar's offset, so the two move as one.
                    mLeftLottie.translationX = offsetX
                    if (mWhiteBar.visibility != View.VISIBLE) {
                        mWhiteBar.visibility = View.VISIBLE
                    }
                    if (mLeftLottie.visibility != View.VISIBLE) {
                        mLeftLottie.visibility = View.VISIBLE
                        // The visibility check runs only on the first frame, so playAnimation
                        // starts the Lottie once rather than on every frame.
                        mLeftLottie.playAnimation()
                    }
                }
            }).with(anim {
                delay = 250
                val location = intArrayOf(0, 0)
                mTitleView.getLocationInWindow(location)
                // The title's shift is its measured text width, so the title starts just off the
                // left edge in the same way as the bars.
                values = floatArrayOf(-(location[0] + titleShift), 0f)
                duration = 1000
                interpolator = PathInterpolator(0.26f, 1f, 0.48f, 1f)
                action {
                    val offsetX = it as Float
                    mTitleView.translationX = offsetX
                    if (mTitleView.visibility != View.VISIBLE) {
                        mTitleView.visibility = View.VISIBLE
                    }
                }
            })
        }
    }

    override fun playTrans(
        data: PlayData,
        onReplace: () -> Unit,
        onEnd: () -> Unit,
        onBack: ((BackReason, () -> Unit) -> Unit)?
    ) {
        // onReplace runs on its own 200 ms timer, independent of when the posted layout work runs.
        this.lifecycleScope?.safeLaunch {
            delay(200)
            onReplace()
        }
        // The width is measured with the title's own paint, so it matches the drawn text.
        val titleWidth = mTitleView.paint.measureText(sceneData)
        // Defers sizing and animation to a later UI-thread message, by which time the views have
        // normally been laid out and getLocationInWindow returns real positions.
        post {
            // Both wide bars grow with the title. Example: a 200 px title at density 2 gives a
            // blue bar of 344 px and a white bar of 444 px, while the second blue bar stays a
            // fixed 118 dp.
            val blueBarWidth = titleWidth.toInt() + UiUtil.dp2px(72f)
            val whiteBarWidth = titleWidth.toInt() + UiUtil.dp2px(122f)
            val blueBar2Width = UiUtil.dp2px(118f)

            mBlueBar.setImageDrawable(
                BarDrawable(
                    context,
                    blueBarWidth,
                    UiUtil.dp2px(33f),
                    UiUtil.dp2px(12f),
                    R.color.trans_blue_bar_top_start,
                    R.color.trans_blue_bar_top_end,
                    1.0f
                )
            )
            mWhiteBar.setImageDrawable(
                BarDrawable(
                    context,
                    whiteBarWidth,
                    UiUtil.dp2px(47f),
                    0,
                    R.color.trans_white_bar_start,
                    R.color.trans_white_bar_end,
                    0.115f
                )
            )
            mBlueBar2.setImageDrawable(
                BarDrawable(
                    context,
                    blueBar2Width,
                    UiUtil.dp2px(14f),
                    UiUtil.dp2px(5f),
                    R.color.trans_blue_bar_start,
                    R.color.trans_blue_bar_end,
                    0.663f
                )
            )
            // Each bar's width is passed as its shift, so every bar begins fully off-screen to the
            // left.
            initAnim(blueBarWidth, whiteBarWidth, blueBar2Width, titleWidth)
            mAnimSet?.start()
            // onEnd fires 2500 ms after the set starts, well after the last slide ends at 1250 ms.
            this.lifecycleScope?.safeLaunch {
                delay(2500)
                onEnd()
            }
        }
    }

    override fun preBindData(scene: TransitionSceneLocal) {
        sceneData = scene.content
        mTitleView.text = sceneData
    }

    override fun onDetachedFromWindow() {
        // The background Lottie has no field, so it is looked up by id in order to stop it along
        // with the left Lottie.
        findViewById<PonyLottieAnimationView>(R.id.lottie_bg).cancelAnimation()
        mLeftLottie.cancelAnimation()
        mAnimSet?.cancel()
        super.onDetachedFromWindow()
    }
}
