/*
 * Shows a lesson-map video node: a card with icon, title and description, a one-second shimmer
 * over its border and blur layer, and a looping ripple behind the card while the node is the
 * current study node. bindData stores the node data, fills the views and calls
 * handleRippleAnimation. That method builds the shared rippleAnimatorSet on first use and starts
 * it. The set is cancelled on detach and restarted from onAttachedToWindow, so the ripple follows
 * the window without being rebuilt. playAnimation is separate and keeps reposting itself until the
 * view has a size.
 */
package com.bytedance.edu.pony.course.mapv2.ui

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.bytedance.edu.pony.course.R
import com.bytedance.edu.pony.course.mapv2.model.VideoNodeData
import com.bytedance.edu.pony.utils.ui.UiUtil
import com.bytedance.em.lib.extensions.addListener
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

class LessonMapVideoView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {


    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    /**
     * Set only by bindData; handleRippleAnimation checks isInitialized because onAttachedToWindow
     * can run before any bind.
     */
    private lateinit var videoNodeData: VideoNodeData


    /**
     * One set for the view's whole life; setRippleAnimation adds its children only once, when the
     * set is still empty.
     */
    private val rippleAnimatorSet = AnimatorSet()

    /**
     * Must stay above the findViewById properties, since Kotlin runs initializers and init blocks
     * in declaration order and the lookups need the inflated layout. clipChildren = false lets
     * this layout's children draw past its bounds.
     */
    init {
        LayoutInflater.from(context).inflate(R.layout.map_v2_view_video_node, this, true)
        clipChildren = false
    }

    private val videoCard = findViewById<ConstraintLayout>(R.id.video_card)
    private val tvVideoTitle = findViewById<TextView>(R.id.tv_video_title)
    private val tvVideoDesc = findViewById<TextView>(R.id.tv_video_desc)
    private val ivVideoIcon = findViewById<ImageView>(R.id.iv_video_icon)
    private val border = findViewById<View>(R.id.border_layer)
    private val blurLayer = findViewById<ImageView>(R.id.blur_layer)
    private val firstVideoRipple = findViewById<View>(R.id.first_video_ripple)
    private val secondVideoRipple = findViewById<View>(R.id.second_video_ripple)
    private val thirdVideoRipple = findViewById<View>(R.id.third_video_ripple)
    private val blurLayerLayout = findViewById<View>(R.id.blur_layer_layout)
    /**
     * Order sets the ripple stagger: indexes 0, 1, 2 give start delays of 0, 600 and 1200 ms.
     */
    private val rippleViewList = listOf(
        firstVideoRipple,
        secondVideoRipple,
        thirdVideoRipple,
    )

