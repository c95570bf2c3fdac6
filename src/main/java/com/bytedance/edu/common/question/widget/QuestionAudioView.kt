/*
 * A tappable button that plays a question's audio clip and shows its state: loading, playing,
 * failed or used up. For ExamType.EXAM and ABILITY_TEST, the remaining number of plays is kept in
 * per-user SharedPreferences under an exam-and-question key, and a saved playback position goes
 * under that key prefixed with "progress@". setData must run first, because it sets spKey and
 * loads the counter. playAudio spends a play, notifyAudioUI redraws the button and gives a play
 * back on some failures, and onPageSelected saves or resumes the position when the user leaves or
 * returns mid-play.
 */
package com.bytedance.edu.common.question.widget

import android.annotation.SuppressLint
import android.content.Context
import android.os.CountDownTimer
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.isVisible

import com.airbnb.lottie.LottieAnimationView
import com.bytedance.common.utility.UIUtils
import com.bytedance.edu.common.question.R
import com.bytedance.edu.common.question.api.AudioPlayState
import com.bytedance.edu.common.question.api.ExamType
import com.bytedance.edu.common.question.api.QuestionMeta
import com.bytedance.edu.common.question.sp.QuestionSPHelper
import com.bytedance.hotfix.PatchProxy
import kotlin.math.ceil

class QuestionAudioView constructor(context: Context, attributeSet: AttributeSet? = null) : AbsAudioView(context, attributeSet) {

    /**
     * Remaining plays, loaded from preferences or defaulting to questionMeta.playTimes. playAudio
     * lowers it on every play with no floor, and only the state-4 and ERROR paths cap it at
     * playTimes.
     */
    private var audioAvailableCount = 0
    /**
     * Assigned only in setData, so reading it earlier throws.
     */
    private lateinit var spKey: String
    /**
     * A 5-second countdown ticking every 500 ms. It is started only when a clip completes on the
     * selected page, and it is cancelled by pauseAudio and destroy.
     */
    private var countDownTimer: CountDownTimer

    companion object {
        @JvmField
        var changeQuickRedirect: com.bytedance.hotfix.base.ChangeQuickRedirect? = null

    }

    init {
        // The inflated layout supplies every id that is looked up later.
        inflate(context, R.layout.question_view_exam_audio, this)
        setBackgroundResource(R.drawable.question_btn_bg_round_24)
        // The whole view is the click target, so taps only count while notifyAudioUI leaves it
        // enabled.
        setOnClickListener(object : OnClickListener {
            private var changeQuickRedirect: com.bytedance.hotfix.base.ChangeQuickRedirect? = null

            override fun onClick(v: View?) {
                // Each override first offers the call to PatchProxy.proxy, and if the result
                // reports isSupported the body is skipped.
                if (PatchProxy.proxy(arrayOf(v), this, changeQuickRedirect, false, 612).isSupported) {
                    return
                }
                playAudio()
            }
        })

        countDownTimer = object : CountDownTimer(5000, 500) {
            private var changeQuickRedirect: com.bytedance.hotfix.base.ChangeQuickRedirect? = null

            override fun onFinish() {
                if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 613).isSupported) {
                    return
                }
                // When the countdown ends, the next pass plays without a tap.
                playAudio()
            }

