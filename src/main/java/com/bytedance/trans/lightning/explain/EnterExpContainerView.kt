/*
 * Shows an intro card that slides in from the left: a title, a content text whose size and
 * background height depend on its length, two gradient bars and a difficulty and exam-frequency
 * row. preBindData stores the scene and fills the texts. playTrans then schedules the replace and
 * end callbacks on the view's lifecycle scope. On the next UI frame it builds and starts the
 * staggered slide-and-fade set, sets the star difficulty and plays the background Lottie. Because
 * the animation values read laid-out view positions, they are only built inside post, and
 * onDetachedFromWindow cancels the set and the background Lottie.
 */
package com.bytedance.trans.lightning.explain

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.LinearInterpolator
import android.view.animation.PathInterpolator
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.bytedance.edu.pony.lesson.common.PlayData
import com.bytedance.edu.pony.lesson.common.service.BackReason
import com.bytedance.edu.pony.utils.animation.dsl.AnimSet
import com.bytedance.edu.pony.utils.animation.dsl.animSet
import com.bytedance.edu.pony.utils.margin
import com.bytedance.edu.pony.utils.setHeight
import com.bytedance.edu.pony.utils.ui.UiUtil
import com.bytedance.pony.xspace.mvvm.getLifecycleScope
import com.bytedance.pony.xspace.mvvm.safeLaunch
import com.bytedance.pony.xspace.network.rpc.common.Difficulty
import com.bytedance.pony.xspace.network.rpc.common.toCN
import com.bytedance.pony.xspace.network.rpc.student.EnterExpContainerScene
import com.bytedance.pony.xspace.widgets.PonyLottieAnimationView
import com.bytedance.trans.R
import com.bytedance.trans.TransitionSceneLocal
import com.bytedance.trans.common.ITransView
import com.bytedance.trans.lightning.module.BarDrawable
import kotlinx.coroutines.delay

class EnterExpContainerView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), ITransView {

    private val mTitleContainer: RelativeLayout
    private val mContentBg: ImageView
    private val mDifficultyExamContainer: RelativeLayout // 难度等级和考察频次
    private val mTitleView: TextView
    private val mContentView: AppCompatTextView
    private val mExaminationView: TextView // 考察频次
    private val mLottieArrow: PonyLottieAnimationView // 箭头及背景
    private val mLottieBg: PonyLottieAnimationView
    private val mBarTopView: ImageView
    private val mBarBottomView: ImageView
    private val mStarViews: DifficultyContainer
    init {
        LayoutInflater.from(getContext()).inflate(R.layout.trans_explain_container, this, true)
        mTitleContainer = findViewById(R.id.fl_title)
        mContentBg = findViewById(R.id.img_content_bg)
        mDifficultyExamContainer = findViewById(R.id.rl_hard_exam)
        mTitleView = findViewById(R.id.txv_intro)
        mContentView = findViewById(R.id.txv_content)
        mExaminationView = findViewById(R.id.txv_exam_freq)
        mLottieArrow = findViewById(R.id.lottie_arrow)
        mLottieBg = findViewById(R.id.explain_into_lottie_bg)
        mBarTopView = findViewById(R.id.img_blue_bar_top)
        mBarBottomView = findViewById(R.id.img_blue_bar_bottom)
        mStarViews = findViewById(R.id.stars)

        // Every animated view starts at a negative translationX, so this layout leaves drawing
        // outside its bounds unclipped and the pieces stay visible while they slide in.
        clipChildren = false
        clipToPadding = false
        // Both bar drawables are built in code with dp sizes converted to pixels once, at
        // construction, and share the same pair of colour resources.
        mBarTopView.setImageDrawable(BarDrawable(context,
            UiUtil.dp2px(304f), UiUtil.dp2px(35f), UiUtil.dp2px(12f),
            R.color.trans_blue_bar_top_start, R.color.trans_blue_bar_top_end, 1f
        ))
        mBarBottomView.setImageDrawable(BarDrawable(context, UiUtil.dp2px(107f), UiUtil.dp2px(25f), UiUtil.dp2px(7f),
            R.color.trans_blue_bar_top_start, R.color.trans_blue_bar_top_end, 1f))
    }

