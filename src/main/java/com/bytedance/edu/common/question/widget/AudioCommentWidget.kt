/*
 * Shows one audio comment as a bubble with an optional avatar, a play checkbox, a loading spinner,
 * a seek bar and a time label. bindData converts the comment's duration to milliseconds, stores
 * the comment and applies its play state, progress, width and background. updateAudioUI maps play
 * states to controls and starts or cancels a 50 ms timer that, while playing, reads
 * curPlaybackTime from the injected CommentAudioListener and writes percent progress to both the
 * seek bar and the comment. Drags and play clicks go out through IAudioCommentWidgetListener, and
 * the isTouching flag stops the timer from moving the bar during a drag.
 */
package com.bytedance.edu.common.question.widget

import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Rect
import android.graphics.drawable.GradientDrawable
import android.os.CountDownTimer
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import com.bytedance.common.utility.UIUtils
import com.bytedance.edu.common.question.R
import com.bytedance.edu.common.question.api.AudioComment
import com.bytedance.edu.common.question.api.AudioPlayState
import com.bytedance.edu.common.question.util.DateTimeUtil

@SuppressLint("DrawAllocation")
class AudioCommentWidget @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ConstraintLayout(context, attrs, defStyleAttr) {
    /**
     * Bubble holding the seek bar; its width and background change per bound comment, and touches
     * on it are forwarded to the seek bar.
     */
    private lateinit var mContainer: LinearLayout
    private lateinit var mSeekBar: SeekBar
    private lateinit var mPlayBtn: CheckBox
    private lateinit var mDurationTv: TextView
    private lateinit var mLoading: ImageView
    private lateinit var mRotateAnimator: ObjectAnimator

    /**
     * Bound comment, mutated in place: duration, isConvertedMsec, playState and progress are all
     * written back to this object.
     */
    private var mAudioComment: AudioComment? = null
    private var mAudioListener: IAudioCommentWidgetListener? = null

    /**
     * Used until inject replaces it; the timer reads curPlaybackTime from whichever instance is
     * current on each tick.
     */
    private var mAudioCommentDepend: CommentAudioListener = DefaultAudioCommentImpl()

    /**
     * Assigned in initListeners, which init runs before any bindData call can reach updateAudioUI.
     */
    private lateinit var mCountDownTimer: CountDownTimer
    /**
     * True between onStartTrackingTouch and onStopTrackingTouch; while set, onProgressChanged
     * updates the label and onTick does nothing.
     */
    private var isTouching = false

    init {
        inflate(context, R.layout.question_item_audio_comment, this)
        // bindData later casts layoutParams to MarginLayoutParams to change topMargin, which
        // depends on this assignment.
        val marginLayoutParams = ViewGroup.MarginLayoutParams(LayoutParams.MATCH_PARENT, UIUtils.dip2Px(context, 50f).toInt())
        marginLayoutParams.leftMargin = UIUtils.dip2Px(context, 20f).toInt()
        marginLayoutParams.topMargin = UIUtils.dip2Px(context, 10f).toInt()
        layoutParams = marginLayoutParams
        // initView must run first, because initListeners attaches to the views it looks up.
        initView()
        initListeners()
    }

    fun inject(audioCommentDependency: CommentAudioListener, audioListener: IAudioCommentWidgetListener?) {
        mAudioCommentDepend = audioCommentDependency
        mAudioListener = audioListener
    }

