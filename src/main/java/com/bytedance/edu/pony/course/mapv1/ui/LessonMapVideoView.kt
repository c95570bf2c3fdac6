/*
 * Renders one video node of a lesson map as a card and drives two animations on it: a one-second
 * shimmer sweep started by playAnimation, and a looping three-layer ripple shown only for the node
 * currently being studied. bindData must run before any ripple plays, because each ripple step
 * reads the bound VideoNodeData. bindData starts the first ripple, and each ripple's end callback
 * posts the next one 700 ms later, cycling first, second, third, first. The isRippleChainRunning
 * flag is shared by bindData and the chain so that rebinding a current node does not start a
 * second chain.
 */
package com.bytedance.edu.pony.course.mapv1.ui

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Outline
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewOutlineProvider
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.bytedance.edu.pony.course.R
import com.bytedance.edu.pony.course.mapv1.model.VideoNodeData
import com.bytedance.edu.pony.utils.ui.UiUtil
import com.bytedance.em.lib.extensions.addListener

class LessonMapVideoView : ConstraintLayout {

  /**
   * Read again at every ripple step, so a running chain follows whichever data was bound most
   * recently.
   */
  private lateinit var videoNodeData: VideoNodeData

  // True while a ripple chain is running or has its next step pending.
  private var isRippleChainRunning = false

  private val videoCard: ConstraintLayout
  private val tvVideoTitle: TextView
  private val tvVideoDesc: TextView
  private val ivVideoIcon: ImageView

  // 边框图层
  private var border: View
  // 内容图层
  private var blurLayer: ImageView

  // 波纹
  private var firstVideoRipple: View
  private var secondVideoRipple: View
  private var thirdVideoRipple: View

  private val blurLayerLayout: View

  constructor(context: Context) : this(context, null)
  @JvmOverloads
  constructor(context: Context, attrs: AttributeSet?, defStyleAttrs: Int = 0) : super(
      context,
      attrs,
      defStyleAttrs
  ) {
    LayoutInflater.from(context)
      .inflate(R.layout.map_v0_view_video_node, this, true)

    // Lets children drawn past their own bounds show instead of being cut off at this layout's
    // edge.
    clipChildren = false

    videoCard = findViewById(R.id.video_card)
    tvVideoTitle = findViewById(R.id.tv_video_title)
    tvVideoDesc = findViewById(R.id.tv_video_desc)
    ivVideoIcon = findViewById(R.id.iv_video_icon)
    border = findViewById(R.id.border_layer)
    blurLayer = findViewById(R.id.blur_layer)
    firstVideoRipple = findViewById(R.id.first_video_ripple)
    secondVideoRipple = findViewById(R.id.second_video_ripple)
    thirdVideoRipple = findViewById(R.id.third_video_ripple)
    blurLayerLayout = findViewById(R.id.blur_layer_layout)
  }

  override fun onFinishInflate() {
    super.onFinishInflate()
    // blurLayerLayout是内容层布局，这里是为了给外层套一个圆角的clip path，
    // 避免内层blurLayer放大或者平移超出圆角布局。
    blurLayerLayout.outlineProvider = object : ViewOutlineProvider() {
      // Reads the view's current width and height, so the clip is always the full layout with a
      // 10dp corner radius.
      override fun getOutline(view: View, outline: Outline) {
        // A zero alpha keeps the outline from casting an elevation shadow; it is used only for
        // clipping.
        outline.setAlpha(0f)
        outline.setRoundRect(
            0,
            0,
            view.width,
            view.height,
            UiUtil.dp2px(10.0f).toFloat()
        )
      }
    }
    blurLayerLayout.clipToOutline = true
  }