    /**
     * Stays null until the first playTrans post runs initAnim, which is why onDetachedFromWindow
     * uses a safe call.
     */
    private var mAnimSet : AnimSet? = null

    /**
     * Picks the text size, line height and layout by character count. For example, 10 characters
     * give 34 sp text on a 141 dp background, 15 characters give 24 sp text with no height or bar
     * change, and 20 characters give 24 sp text on a 158 dp background with the bottom bar moved
     * to match.
     */
    private fun setContentText(str: String) {
        // An empty string changes nothing, so the layout's own text and sizes stay in place.
        if (str.isNotEmpty()) {
            when {
                str.length < 12 -> {
                    mContentView.setTextSize(34f)
                    mContentView.text = str
                    mContentBg.setHeight(UiUtil.dp2px(141f))
                    mContentView.lineHeight = UiUtil.dp2px(53f)
                    mBarBottomView.margin(null, UiUtil.dp2px(126f), UiUtil.dp2px(358f))
                }
                // For 12 to 16 characters the background height and bottom-bar margin are not
                // touched, so whatever is already set is kept.
                str.length < 17 -> {
                    mContentView.setTextSize(24f)
                    mContentView.text = str
                    mContentView.lineHeight = UiUtil.dp2px(36f)
                }
                else -> {
                    mContentView.setTextSize(24f)
                    mContentView.text = str
                    mContentBg.setHeight(UiUtil.dp2px(158f))
                    mContentView.lineHeight = UiUtil.dp2px(36f)
                    mBarBottomView.margin(null, UiUtil.dp2px(143f))
                }
            }

        }
    }