    @SuppressLint("SetTextI18n")
    fun bindData(audioComment: AudioComment) {
        // 时长可能以秒为单位，统一转换为毫秒
        patchDuration(audioComment)

        // With an avatar the bubble gets a 20dp top margin and a circle-cropped image; without one
        // the margin is 10dp and the avatar is INVISIBLE, so it still takes its space.
        val url = audioComment.avatar
        if (url != null) {
            (this.layoutParams as MarginLayoutParams).topMargin = UIUtils.dip2Px(context, 20f).toInt()
            findViewById<AppCompatImageView>(R.id.avatar).visibility = VISIBLE
            Glide.with(context)
                    .load(url)
                    .placeholder(R.drawable.question_avatar_default)
                    .apply(RequestOptions.bitmapTransform(CircleCrop()))
                    .into(findViewById<AppCompatImageView>(R.id.avatar))
        } else {
            (this.layoutParams as MarginLayoutParams).topMargin = UIUtils.dip2Px(context, 10f).toInt()
            findViewById<AppCompatImageView>(R.id.avatar).visibility = INVISIBLE
        }

        // Stored before updateAudioUI, which writes playState through mAudioComment!!.
        mAudioComment = audioComment
        updateAudioUI(audioComment.playState)

        // Progress is a percent; a 40000 ms comment at progress 25 shows 10000 ms, while progress
        // 0 shows the full duration.
        if (audioComment.progress > 0) {
            setDurationText((audioComment.duration * (audioComment.progress / 100f)).toInt())
        } else {
            setDurationText(audioComment.duration)
        }

        // Compared in milliseconds after patchDuration: up to 30000 gives a 167dp bubble, a 45 s
        // comment gives 269dp.
        if(audioComment.duration <=30 * 1000) {
            mContainer.layoutParams.width = UIUtils.dip2Px(context, 167f).toInt()
        }else {
            mContainer.layoutParams.width = UIUtils.dip2Px(context, 269f).toInt()
        }

        if (audioComment.isPlayed) {
            mContainer.background = createReadDrawable()
        } else {
            mContainer.background = createUnReadDrawable()
        }

        // isTouching is false here, so this progress change leaves the label set above untouched.
        mSeekBar.progress = audioComment.progress
    }

    /**
     * The flag makes rebinding the same object safe: a 12 s comment becomes 12000 once and stays
     * 12000 on later binds.
     */
    private fun patchDuration(audioComment: AudioComment) {
        if (!audioComment.isConvertedMsec) {
            audioComment.duration = audioComment.duration * 1000
            audioComment.isConvertedMsec = true
        }
    }

    /**
     * Updates controls, then records the state on the bound comment, which onTick checks before
     * polling.
     */
    private fun updateAudioUI(state: Int) {
        when (state) {
            // 准备中
            AudioPlayState.PREPARING -> {
                mPlayBtn.visibility = INVISIBLE
                mLoading.visibility = VISIBLE
                mRotateAnimator.start()
                mCountDownTimer.cancel()
            }

            // 播放中
            AudioPlayState.PLAYING -> {
                mPlayBtn.visibility = VISIBLE
                mPlayBtn.isChecked = true
                mRotateAnimator.end()
                mLoading.visibility = GONE
                mCountDownTimer.start()
            }

            // 其他状态：停止播放，恢复控件
            else -> {
                mLoading.visibility = GONE
                mRotateAnimator.end()
                mPlayBtn.visibility = VISIBLE
                mPlayBtn.isChecked = false
                mSeekBar.isHovered = false
                mCountDownTimer.cancel()
                // Only COMPLETED and IDLE reset the label to the full duration; other non-playing
                // states keep the elapsed time shown.
                if (state == AudioPlayState.COMPLETED || state == AudioPlayState.IDLE) {
                    setDurationText(mAudioComment!!.duration)
                }
            }
        }
        mAudioComment!!.playState = state
    }

    private fun initView() {
        mContainer = findViewById(R.id.ll_audio_container)
        mSeekBar = findViewById(R.id.sb_seek_bar)
        mPlayBtn = findViewById(R.id.bt_play)
        mDurationTv = findViewById(R.id.tv_duration)
        mLoading = findViewById(R.id.audio_loading)

        mContainer.background = createUnReadDrawable()

        // Spins the loading icon one turn per second with no end; updateAudioUI starts it for
        // PREPARING and ends it otherwise.
        mRotateAnimator = ObjectAnimator.ofFloat(mLoading, "rotation", 0f, 359f).apply {
            duration = 1000
            repeatCount = ObjectAnimator.INFINITE
            interpolator = LinearInterpolator()
        }
    }

