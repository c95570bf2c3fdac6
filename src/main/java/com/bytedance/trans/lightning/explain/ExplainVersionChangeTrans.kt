/*
 * Shows the transition between explanation versions: a Lottie background plays while a title and a
 * subtitle slide in. preBindData must run first, because it stores the scene and fills both texts.
 * playTrans then schedules onReplace at 200 ms and onEnd at 5000 ms on this view's lifecycle
 * scope. It also reports a break point when the scene has a node id, starts the animations after
 * layout, and logs an enter_page event. Detaching from the window cancels both animations.
 */
package com.bytedance.trans.lightning.explain

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.PathInterpolator
import androidx.constraintlayout.widget.ConstraintLayout
import com.bytedance.edu.pony.lesson.common.GLessonContext
import com.bytedance.edu.pony.lesson.common.PlayData
import com.bytedance.edu.pony.lesson.common.service.BackReason
import com.bytedance.edu.pony.utils.animation.dsl.AnimSet
import com.bytedance.edu.pony.utils.animation.dsl.animSet
import com.bytedance.pony.guix.widgets.NoLeadingTextView
import com.bytedance.pony.xspace.mvvm.getLifecycleScope
import com.bytedance.pony.xspace.mvvm.safeLaunch
import com.bytedance.pony.xspace.network.rpc.common.ContainerEntryType
import com.bytedance.pony.xspace.network.rpc.student.SwitchCntrEntryInExpCntrScene
import com.bytedance.pony.xspace.widgets.PonyLottieAnimationView
import com.bytedance.trans.R
import com.bytedance.trans.TransitionSceneLocal
import com.bytedance.trans.common.ITransView
import kotlinx.coroutines.delay

/**
 * 讲解态之间版本切换的过度
 */
class ExplainVersionChangeTrans @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), ITransView {
    /**
     * Null until preBindData runs. While it is null, playTrans skips the break point report.
     */
    private var scene: TransitionSceneLocal? = null
    private val mLottieBg: PonyLottieAnimationView
    private val mTitleView: NoLeadingTextView
    private val mSubTitleView: NoLeadingTextView
    private var sceneData: SwitchCntrEntryInExpCntrScene? = null
    private var mAnimSet: AnimSet? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.trans_explain_version_change, this, true)
        mLottieBg = findViewById(R.id.lottie_version_change_bg)
        mTitleView = findViewById(R.id.txv_title)
        mSubTitleView = findViewById(R.id.txv_sub_title)
    }

    /**
     * Each text slides from minus its right edge to 0, which starts it fully off the left side.
     * With right = 600, the title animates from -600 to 0 over 1000 ms, starting at 200 ms. The
     * subtitle follows 100 ms later. A new AnimSet replaces mAnimSet on every call.
     */
    private fun initAnim() {
        mAnimSet = animSet {
            with(
                anim {
                    delay = 200L
                    values = floatArrayOf(-mTitleView.right.toFloat(), 0F)
                    duration = 1000L
                    interpolator = PathInterpolator(0.26f, 1.0f, 0.48f, 1.0f)
                    action {
                        mTitleView.translationX = it as Float
                        // Visibility is set on the first frame, so each text appears only once it
                        // starts moving.
                        if (mTitleView.visibility != View.VISIBLE) {
                            mTitleView.visibility = View.VISIBLE
                        }
                    }
                }, anim {
                    delay = 300L
                    values = floatArrayOf(-mSubTitleView.right.toFloat(), 0F)
                    duration = 1000L
                    interpolator = PathInterpolator(0.26f, 1.0f, 0.48f, 1.0f)
                    action {
                        mSubTitleView.translationX = it as Float
                        if (mSubTitleView.visibility != View.VISIBLE) {
                            mSubTitleView.visibility = View.VISIBLE
                        }
                    }
                },
            )
        }
    }


    override fun playTrans(
        data: PlayData,
        onReplace: () -> Unit,
        onEnd: () -> Unit,
        onBack: ((BackReason, Function0<Unit>) -> Unit)?
    ) {
        // The two launches are independent. If no lifecycle scope is found, neither onReplace nor
        // onEnd is ever called.
        getLifecycleScope(this)?.safeLaunch {
            delay(200)
            onReplace.invoke()
        }
        getLifecycleScope(this)?.safeLaunch {
            delay(5000L)
            onEnd()
        }
        with(scene) {
            // When the bound scene has a node id, data.last must be non-null here, or the !!
            // throws.
            scene?.nodeId?.toLong()?.let {
                reportBreakPoint(
                    data.last!!,
                    it
                )
            }
        }
        // The code is posted so it runs after layout. Otherwise right could still be 0 and the
        // slide distance would be wrong.
        post {
            initAnim()
            mAnimSet?.start()
            mLottieBg.playAnimation()
        }
        with(GLessonContext.tracker) {
            val cur = data.cur
            // A missing start time is sent as an empty string, and a missing explanation start
            // time is sent as "0".
            val startTime = cur?.startTime()?.toString() ?: ""
            val startTimeInExplanation = cur?.startTimeInExplanation()?.toString() ?: "0"
            val type = cur?.containerEntry?.containerEntry?.type
            onEvent(
                "enter_page", hashMapOf(
                    "page_name" to "switch_video_version",
                    "start_time" to startTime,
                    "start_time_container" to startTimeInExplanation,
                    "version_type" to if (type == ContainerEntryType.RapidMode) "up_to_meat" else "down_to_normal"
                )
            )
        }
    }


    override fun preBindData(scene: TransitionSceneLocal) {
        this.scene = scene
        // If the scene has no version-switch entry, both texts are set to null.
        sceneData = this.scene?.scene?.switchCntrEntryInExpCntr
        mTitleView.text = sceneData?.content
        mSubTitleView.text = sceneData?.subContent
    }

    override fun onDetachedFromWindow() {
        // Both animations are stopped before the view leaves the window.
        mAnimSet?.cancel()
        mLottieBg.cancelAnimation()
        super.onDetachedFromWindow()
    }
}
