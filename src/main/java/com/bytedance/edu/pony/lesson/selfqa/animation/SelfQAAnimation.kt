/*
 * Animates a question board and its answer feedback: the board sliding in and out, option press
 * and release, a reminder sequence with a teacher sprite and text, and the marking of chosen
 * options. All state lives in this singleton. The landing, exiting and reminder sets are rebuilt
 * on each call after the previous one is cancelled, so repeated calls restart rather than overlap.
 * Judgement animators are different: optionAnimator and judgementIconAnimator only queue into a
 * shared list, playJudgementAnimation starts them together, and clearJudgementAnimationSet must
 * run before the next round so old animators are not replayed.
 */
package com.bytedance.edu.pony.lesson.selfqa.animation

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.view.View
import android.view.animation.LinearInterpolator
import android.view.animation.PathInterpolator
import android.widget.FrameLayout

import androidx.lifecycle.LifecycleOwner

import com.bytedance.edu.pony.lesson.common.sound.CommonSoundPool
import com.bytedance.edu.pony.lesson.selfqa.SelfQAStatusCache
import com.bytedance.edu.pony.utils.system.vibrateOnce
import com.bytedance.edu.pony.utils.ui.UiUtil
import com.bytedance.pony.xspace.widgets.alphaplayer.AlphaConfigModel
import com.bytedance.pony.xspace.widgets.alphaplayer.AlphaPlayerWidget

object SelfQAAnimation {

    /**
     * Each of these sets is replaced by a new instance before reuse, so destroy and cancelExiting
     * only reach the most recent run.
     */
    private var landingAnimatorSet: AnimatorSet = AnimatorSet()
    private var exitingAnimatorSet: AnimatorSet = AnimatorSet()
    private var judgementAnimatorSet: AnimatorSet = AnimatorSet()
    /**
     * Collects animators across calls until playJudgementAnimation; playing does not empty it,
     * only clearJudgementAnimationSet does.
     */
    private var judgementAnimatorList: MutableList<Animator> = ArrayList()
    private var noticeAnimatorSet: AnimatorSet = AnimatorSet()

    /**
     * 题板滑入动画
     */
    fun landingAnimator(offsetX: Float = 0f, whiteBoard: FrameLayout) {
        // Cancelling first stops an earlier slide from writing translationX at the same time as
        // the new one.
        if (landingAnimatorSet.isRunning) {
            landingAnimatorSet.cancel()
        }
        // A fresh set keeps listeners from earlier calls from piling up, since two listeners are
        // added on every call.
        landingAnimatorSet = AnimatorSet()

        //滑入
        val objectAnimator1 = ObjectAnimator.ofFloat(
            whiteBoard, "TranslationX", -whiteBoard.width.toFloat(), offsetX
        )
        // Slides from one full board width off the left edge to offsetX, for example from -800 to
        // 0 for an 800 px wide board. If the board has not been laid out yet, its width is 0 and
        // the slide starts at 0.
        objectAnimator1.duration = 460
        objectAnimator1.interpolator =
            PathInterpolator(0.34.toFloat(), 0.69.toFloat(), 0f, 1f)
        landingAnimatorSet.play(objectAnimator1)

        // Sets the shared busy flag when the slide starts; the second listener clears it on end.
        // Android also reports end after a cancel, so a cancelled landing clears the flag too.
        landingAnimatorSet.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animator: Animator) {

            }

            override fun onAnimationEnd(animator: Animator) {
            }

            override fun onAnimationCancel(animator: Animator) {
            }