    private var scene: TransitionSceneLocal? = null
    private var sceneData : EnterExpContainerScene? = null
    /**
     * Each anim carries its own start delay (0, 50, 150, 200, 350 or 450 ms), so the pieces appear
     * staggered. Each alpha fade shares its delay with a longer slide on the same view. The last
     * slide, for the top bar, ends at 350 + 1100 = 1450 ms.
     */
    private fun initAnim(){

        mAnimSet = animSet {
            anim {
                // Starting at minus the view's right edge puts its right edge on the parent's left
                // edge. For example, right = 300 px starts at -300, so the title begins fully
                // off-screen and eases to its laid-out spot. Before layout, right is 0 and there
                // would be no slide.
                values = floatArrayOf(-mTitleContainer.right.toFloat(), 0f)
                duration = 850L
                interpolator = PathInterpolator(0.26f, 1f, 0.48f, 1f)
                action {
                    mTitleContainer.translationX = it as Float
                    // The check stops visibility from being set again on every frame; the view
                    // shows on the first frame, already moved off to the left.
                    if (mTitleContainer.visibility != View.VISIBLE) {
                        mTitleContainer.visibility = View.VISIBLE
                    }
                }
            }.with(anim {
                // 显示内容背景
                delay = 50L
                values = floatArrayOf(0f, 1f)
                duration = 100L
                interpolator = LinearInterpolator()
                action {
                    mContentBg.alpha = it as Float
                    if (mContentBg.visibility != View.VISIBLE) {
                        mContentBg.visibility = View.VISIBLE
                    }
                }
            }).with(anim {
                delay = 50L
                // This slide, and the two bar slides below, use fixed dp distances instead of the
                // view's measured right edge.
                values = floatArrayOf(-UiUtil.dp2px(206f).toFloat(), 0f)
                duration = 1000L
                interpolator = PathInterpolator(0.26f, 1f, 0.48f, 1f)
                action {
                    mContentBg.translationX = it as Float
                }
            }).with(anim {
                // 铺底蓝条
                delay = 150L
                values = floatArrayOf(0f, 1f)
                duration = 100L
                interpolator = LinearInterpolator()

                action {
                    mBarBottomView.alpha = it as Float
                    if (mBarBottomView.visibility != View.VISIBLE) {
                        mBarBottomView.visibility = View.VISIBLE
                    }
                }
            }).with(anim {
                delay = 150L
                values = floatArrayOf(- UiUtil.dp2px(270f).toFloat(), 0f)
                duration = 850L
                interpolator = PathInterpolator(0.26f, 1f, 0.48f, 1f)
                action {
                    mBarBottomView.translationX = it as Float
                }
            }).with(anim {
                // 展示内容文字
                delay = 200L
                values = floatArrayOf(-mContentView.right.toFloat(), 0f)
                duration = 1000L
                interpolator = PathInterpolator(0.26f, 1f, 0.48f, 1f)
                action {
                    mContentView.translationX = it as Float
                    if (mContentView.visibility != View.VISIBLE) {
                        mContentView.visibility = View.VISIBLE
                    }
                }
            }).with(anim {
                // 上部蓝色light bar
                delay = 350L
                values = floatArrayOf(0f, 1f)
                duration = 100L
                interpolator = LinearInterpolator()
                action {
                    mBarTopView.alpha = it as Float
                    if (mBarTopView.visibility != View.VISIBLE) {
                        mBarTopView.visibility = View.VISIBLE
                    }
                }
            }).with(anim {
                delay = 350L
                values =
                    floatArrayOf(- UiUtil.dp2px(505f).toFloat() , 0f)
                duration = 1100L
                interpolator = PathInterpolator(0.26f, 1f, 0.48f, 1f)
                action {
                    mBarTopView.translationX = it as Float
                }
            }).with(anim {
                // 难度和考察频次
                delay = 450L
                values = floatArrayOf(
                    -mDifficultyExamContainer.right.toFloat() ,
                    0f
                )
                duration = 1000L
                interpolator =
                    PathInterpolator(0.26f, 1f, 0.48f, 1f)
                action {
                    mDifficultyExamContainer.translationX = it as Float
                    if (mDifficultyExamContainer.visibility != View.VISIBLE) {
                        mDifficultyExamContainer.visibility = View.VISIBLE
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
        // If no lifecycle scope is found, neither coroutine is launched and neither onReplace nor
        // onEnd is ever called.
        getLifecycleScope(this)?.safeLaunch {
            delay(200)
            onReplace()
        }
        // The 5000 ms end time is fixed and does not depend on the animations, which finish by
        // about 1450 ms.
        getLifecycleScope(this)?.safeLaunch {
            delay(5000)
            mLottieArrow.cancelAnimation()
            onEnd()
        }
        // Only runs when a scene with a node id was bound. It also needs data.last to be non-null,
        // or the !! throws.
        scene?.nodeId?.let {
            reportBreakPoint(data.last!!, it)
        }
        // Posting defers the work until after layout, so the right-edge values read in initAnim
        // are measured.
        post {
            initAnim()
            mAnimSet?.start()
            // This needs preBindData to have set a non-null enterExpContainer first, or the !!
            // throws. A missing difficulty falls back to Difficulty.Unknown's value.
            mStarViews.setDifficulty(sceneData!!.difficulty?.value ?: Difficulty.Unknown.value)
            mLottieBg.playAnimation()
        }
    }

    override fun preBindData(scene: TransitionSceneLocal) {
        this.scene = scene
        // If the scene has no enterExpContainer, sceneData becomes null and the title text is set
        // to null.
        sceneData = scene.scene?.enterExpContainer
        mTitleView.text = sceneData?.intro
        sceneData?.apply {
            setContentText(content)
        }
        // The localized prefix is joined directly to the frequency's toCN() text.
        mExaminationView.text = UiUtil.getString(context, R.string.trans_explain_examination) + sceneData?.frequency?.toCN()

    }



    /**
     * Cancelling here stops the animation set and the background Lottie when the view leaves the
     * window.
     */
    override fun onDetachedFromWindow() {
        mAnimSet?.cancel()
        mLottieBg?.cancelAnimation()
        super.onDetachedFromWindow()
    }
}