  fun bindData(videoNodeData: VideoNodeData) {
    this.videoNodeData = videoNodeData
    // Locked and unlocked nodes differ only in the card background drawable.
    if (videoNodeData.isLocked) {
      videoCard.setBackgroundResource(R.drawable.course_bg_map_video_lock)
    } else {
      videoCard.setBackgroundResource(R.drawable.course_bg_map_video_unlock)
    }

    ivVideoIcon.setImageResource(videoNodeData.iconId)
    tvVideoTitle.text = videoNodeData.title

    tvVideoDesc.text = videoNodeData.desc

    if (videoNodeData.isCurrentStudyNode) {
      firstVideoRipple.visibility = View.VISIBLE
      secondVideoRipple.visibility = View.VISIBLE
      thirdVideoRipple.visibility = View.VISIBLE
      // Only the first ripple is started here, and only when no chain is already running. The
      // other two are reached through the onEnd chain.
      if (!isRippleChainRunning) {
        playRippleAnimation(firstVideoRipple)
      }
    } else {
      // INVISIBLE keeps the ripples' layout space. A chain that is already running still finishes
      // its current step, but the next step sees isCurrentStudyNode false and stops there.
      firstVideoRipple.visibility = View.INVISIBLE
      secondVideoRipple.visibility = View.INVISIBLE
      thirdVideoRipple.visibility = View.INVISIBLE
    }

    setOnClickListener {
      // The listener captures the data passed to this call, so each bind replaces the previous
      // click target.
      videoNodeData.clickListener(videoNodeData.originData)
    }
  }

  fun playAnimation() {
    // 尚未完成布局时，等布局后再播放
    if (width <= 0 || height <= 0) {
      post {
        playAnimation()
      }
      return
    }

    // Border fades in then out. Together with the blur alpha pulse, this makes one 1000 ms flash.
    val borderAnim = ObjectAnimator.ofFloat(
        border,
        "alpha",
        0f,
        1f,
        0f
    ).setDuration(1000)

    val blurAnim = ObjectAnimator.ofFloat(
        blurLayer,
        "alpha",
        0.2f,
        0.5f,
        0.2f
    ).setDuration(1000)

    // Sweeps the blur layer from fully off the left edge to past this view's right edge. For
    // example, with a 100px layer in a 300px view it moves from -100 to 300. The rounded clip on
    // blurLayerLayout hides the parts outside the card.
    val movingAnim = ObjectAnimator.ofFloat(
        blurLayer,
        "translationX",
        -blurLayer.width.toFloat(),
        width.toFloat()
    ).setDuration(1000)

    // All three animators share the 1000 ms duration, so they start and end together.
    val animatorSet = AnimatorSet()
    animatorSet.playTogether(borderAnim, blurAnim, movingAnim)
    animatorSet.start()
  }

  /**
   * One ripple step fades the view from 1 to 0.2 while scaling it to 1.2 wide and 1.4647 tall over
   * 1800 ms, about its pivot.
   */
  private fun playRippleAnimation(targetRipple: View) {
    val rippleAnim = ObjectAnimator.ofFloat(
        targetRipple,
        "alpha",
        1f,
        0.2f
    ).setDuration(1800)

    val scaleXAnim = ObjectAnimator.ofFloat(
        targetRipple,
        "scaleX",
        1f,
        1.2f
    ).setDuration(1800)

    val scaleYAnim = ObjectAnimator.ofFloat(
        targetRipple,
        "scaleY",
        1f,
        1.4647f
    ).setDuration(1800)

    val animatorSet = AnimatorSet()
    // The flag mirrors the bound data. For a node that is not current, no animator or listener is
    // set up, so nothing posts a further step and the chain ends.
    isRippleChainRunning = videoNodeData.isCurrentStudyNode
    if (videoNodeData.isCurrentStudyNode) {
      animatorSet.addListener(
          onStart = {
            targetRipple.alpha = 0f
            targetRipple.scaleX = 1f
            targetRipple.scaleY = 1f
          },
          onEnd = {
            // 依次循环播放三层波纹
            postOnAnimationDelayed(
                Runnable {
                  // Views compare by identity here, so the match picks the ripple that just
                  // finished. A full cycle is three steps of 1800 ms plus a 700 ms delay each, so
                  // any one ripple restarts roughly every 7.5 s.
                  when (targetRipple) {
                    firstVideoRipple -> {
                      playRippleAnimation(secondVideoRipple)
                    }
                    secondVideoRipple -> {
                      playRippleAnimation(thirdVideoRipple)
                    }
                    thirdVideoRipple -> {
                      playRippleAnimation(firstVideoRipple)
                    }
                  }
                },
                700
            )
          }
      )

      // Alpha and both scales start together as one step.
      animatorSet.play(rippleAnim)
          .with(scaleXAnim)
          .with(scaleYAnim)

      animatorSet.start()
    }
  }
}
