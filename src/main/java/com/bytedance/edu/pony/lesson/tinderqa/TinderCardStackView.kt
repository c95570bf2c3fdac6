/*
 * Shows one card per bean in a FrameLayout stack: the card at anchorIndex is on top, and the next
 * two sit behind it, smaller, fainter and lower. Each card's button click goes first to the outer
 * listener. Then either startAnim dismisses the top card and moves the rest up, or startPreAnim
 * brings the previous card back and pushes the rest down. Both animations share
 * isCardTransitioning, so only one runs at a time, and each changes anchorIndex only when the top
 * card's animation ends. isPaused and hasEnterCountdown decide whether interaction on the top card
 * is restarted after an animation or on resume.
 */
package com.bytedance.edu.pony.lesson.tinderqa

import android.animation.Animator
import android.animation.AnimatorSet
import android.content.Context
import android.os.Handler
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout

import com.bytedance.edu.pony.lesson.common.components.TinderResult
import com.bytedance.pony.xspace.network.rpc.common.ComponentResult

class TinderCardStackView @JvmOverloads constructor(
    context: Context,
    val data: List<TinderCardBean>,
    val config: CardConfig,
    val onButtonClickListener: OnButtonClickListener,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Index i holds the card for data[i]. Each view is added at child index 0, so earlier cards
     * are drawn above later ones.
     */
    private var cardViewList = arrayListOf<TinderBaseCardView>()
    /**
     * Index of the top card in cardViewList. It reaches cardViewList.size after the last card is
     * dismissed, so the range checks in onPause, onResume and startAnim skip it.
     */
    private var anchorIndex = 0
    /**
     * Set only by startEnterCountdown; until then onResume starts nothing.
     */
    private var hasEnterCountdown = false
    /**
     * Read when an animation ends, to decide whether the new top card starts interaction.
     */
    private var isPaused = false
    private val handler = Handler()
    /**
     * True from the start of startAnim or startPreAnim until its AnimatorSet ends. While it is
     * set, clicks, pause handling and resume handling are skipped.
     */
    private var isCardTransitioning = false

    init {
        // Lets cards stay visible while translated out by ±config.w or lifted to a negative
        // topMargin.
        this.clipChildren = false
        initCard()
    }

    private fun initCard() {
        // Each card's look comes from its position: alpha 1, 0.6, 0.2, then 0; top, middle or
        // bottom scale; and margin 0, middle or bottom. With five beans, cards 3 and 4 get alpha 0
        // and bottom scale and margin, hidden under card 2.
        anchorIndex = 0
        (data.size - 1).let {
            // Empty data builds nothing, and firstOrNull below then calls nothing.
            if (it >= 0) {
                for (i in 0..it) {
                    val alpha = when (i) {
                        0 -> {
                            1f
                        }
                        1 -> {
                            0.6f
                        }
                        2 -> {
                            0.2f
                        }
                        else -> {
                            0f
                        }
                    }
                    val scale = when (i) {
                        0 -> config.topCardScale
                        1 -> config.middleCardScale
                        else -> config.bottomCardScale
                    }
                    val topMargin = when (i) {
                        0 -> 0
                        1 -> config.middleTopMargin()
                        else -> config.bottomTopMargin()
                    }
                    cardViewList.add(addCardView(alpha, scale, topMargin, data[i]))
                }
            }
        }
        // Only the first card appears now; the others appear as startAnim promotes them.
        cardViewList.firstOrNull()?.onCardAppeared()
    }

    private fun addCardView(
        alpha: Float,
        scale: Float,
        topMargin: Int,
        bean: TinderCardBean
    ): TinderBaseCardView {
        val cardView =
            if (bean.isNormalMode)
                TinderCardView(context)
            else
                TinderPlaybackCardView(context)
        // The card class is chosen by bean.isNormalMode, and both kinds are bound with -1 and the
        // bean.
        cardView.bindData(-1, bean)
        cardView.setOnButtonClickListener(object : OnButtonClickListener {
            override fun onClick(rank: Int, result: TinderResult?, isNext: Boolean) {
                // A click during an animation is dropped before the outer listener sees it, so
                // reported clicks always match a stack move.
                if (isCardTransitioning) return
                onButtonClickListener.onClick(rank, result, isNext)
                // A null result means navigation: isNext fades the top card out, otherwise the
                // previous card returns. A non-null stuResult picks the direction: Positive right,
                // Negative left, Neutral down, Timeout or anything else a fade.
                if (result == null)
                    if (isNext)
                        startAnim(DismissCardAnimType.ALPHA)
                    else
                        startPreAnim()
                else {
                    val type = when (result.stuResult) {
                        ComponentResult.Positive -> DismissCardAnimType.RIGHT
                        ComponentResult.Negative -> DismissCardAnimType.LEFT
                        ComponentResult.Neutral -> DismissCardAnimType.BOTTOM
                        ComponentResult.Timeout -> DismissCardAnimType.ALPHA
                        else -> DismissCardAnimType.ALPHA
                    }
                    startAnim(type)
                }
            }

        })
        cardView.alpha = alpha
        cardView.scaleX = scale
        cardView.scaleY = scale

        LayoutParams(config.cardW, config.cardH).apply {
            // The margin is the position offset plus half the height lost to scaling, truncated.
            // Example: cardH 400, scale 0.9, topMargin 30 gives 30 + 20 = 50.
            this.topMargin = topMargin + (config.cardH * (1 - scale) / 2).toInt()
            gravity = Gravity.CENTER_HORIZONTAL
            // Inserting at index 0 puts each new card beneath the earlier ones.
            addView(
                cardView, 0, this
            )
            println("questionIndex 11:" + cardView)
        }
        return cardView
    }

    private fun startPreAnim() {
        // At anchor 0 there is no earlier card to bring back.
        if (anchorIndex <= 0)
            return
        if (isCardTransitioning) return
        isCardTransitioning = true
        val animSet = AnimatorSet()
        cardViewList[anchorIndex - 1].let { cardView ->
            cardView.translationX = 0f
            cardView.translationY = 0f
            val layoutParams: LayoutParams = cardView.layoutParams as LayoutParams
            // Starts the returning card 10dp above its resting margin; that value is passed to
            // transitionCardAnim as the start margin, with 0 as the end.
            layoutParams.topMargin = 0 - 10.toPx(context)
            cardView.layoutParams = layoutParams
            cardView.onCardAppeared()
            val aA = animationOfFloat(
                target = cardView,
                propertyName = "alpha",
                from = cardView.alpha,
                end = 1f,
                duration = 200,
            )
            val aB =
                transitionCardAnim(cardView, 1.0f, layoutParams.topMargin, 0,
                    object : DefaultAnimatorListener() {
                        override fun onAnimationEnd(animation: Animator) {
                            super.onAnimationEnd(animation)
                            // anchorIndex drops only here, so during the animation it still points
                            // at the card being pushed back.
                            anchorIndex--
                            if (!isPaused)
                                cardView.onCardStartInteraction()
                        }
                    })
            animSet.play(aA)
            animSet.play(aB)
        }
        cardViewList[anchorIndex].let { cardView ->
            cardView.onCardDisAppeared()
            val aA = animationOfFloat(
                target = cardView,
                propertyName = "alpha",
                from = cardView.alpha,
                end = 0.6f,
                duration = 200,
            )
            val aB = transitionCardAnim(
                cardView,
                0.96f,
                0,
                config.middleTopMargin(),
                object : DefaultAnimatorListener() {
                    override fun onAnimationEnd(animation: Animator) {
                        cardView.onCardStopInteraction()
                    }
                }
            )
            animSet.play(aA)
            animSet.play(aB)
        }
        // The card at anchor+1 moves from the middle slot to the bottom slot.
        if (anchorIndex + 1 < cardViewList.size) {
            cardViewList[anchorIndex + 1].let { cardView ->
                val aA = animationOfFloat(
                    target = cardView,
                    propertyName = "alpha",
                    from = cardView.alpha,
                    end = 0.2f,
                    duration = 200
                )
                val aB = transitionCardAnim(
                    cardView,
                    0.92f,
                    config.middleTopMargin(),
                    config.bottomTopMargin(),
                    object : DefaultAnimatorListener() {
                        override fun onAnimationEnd(animation: Animator) {
                        }
                    }
                )
                // The lower cards start 80 ms and 160 ms later, staggering the stack.
                animSet.play(aA).after(80)
                animSet.play(aB).after(80)
            }
        }
        anchorIndex.let {
            // The old bottom card fades to 0, and only its alpha changes, so at most three cards
            // stay visible.
            val i = it + 2
            if (i < cardViewList.size)
                cardViewList[i].let { cardView ->
                    animSet.play(
                        animationOfFloat(
                            target = cardView,
                            propertyName = "alpha",
                            from = cardView.alpha,
                            end = 0f,
                            duration = 200
                        )
                    ).after(160)
                }
        }
        // Cleared when the whole set ends, after the last delayed child.
        animSet.addListener(object : DefaultAnimatorListener() {
            override fun onAnimationEnd(animation: Animator) {
                isCardTransitioning = false
            }
        })
        animSet.start()
    }

    /**
     * Dismisses the top card in the given direction and moves the remaining cards up the stack.
     */
    private fun startAnim(type: DismissCardAnimType) {
        // Does nothing once every card has been dismissed.
        val isDataIndex = anchorIndex in 0..(cardViewList.size - 1)
        if (!isDataIndex)
            return
        if (isCardTransitioning) return
        isCardTransitioning = true
        val animSet = AnimatorSet()
        cardViewList[anchorIndex].let { cardView ->
            //dismiss anim
            val value = when (type) {
                DismissCardAnimType.LEFT -> {
                    0f
                }
                DismissCardAnimType.RIGHT -> {
                    0f
                }
                DismissCardAnimType.BOTTOM -> {
                    0f
                }
                DismissCardAnimType.ALPHA -> {
                    1f
                }
            }
            val targetValue = when (type) {
                DismissCardAnimType.LEFT -> {
                    (-config.w).toFloat()
                }
                DismissCardAnimType.RIGHT -> {
                    config.w.toFloat()
                }
                DismissCardAnimType.BOTTOM -> {
                    config.h.toFloat()
                }
                DismissCardAnimType.ALPHA -> {
                    0f
                }
            }
            // The top card stops and disappears before it starts moving out.
            cardView.onCardStopInteraction()
            cardView.onCardDisAppeared()
            val aA = dismissCardAnim(
                cardView,
                type,
                value,
                targetValue,
                object : DefaultAnimatorListener() {
                    override fun onAnimationEnd(animation: Animator) {
                        // For a fade, the card is also shifted off screen by -config.w;
                        // startPreAnim resets translationX when it returns.
                        anchorIndex++
                        if (type == DismissCardAnimType.ALPHA)
                            cardView.translationX = (-config.w).toFloat()
                    }
                })
            animSet.play(aA)
        }
        //next Anim
        if (anchorIndex + 1 in 0..(cardViewList.size - 1)) {
            cardViewList[anchorIndex + 1].let { cardView ->
                cardView.onCardAppeared()
                val aA = animationOfFloat(
                    target = cardView,
                    propertyName = "alpha",
                    from = cardView.alpha,
                    end = 1f,
                    duration = 200
                )
                val aB = transitionCardAnim(
                    cardView,
                    1.0f,
                    config.middleTopMargin(),
                    0,
                    object : DefaultAnimatorListener() {
                        override fun onAnimationEnd(animation: Animator) {
                            // If paused when this ends, interaction waits for onResume, which also
                            // needs hasEnterCountdown.
                            if (!isPaused)
                                cardView.onCardStartInteraction()
                        }
                    }
                )
                animSet.play(aA)
                animSet.play(aB)
            }
        }
        if (anchorIndex + 2 in 0..(cardViewList.size - 1)) {
            cardViewList[anchorIndex + 2].let { cardView ->
                val aA = animationOfFloat(
                    target = cardView,
                    propertyName = "alpha",
                    from = cardView.alpha,
                    end = 0.6f,
                    duration = 200
                )
                val aB = transitionCardAnim(
                    cardView,
                    0.96f,
                    config.bottomTopMargin(),
                    config.middleTopMargin(),
                    object : DefaultAnimatorListener() {
                        override fun onAnimationEnd(animation: Animator) {
                        }
                    }
                )
                animSet.play(aA).after(80)
                animSet.play(aB).after(80)
            }
        }
        if (anchorIndex + 3 in 0..(cardViewList.size - 1)) {
            // The card at anchor+3 already has bottom scale and margin from initCard, so it only
            // fades in to 0.2.
            cardViewList[anchorIndex + 3].let { cardView ->
                animSet.play(
                    animationOfFloat(
                        target = cardView,
                        propertyName = "alpha",
                        from = cardView.alpha,
                        end = 0.2f,
                        duration = 200
                    )
                ).after(160)
            }
        }
        animSet.addListener(object : DefaultAnimatorListener() {
            override fun onAnimationEnd(animation: Animator) {
                isCardTransitioning = false
            }
        })
        animSet.start()
    }

    fun startEnterCountdown() {
        // Starts only the first card, whatever anchorIndex is, and lets later onResume calls
        // restart the top card.
        cardViewList.firstOrNull()?.onCardStartInteraction()
        hasEnterCountdown = true
    }

    fun onPause(pauseShouldStopCountDown: Boolean) {
        // Set even when returning early, so an animation that is still running will not start
        // interaction on the new top card.
        isPaused = true
        if (isCardTransitioning) {
            // 卡片动画时返回暂停不处理
            return
        }
        // When false, the top card keeps running while paused.
        if (!pauseShouldStopCountDown)
            return
        if (anchorIndex in 0 until cardViewList.size)
            cardViewList[anchorIndex].onCardStopInteraction()
    }

    fun onResume() {
        isPaused = false
        // During a transition, the animation's end listener reads isPaused, now false, and starts
        // the new top card itself.
        if (isCardTransitioning || !hasEnterCountdown)
            return
        if (anchorIndex in 0 until cardViewList.size)
            cardViewList[anchorIndex].onCardStartInteraction()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        handler.removeCallbacksAndMessages(null)
        // Reset so clicks on a reattached view are not dropped by a transition flag that was left
        // set.
        isCardTransitioning = false
    }
}