    override fun onFinishInflate() {
        // When the proxy reports the call as supported, the body is skipped; the same check opens
        // every method below.
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 2855).isSupported) {
            return;
        }
        super.onFinishInflate()
        // Rounded 5dp outline plus clipToOutline keeps the sliding blur layer inside rounded
        // corners; the zero outline alpha keeps it from casting a visible shadow.
        blurLayerLayout.outlineProvider = object : android.view.ViewOutlineProvider() {
            override fun getOutline(view: View, outline: android.graphics.Outline) {
                if (PatchProxy.proxy(
                        arrayOf(view, outline),
                        this,
                        changeQuickRedirect,
                        false,
                        2846
                    ).isSupported
                ) {
                    return;
                }
                outline.setAlpha(0f)
                outline.setRoundRect(0, 0, view.width, view.height, UiUtil.dp2px(5f).toFloat())
            }
        }
        blurLayerLayout.clipToOutline = true
    }

    fun bindData(videoNodeData: VideoNodeData) {
        if (PatchProxy.proxy(arrayOf(videoNodeData), this, changeQuickRedirect, false, 2851).isSupported) {
            return;
        }
        // Kept so later attach calls can read isCurrentStudyNode again.
        this.videoNodeData = videoNodeData
        videoCard.setBackgroundResource(R.drawable.map_v2_video_background)
        ivVideoIcon.setImageResource(videoNodeData.iconId)
        tvVideoTitle.setText(videoNodeData.title)
        // Raises the title above its siblings in drawing order.
        tvVideoTitle.bringToFront()
        tvVideoDesc.setText(videoNodeData.desc)
        handleRippleAnimation()
        setOnClickListener {
            // The listener receives originData, not the VideoNodeData wrapper.
            videoNodeData.clickListener(videoNodeData.originData)
        }
    }

    fun playAnimation() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 2856).isSupported) {
            return;
        }
        // Both sizes are zero before layout, and the sweep range depends on them. Example: a blur
        // width of 40 and a view width of 300 move the blur from -40 to 300.
        if (width > 0 && height > 0) {
            // 边框透明度动画
            val borderAnimator = ObjectAnimator.ofFloat(border, "alpha", 0f, 1f, 0f)
                .setDuration(1000)
            // 模糊光效根据透明度动画
            val blurAlphaAnimator = ObjectAnimator.ofFloat(blurLayer, "alpha", 0.2f, 0.5f, 0.2f)
                .setDuration(1000)

            // 模糊光效位置平移动画
            val blurTranslateX = ObjectAnimator.ofFloat(blurLayer, "translationX", -blurLayer.width.toFloat(), width.toFloat())
                .setDuration(1000)

            AnimatorSet().apply {
                playTogether(borderAnimator, blurAlphaAnimator, blurTranslateX)
            }.start()
        } else {
            // Retries on a later message-loop pass and repeats until layout gives a non-zero size.
            post {
                if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 2847).isSupported) {
                    return@post;
                }
                playAnimation()
            }
        }
    }

    private fun handleRippleAnimation() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 2853).isSupported) {
            return;
        }
        if (!::videoNodeData.isInitialized) return
        if (videoNodeData.isCurrentStudyNode) {
            firstVideoRipple.visibility = View.VISIBLE
            secondVideoRipple.visibility = View.VISIBLE
            thirdVideoRipple.visibility = View.VISIBLE
            // The isRunning check stops repeated binds or attaches from restarting the ripple from
            // its first frame.
            if (!rippleAnimatorSet.isRunning) {
                // Children are added only when the set is empty, so repeated calls do not stack
                // duplicate animators.
                if (rippleAnimatorSet.childAnimations.isEmpty()) setRippleAnimation()
                rippleAnimatorSet.start()
            }
        } else {
            firstVideoRipple.visibility = View.INVISIBLE
            secondVideoRipple.visibility = View.INVISIBLE
            thirdVideoRipple.visibility = View.INVISIBLE
        }
    }

    private fun setRippleAnimation() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 2857).isSupported) {
            return;
        }


        // Each 1800 ms cycle with 600 ms offsets spaces the three ripples a third of a cycle
        // apart. The delay applies only to the first start, and repeats keep that offset.
        rippleViewList.forEachIndexed { index, view ->
            val durationDelay = index * 600L
            val alphaAnimator = ObjectAnimator.ofFloat(view, "alpha", 1f, 0.2f)
                .apply {
                    duration = 1800
                    repeatCount = ValueAnimator.INFINITE
                    startDelay = durationDelay
                }

            val scaleXAnimator = ObjectAnimator.ofFloat(view, "scaleX", 1f, 1.2f)
                .apply {
                    duration = 1800
                    repeatCount = ValueAnimator.INFINITE
                    startDelay = durationDelay
                }

            // The height grows more than the width, so the ring stretches vertically as it fades.
            val scaleYAnimator = ObjectAnimator.ofFloat(view, "scaleY", 1f, 1.4647f)
                .apply {
                    duration = 1800
                    repeatCount = ValueAnimator.INFINITE
                    startDelay = durationDelay
                }

            // Links the three animators of one view to start together; each view's group runs on
            // its own delay.
            rippleAnimatorSet.play(alphaAnimator).with(scaleXAnimator).with(scaleYAnimator)
        }

        // On cancel, every ripple is hidden (alpha 0) and returned to scale 1, so no half-faded
        // ring stays on screen. The next start animates alpha from 1 again.
        rippleAnimatorSet.addListener(onCancel = {
            rippleViewList.forEach { view ->
                view.alpha = 0f
                view.scaleX = 1f
                view.scaleY = 1f
            }
        })
    }

    override fun onDetachedFromWindow() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 2858).isSupported) {
            return;
        }
        super.onDetachedFromWindow()
        // Stops the infinite repeats while detached, which also fires the onCancel reset above.
        rippleAnimatorSet.cancel()
    }

    override fun onAttachedToWindow() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 2849).isSupported) {
            return;
        }
        super.onAttachedToWindow()
        // Restarts the ripple after reattaching, as happens when a view is reused; it does nothing
        // until bindData has run.
        handleRippleAnimation()
    }
}