            @SuppressLint("SetTextI18n")
            override fun onTick(millisUntilFinished: Long) {
                if (PatchProxy.proxy(arrayOf(millisUntilFinished), this, changeQuickRedirect, false, 614).isSupported) {
                    return
                }
                // Rounds up, so 4500 ms shows 5 and 3999 ms shows 4.
                val second = ceil(millisUntilFinished / 1000.toFloat()).toInt()
                val tvAudioPlayTip = findViewById<TextView>(R.id.tvAudioPlayTip)
                // Pass number is playTimes - remaining + 1. For example, with playTimes 3 and one
                // play spent (remaining 2), it reads pass 2.
                tvAudioPlayTip.text = "${second}S后，播放第${questionMeta.playTimes - audioAvailableCount + 1}遍"
            }
        }
    }

    override fun setData(examinationId: String, eaCDNPrefix: String, questionMeta: QuestionMeta, examType: Int) {
        if (PatchProxy.proxy(arrayOf(examinationId, eaCDNPrefix, questionMeta, examType), this, changeQuickRedirect, false, 618).isSupported) {
            return
        }
        super.setData(examinationId, eaCDNPrefix, questionMeta, examType)
        spKey = "${examinationId}_${questionMeta.questionId}"
        audioAvailableCount = QuestionSPHelper.getCurrentUserSP(context).getInt(spKey, questionMeta.playTimes)
        // A limited exam with no plays left goes straight to COMPLETED without creating a player,
        // which greys the button. Other exam types always build a player, and questionMeta.audio
        // must be non-null.
        if (audioAvailableCount <= 0 && (examType == ExamType.EXAM || examType == ExamType.ABILITY_TEST)) {
            notifyAudioUI(AudioPlayState.COMPLETED)
        } else {
            createPlayer(eaCDNPrefix, questionMeta.audio!!, questionMeta.questionId)
            notifyAudioUI(AudioPlayState.IDLE)
        }
    }

    override fun playAudio() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 620).isSupported) {
            return
        }
        // The play is charged when playback starts, not when it finishes, and apply writes
        // asynchronously.
        super.playAudio()
        QuestionSPHelper.getCurrentUserEditor(context)
                .putInt(spKey, --audioAvailableCount)
                .apply()
    }

    override fun notifyAudioUI(@AudioPlayState state: Int) {
        if (PatchProxy.proxy(arrayOf(state), this, changeQuickRedirect, false, 617).isSupported) {
            return
        }
        super.notifyAudioUI(state)
        // State 4 gives back the play that playAudio spent, capped at the total. For example,
        // playTimes 2 with count 1 returns to 2, and a count already at 2 stays 2.
        if (state == 4) {
            UIUtils.displayToast(context, "加载失败，点击播放按钮可重新加载")
            // 加载失败时退回本次扣掉的播放次数，不超过总次数
            audioAvailableCount++
            audioAvailableCount = minOf(questionMeta.playTimes, audioAvailableCount)
            QuestionSPHelper.getCurrentUserEditor(context)
                    .putInt(spKey, audioAvailableCount)
                    .apply()
        }
        // Resets every indicator to disabled, tip shown and animations hidden, so each branch
        // below only turns on what its state needs.
        isEnabled = false
        findViewById<ImageView>(R.id.ivAudioIcon).isVisible = false
        findViewById<TextView>(R.id.tvAudioPlayTip).isVisible = true
        findViewById<LottieAnimationView>(R.id.audioLottieAnimView).isVisible = false
        findViewById<LottieAnimationView>(R.id.audioLottieAnimView).cancelAnimation()
        findViewById<ButtonLoadingView>(R.id.audioLoadingAnim).stopLoading()
        findViewById<ButtonLoadingView>(R.id.audioLoadingAnim).isVisible = false
        var bgRes = R.drawable.question_audio_play_layout_playing_bg
        when (state) {
            // The loader shows while preparing, and the view stays disabled so it can't be tapped
            // twice.
            AudioPlayState.PREPARING -> {
                findViewById<ButtonLoadingView>(R.id.audioLoadingAnim).startLoading()
                findViewById<ButtonLoadingView>(R.id.audioLoadingAnim).isVisible = true
                findViewById<TextView>(R.id.tvAudioPlayTip).text =
                        if (mExamType == ExamType.EXAM || mExamType == ExamType.ABILITY_TEST) {
                            "可播放：${audioAvailableCount}次"
                        } else {
                            "点击播放录音"
                        }
                bgRes = R.drawable.question_btn_bg_round_24
            }
            AudioPlayState.PLAYING -> {
                findViewById<TextView>(R.id.tvAudioPlayTip).isVisible = false
                findViewById<LottieAnimationView>(R.id.audioLottieAnimView).isVisible = true
                findViewById<LottieAnimationView>(R.id.audioLottieAnimView).playAnimation()
            }
            AudioPlayState.ERROR -> {
                // 已经尝试过重试了
                if (retryCount > 3) {
                    findViewById<TextView>(R.id.tvAudioPlayTip).text = "录音获取不到了"
                    audioAvailableCount = minOf(questionMeta.playTimes, audioAvailableCount)
                    QuestionSPHelper.getCurrentUserEditor(context)
                            .putInt(spKey, audioAvailableCount)
                            .apply()
                    bgRes = R.drawable.question_audio_play_layout_grey_bg
                } else {
                    isEnabled = true
                    findViewById<ImageView>(R.id.ivAudioIcon).isVisible = true
                    findViewById<TextView>(R.id.tvAudioPlayTip).text = "点击播放录音"
                }
            }
            AudioPlayState.COMPLETED -> {
                if (mExamType == ExamType.EXAM || mExamType == ExamType.ABILITY_TEST) {
                    // Off the selected page, a completion takes back one play and drops the saved
                    // position. This matches the play that onPageSelected(false) returns when it
                    // saves progress mid-play.
                    if (!mPageSelected && audioAvailableCount > 0) {
                        QuestionSPHelper.getCurrentUserEditor(context)
                                .putInt(spKey, --audioAvailableCount)
                                .remove("progress@${spKey}")
                                .apply()
                    }
                    if (audioAvailableCount > 0) {
                        // 倒计时后自动播放
                        if (mPageSelected) {
                            // Cancelling first restarts the countdown from the full 5 seconds.
                            countDownTimer.cancel()
                            countDownTimer.start()
                        } else {
                            isEnabled = true
                            findViewById<ImageView>(R.id.ivAudioIcon).isVisible = true
                            findViewById<TextView>(R.id.tvAudioPlayTip).text = "可播放：${audioAvailableCount}次"
                        }
                    } else {
                        // No plays remain, so the button stays disabled and grey.
                        findViewById<TextView>(R.id.tvAudioPlayTip).text = "录音不能播放了"
                        bgRes = R.drawable.question_audio_play_layout_grey_bg
                    }
                } else {
                    // Exam types without a limit just re-enable the button after each completion.
                    isEnabled = true
                    findViewById<ImageView>(R.id.ivAudioIcon).isVisible = true
                    findViewById<TextView>(R.id.tvAudioPlayTip).text = "点击播放录音"
                }
            }
            else -> {
                // Any other state, such as IDLE, becomes tappable and shows either the remaining
                // count or the plain prompt.
                isEnabled = true
                findViewById<ImageView>(R.id.ivAudioIcon).isVisible = true
                findViewById<TextView>(R.id.tvAudioPlayTip).text =
                        if (mExamType == ExamType.EXAM || mExamType == ExamType.ABILITY_TEST) {
                            "可播放：${audioAvailableCount}次"
                        } else {
                            "点击播放录音"
                        }
            }
        }
        // Applied last; bgRes keeps the playing background unless a branch replaced it.
        setBackgroundResource(bgRes)
    }

    override fun onPageSelected(selected: Boolean) {
        if (PatchProxy.proxy(arrayOf(if (selected) 1.toByte() else 0.toByte()), this, changeQuickRedirect, false, 615).isSupported) {
            return
        }
        // 这两种考试类型限制播放次数并保存播放进度
        if (mExamType == ExamType.EXAM || mExamType == ExamType.ABILITY_TEST) {
            val sp = QuestionSPHelper.getCurrentUserSP(context)
            val spEditor = sp.edit()
            if (selected) {
                // -1 means nothing was saved, and only a positive position resumes.
                val progress = sp.getInt("progress@${spKey}", -1)
                // 有保存的进度就续播，未开始时先设置起播位置
                if (progress > 0 && mediaPlayer != null) {
                    if (!mediaPlayer!!.isStarted) {
                        // A start offset is set only on a player that hasn't started yet.
                        mediaPlayer!!.setStartTime(progress)
                    }
                    // playAudio spends a play again, offsetting the refund made on leaving. For
                    // example, count 1 while playing becomes 2 on leaving, then 1 again on return.
                    playAudio()
                }
                // The saved position is removed on every selection, so a resume happens at most
                // once.
                spEditor.remove("progress@${spKey}")
            } else {
                // 保存进度
                if (audioState == 2
                        && mediaPlayer != null
                        && mediaPlayer!!.isStarted) {
                    // Leaving mid-play refunds the play and stores the current position. This
                    // happens only when audioState is 2 and the player has started.
                    spEditor.putInt(spKey, ++audioAvailableCount)
                            .putInt("progress@${spKey}", mediaPlayer!!.currentPlaybackTime)
                } else {
                    spEditor.remove("progress@${spKey}")
                }
            }
            // One apply commits the removal or both puts together.
            spEditor.apply()
        }
        // Runs after the position is read, so super.onPageSelected sees the saved state.
        super.onPageSelected(selected)
    }

    override fun pauseAudio() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 622).isSupported) {
            return
        }
        super.pauseAudio()
        // Cancelling stops a pending countdown from auto-playing after a pause.
        countDownTimer.cancel()
        if (mExamType == ExamType.EXAM || mExamType == ExamType.ABILITY_TEST) {
            // With audioState 3 and plays left, IDLE re-enables the button and shows the count.
            if (audioState == 3 && audioAvailableCount > 0) {
                notifyAudioUI(AudioPlayState.IDLE)
            }
        }
    }

    override fun destroy() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 621).isSupported) {
            return
        }
        super.destroy()
        // Cancelling keeps onFinish from calling playAudio after the view is destroyed.
        countDownTimer.cancel()
    }
}