            override fun onAnimationStart(animator: Animator) {
                SelfQAStatusCache.isAnimating = true
            }
        })

        landingAnimatorSet.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animator: Animator) {

            }

            override fun onAnimationEnd(animator: Animator) {
                SelfQAStatusCache.isAnimating = false
            }

            override fun onAnimationCancel(animator: Animator) {

            }

            override fun onAnimationStart(animator: Animator) {

            }
        })
        //播放音效
        CommonSoundPool.play(20)
        play(landingAnimatorSet)
    }

    /**
     * 题板退出动画
     */
    fun exitingAnimator(offsetX: Float, whiteBoard: FrameLayout) {
        // Same cancel-and-rebuild pattern as landing, so only one exit sequence is active.
        if (exitingAnimatorSet.isRunning) {
            exitingAnimatorSet.cancel()
        }
        exitingAnimatorSet = AnimatorSet()

        //退出
        val objectAnimator1 = ObjectAnimator.ofFloat(
            whiteBoard, "TranslationX", 0f, -whiteBoard.width.toFloat()
        )
        // Slides from 0 to one width past the left edge over 400 ms.
        objectAnimator1.duration = 400
        objectAnimator1.interpolator =
            PathInterpolator(0.34.toFloat(), 0.69.toFloat(), 0.1.toFloat(), 1f)

        //由于滑出动画时移动，将原始界面消失
        val objectAnimator2 = ObjectAnimator.ofFloat(
            whiteBoard, "Alpha", 1f, 0f
        )
        // The fade alternative takes only 120 ms.
        objectAnimator2.duration = 120
        objectAnimator2.interpolator = LinearInterpolator()

        // Chooses between the two exits. If the board still sits at offsetX it slides out; if
        // something moved it (for example offsetX 200 but translationX 90) it fades out in place.
        // Either way after(2000) holds the start back by 2000 ms.
        if (whiteBoard.translationX != offsetX) {
            exitingAnimatorSet.play(objectAnimator2).after(2000)
        } else {
            exitingAnimatorSet.play(objectAnimator1).after(2000)
        }

        play(exitingAnimatorSet)
    }

    /**
     * 按下点按动画
     */
    fun pressAnimator(option: View) {
        // Shrinks to 90 % and dims to 60 % in 80 ms. These end values are exactly where
        // releaseAnimator starts, so the two are meant to be called as a pair.
        val scaleX = PropertyValuesHolder.ofFloat("ScaleX", 1f, 0.9f)
        val scaleY = PropertyValuesHolder.ofFloat("ScaleY", 1f, 0.9f)
        val optionAlpha1 = PropertyValuesHolder.ofFloat("Alpha", 1f, 0.6f)

        val scaleB = ObjectAnimator.ofPropertyValuesHolder(option, scaleX, scaleY, optionAlpha1)
        scaleB.interpolator =
            LinearInterpolator()
        scaleB.duration = 80
        // Started directly and not stored, so destroy cannot cancel it.
        scaleB.start()
    }

    /**
     * 释放点按动画
     */
    fun releaseAnimator(option: View) {
        val scaleX = PropertyValuesHolder.ofFloat("scaleX", 0.9f, 1f)
        val scaleY = PropertyValuesHolder.ofFloat("scaleY", 0.9f, 1f)
        val scaleA = ObjectAnimator.ofPropertyValuesHolder(option, scaleX, scaleY)
        // The control point y of 1.3 makes the scale overshoot slightly past 1 before settling
        // back.
        scaleA.interpolator =
            PathInterpolator(0.3.toFloat(), 1.3.toFloat(), 0.3.toFloat(), 1f)
        scaleA.duration = 420
        val optionAlpha2 =
            ObjectAnimator.ofFloat(option, "Alpha", 0.6f, 1f)
        optionAlpha2.interpolator =
            LinearInterpolator()
        optionAlpha2.duration = 80
        val animatorSet = AnimatorSet()
        // The alpha part ends after 80 ms while the set runs for the full 420 ms of the scale.
        animatorSet.playTogether(scaleA, optionAlpha2)

        play(animatorSet)
    }

    /**
     * 播放强提醒动画
     */
    fun strongNoticeAnimator(
        questionWhiteBoardContainer: View,
        strongNoticeContainer: View,
        noticeText: View,
        teacherSprite: AlphaPlayerWidget,
        lifeCycleOwner: LifecycleOwner,
        configJson: AlphaConfigModel? = null,
        mp4Path: String? = null
    ) {
        // The sprite is initialised only when both config and path are given; otherwise its
        // earlier setup is used as is.
        if (configJson != null && mp4Path != null) {
            teacherSprite.init(
                lifeCycleOwner,
                configJson,
                mp4Path
            )
        }
        //提醒容器伸缩动画
        val objectAnimator1 = ObjectAnimator.ofInt(
            strongNoticeContainer.width,
            UiUtil.dp2px(strongNoticeContainer.context, 130f)
        )
        objectAnimator1.addUpdateListener {
            val layoutParams = strongNoticeContainer.layoutParams
            layoutParams.width = it.animatedValue as Int
            strongNoticeContainer.layoutParams = layoutParams
        }
        objectAnimator1.interpolator =
            PathInterpolator(0.34.toFloat(), 0.69.toFloat(), 0f, 1f)
        objectAnimator1.duration = 600

        //题板左移动动画
        val objectAnimator2 = ObjectAnimator.ofFloat(
            questionWhiteBoardContainer, "TranslationX", questionWhiteBoardContainer.translationX,
            questionWhiteBoardContainer.translationX - UiUtil.dp2px(strongNoticeContainer.context, 110f)
        )
        objectAnimator2.addUpdateListener {
            // Requests layout on every frame so the board is laid out again as it moves.
            questionWhiteBoardContainer.requestLayout()
        }
        objectAnimator2.interpolator =
            PathInterpolator(0.34.toFloat(), 0.69.toFloat(), 0f, 1f)
        objectAnimator2.duration = 600

        //老师形象平移动画
        val objectAnimator3 = ObjectAnimator.ofFloat(
            teacherSprite, "TranslationX", -noticeText.width.toFloat(), 0f
        )
        objectAnimator3.duration = 600
        objectAnimator3.interpolator =
            PathInterpolator(0.34.toFloat(), 0.69.toFloat(), 0f, 1f)

        //老师形象透明度动画
        val objectAnimator4 = ObjectAnimator.ofFloat(
            teacherSprite, "Alpha", 0f, 1f
        )
        objectAnimator4.duration = 120
        objectAnimator4.interpolator = LinearInterpolator()

        //对话框平移动画
        val objectAnimator5 = ObjectAnimator.ofFloat(
            noticeText, "TranslationX", -noticeText.width.toFloat(), 0f
        )
        objectAnimator5.duration = 600
        objectAnimator5.interpolator =
            PathInterpolator(0.34.toFloat(), 0.69.toFloat(), 0f, 1f)

        //对话框透明度动画
        val objectAnimator6 = ObjectAnimator.ofFloat(
            noticeText, "Alpha", 0f, 1f
        )
        objectAnimator6.duration = 120
        objectAnimator6.interpolator = LinearInterpolator()

        // isStarted also covers the delayed part. Listeners are removed first so the end callback
        // that cancel triggers cannot clear the busy flag for the new run.
        if (noticeAnimatorSet.isStarted) {
            noticeAnimatorSet.removeAllListeners()
            noticeAnimatorSet.cancel()
        }
        noticeAnimatorSet = AnimatorSet()
        //当移动距离大于130，题板左移
        if (questionWhiteBoardContainer.translationX > UiUtil.dp2px(strongNoticeContainer.context, 130f)) {
            noticeAnimatorSet.play(objectAnimator1).with(objectAnimator3)
                .with(objectAnimator4).with(objectAnimator2)
        } else {
            noticeAnimatorSet.play(objectAnimator1).with(objectAnimator3).with(objectAnimator4)
        }
        // The text slides and fades in 2000 ms after the set starts, about 1400 ms after the 600
        // ms group has finished.
        noticeAnimatorSet.play(objectAnimator5).after(2000).with(objectAnimator6)
        noticeAnimatorSet.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animator: Animator) {

            }

            override fun onAnimationEnd(animator: Animator) {
                // Clears the flag only once everything has ended, including the delayed text.
                SelfQAStatusCache.isAnimating = false
            }

            override fun onAnimationCancel(animator: Animator) {

            }

            override fun onAnimationStart(animator: Animator) {

            }
        })
        play(noticeAnimatorSet)

        // The sound and the vibration fire immediately and do not wait for any part of the
        // animation.
        CommonSoundPool.play(25)

        vibrateOnce()
    }

    /**
     * 当选中某个选项后，该选项动画
     */
    fun optionAnimator(
        select: Boolean,
        optionBackgroundView: View, correctOptionBackgroundView: View
    ) {
        //选中某个选项后的背景动画
        val scaleX1 = PropertyValuesHolder.ofFloat("scaleX", 0.9f, 1f)
        val scaleY1 = PropertyValuesHolder.ofFloat("scaleY", 0.9f, 1f)
        val scaleA1 = ObjectAnimator.ofPropertyValuesHolder(optionBackgroundView, scaleX1, scaleY1)
        scaleA1.interpolator =
            PathInterpolator(0.3.toFloat(), 1.3.toFloat(), 0.3.toFloat(), 1f)
        scaleA1.duration = 420

        // A correct pick bounces the chosen background back from 90 % and fades it in from 0.6,
        // matching the release values. A wrong pick fades in the correct option over 120 ms while
        // the chosen one fades out over 800 ms. Nothing starts here; the animators are only
        // queued.
        if (select) {
            val objectAnimator =
                ObjectAnimator.ofFloat(optionBackgroundView, "Alpha", 0.6f, 1f)
            objectAnimator.interpolator =
                LinearInterpolator()
            objectAnimator.duration = 80
            judgementAnimatorList.add(scaleA1)
            judgementAnimatorList.add(objectAnimator)
        } else {
            //显示正确选项框，原选项框淡出
            val objectAnimator1 = ObjectAnimator.ofFloat(correctOptionBackgroundView, "Alpha", 0f, 1f)
            objectAnimator1.interpolator =
                LinearInterpolator()
            objectAnimator1.duration = 120

            val objectAnimator2 = ObjectAnimator.ofFloat(optionBackgroundView, "Alpha", 1f, 0f)
            objectAnimator2.interpolator =
                LinearInterpolator()
            objectAnimator2.duration = 800

            judgementAnimatorList.add(objectAnimator1)
            judgementAnimatorList.add(objectAnimator2)
        }
    }

    /**
     * 当选中某个选项后，该选项的对错按钮动画
     */
    fun judgementIconAnimator(mOptionJudgement: View) {
        val scaleX1 = PropertyValuesHolder.ofFloat("scaleX", 0f, 1f)
        val scaleY1 = PropertyValuesHolder.ofFloat("scaleY", 0f, 1f)
        // The icon grows from nothing to full size with the same overshooting curve used for
        // release.
        val scaleA1 = ObjectAnimator.ofPropertyValuesHolder(mOptionJudgement, scaleX1, scaleY1)
        scaleA1.interpolator = PathInterpolator(0.3f, 1.3f, 0.3f, 1f)
        scaleA1.duration = 500

        judgementAnimatorList.add(scaleA1)
    }

    /**
     * 开始执行动画
     */
    fun playJudgementAnimation() {
        // Plays every animator queued since the last clear at the same time, so the longest one
        // decides when the set ends, for example the 800 ms fade.
        judgementAnimatorSet.playTogether(judgementAnimatorList)
        judgementAnimatorSet.start()
    }

    fun play(animatorSet: AnimatorSet) {
        animatorSet.start()
    }

    /**
     * Only the four shared sets are cancelled; press and release animations are not tracked here
     * and keep running.
     */
    fun destroy() {
        if (landingAnimatorSet.isRunning) {
            landingAnimatorSet.cancel()
        }
        if (exitingAnimatorSet.isRunning) {
            exitingAnimatorSet.cancel()
        }
        if (judgementAnimatorSet.isRunning) {
            judgementAnimatorSet.cancel()
        }
        if (noticeAnimatorSet.isRunning) {
            noticeAnimatorSet.cancel()
        }
    }

    fun cancelExiting() {
        if (exitingAnimatorSet.isRunning) {
            exitingAnimatorSet.cancel()
        }
    }

    fun clearJudgementAnimationSet() {
        // Replaces both rather than clearing them, so a judgement set that is still playing keeps
        // its animators, but destroy no longer reaches it.
        judgementAnimatorSet = AnimatorSet()
        judgementAnimatorList = ArrayList()
    }
}