    private fun initListeners() {
        // Lets a touch anywhere on the bubble drive the seek bar by sending it a copied event with
        // adjusted coordinates.
        mContainer.setOnTouchListener { _, event ->
            val rect = Rect()
            mSeekBar.getHitRect(rect)
            // Events more than 500 px above or below the bar's hit rect are not consumed.
            if (event.y < rect.top - 500 || event.y > rect.bottom + 500) {
                return@setOnTouchListener false
            }

            val y = rect.top + rect.height() / 2f
            val offsetX = event.x - rect.left
            // Clamps x to the bar: with left 40 and width 200, touch x 30 gives 0, x 300 gives
            // 200, x 140 gives 100.
            val newX: Float = if (offsetX < 0) {
                0f
            } else if (offsetX > rect.width()) {
                rect.width().toFloat()
            } else {
                offsetX
            }
            val me = MotionEvent.obtain(
                event.downTime,
                event.eventTime,
                event.action,
                newX,
                y,
                event.metaState
            )
            // The copied event is recycled after dispatch, and the seek bar's result decides
            // whether the touch counts as handled.
            val handled = mSeekBar.onTouchEvent(me)
            me.recycle()
            handled
        }

        mSeekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                if (isTouching) {
                    // Previews the time at the drag position, e.g. 60000 ms at progress 50 shows
                    // 30000 ms.
                    setDurationText((mAudioComment!!.duration * (progress / 100f)).toInt())
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
                isTouching = true
                // Throws if no comment has been bound yet.
                mAudioListener?.onStartTracking(mAudioComment!!)
            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
                isTouching = false
                // Reports the final 0 to 100 progress where the drag ended.
                mAudioListener?.onStopTracking(mAudioComment, seekBar.progress)
            }
        })

        mPlayBtn.setOnClickListener {
            mAudioListener?.onClickWidget(mAudioComment)
        }

        // Long.MAX_VALUE means the timer effectively never finishes. It ticks every 50 ms and is
        // started and cancelled by updateAudioUI and by window attach and detach.
        mCountDownTimer = object : CountDownTimer(Long.MAX_VALUE, 50) {
            override fun onTick(millisUntilFinished: Long) {
                if (isTouching || mAudioComment == null) {
                    return
                }
                if (mAudioComment!!.playState == AudioPlayState.PLAYING) {
                    val total = mAudioComment!!.duration
                    val current = mAudioCommentDepend.curPlaybackTime
                    // Skips zero values, which also avoids dividing by a zero duration; 15000 ms
                    // played of 60000 gives progress 25.
                    if (total > 0 && current > 0) {
                        val progress = (current * 100f / mAudioComment!!.duration).toInt()
                        mSeekBar.progress = progress
                        mAudioComment!!.progress = progress
                        setDurationText(current)
                    }
                }
            }

            override fun onFinish() {
            }
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Resumes polling when the view is attached again, only if the comment is still PLAYING.
        if (mAudioComment?.playState == AudioPlayState.PLAYING) {
            mCountDownTimer.start()
        }
    }

    override fun onDetachedFromWindow() {
        // Cancelled before super so ticks stop writing to a detached view.
        mCountDownTimer.cancel()
        super.onDetachedFromWindow()
    }

    @SuppressLint("SetTextI18n")
    private fun setDurationText(duration: Int) {
        // Takes milliseconds, like every caller in this class.
        mDurationTv.text = DateTimeUtil.getSmartDisplayDuration(duration)
    }

    /**
     * Background for comments not yet played; bindData switches to createReadDrawable once
     * isPlayed is set.
     */
    private fun createUnReadDrawable(): GradientDrawable {
        return createAudioBackground(0x9913AAFF.toInt(), 0x998FD7FF.toInt())
    }

    private fun createReadDrawable(): GradientDrawable {
        return createAudioBackground(0x3313AAFF, 0x338FD7FF)
    }

    /**
     * Left-to-right gradient with all four corners rounded by 10dp, given as x and y radius pairs;
     * any exception yields a plain GradientDrawable instead.
     */
    private fun createAudioBackground(colorStart: Int, colorEnd: Int): GradientDrawable {
        return try {
            val colors = intArrayOf(colorStart, colorEnd)
            GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors).apply {
                val radius = UIUtils.dip2Px(context, 10f)
                cornerRadii = floatArrayOf(
                    radius, radius, radius, radius,
                    radius, radius, radius, radius
                )
                shape = GradientDrawable.RECTANGLE
            }
        } catch (e: Exception) {
            GradientDrawable()
        }
    }
}
