/*
 * Binds one voice-comment row in a multitype RecyclerView list: a play CheckBox, a loading
 * spinner, a SeekBar and a time label inside a gradient-backed container. A full bind sizes and
 * colors the row and wires the SeekBar and button to the shared MultipleAudioController, which
 * does the actual pausing and playing. A bind with payloads rebuilds a spinner animation and a 50
 * ms polling timer, then redraws the row for the item's playState through updateUI. Positions move
 * between milliseconds and the SeekBar's 0..2000 scale, and every method first offers its
 * arguments to PatchProxy.proxy, returning early when the result reports isSupported.
 */
package com.bytedance.edu.pony.consulting.detail.itembinder

import android.animation.ObjectAnimator
import android.graphics.drawable.GradientDrawable
import android.os.CountDownTimer
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView

import com.bytedance.common.utility.UIUtils
import com.bytedance.edu.pony.consulting.R
import com.bytedance.edu.pony.consulting.detail.widgets.AudioPlayState
import com.bytedance.edu.pony.consulting.detail.widgets.ConsultingAudioComment
import com.bytedance.edu.pony.consulting.detail.widgets.MultipleAudioController
import com.bytedance.edu.pony.utils.ui.UiUtil
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.PatchProxyResult
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.pony.xspace.widgets.recyclerview.multitype.KotlinViewHolder
import com.bytedance.pony.xspace.widgets.recyclerview.multitype.itembinder.SimpleItemViewBinder

/**
 * The controller passed here is the one every listener and timer tick calls to pause, play or read
 * the current playback time, so all rows bound by this binder share one player.
 */
class AudioCommentItemBinder(mAudioCommentDepend: MultipleAudioController) :
    SimpleItemViewBinder<ConsultingAudioComment>() {

    companion object {
        /**
         * JvmField exposes this as a plain static field; it is passed to every PatchProxy.proxy
         * call in the class and stays null unless something outside assigns it.
         */
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    /**
     * Only one animator and one timer exist per binder, not per row: a payload bind of any row
     * ends the previous animator and cancels the previous timer before replacing them.
     */
    private lateinit var mRotateAnimator: ObjectAnimator
    /**
     * lateinit, so every read outside updateUI is guarded with isInitialized; updateUI runs only
     * after the payload path has assigned both.
     */
    private lateinit var mCountDownTimer: CountDownTimer

    var mAudioCommentDepend: MultipleAudioController = mAudioCommentDepend
        set(value) {
            // The new controller is stored only if the proxy does not report the call as
            // supported.
            if (PatchProxy.proxy(
                    arrayOf<Any?>(value),
                    this,
                    AudioCommentItemBinder.changeQuickRedirect,
                    false,
                    1346
                ).isSupported
            ) {
                return
            }
            field = value
        }

    override fun getLayoutResId(): Int {
        return R.layout.consulting_item_binder_audio_comment
    }

    override fun onBindViewHolder(
        holder: KotlinViewHolder,
        item: ConsultingAudioComment
    ) {
        if (PatchProxy.proxy(
                arrayOf<Any?>(holder, item),
                this,
                AudioCommentItemBinder.changeQuickRedirect,
                false,
                1347
            ).isSupported
        ) {
            return
        }

        // initView must run first so the state branches below can overwrite the duration label it
        // sets.
        initView(holder, item)
        setAudioListener(holder, item)

        // PAUSED and ERROR show the saved position rather than the full length, COMPLETED keeps
        // the full length from initView, IDLE also rewinds the SeekBar; other states leave the
        // views as initView left them.
        when (item.playState) {
            AudioPlayState.PAUSED, AudioPlayState.ERROR -> {
                holder.containerView.findViewById<CheckBox>(R.id.bt_play).visibility = View.VISIBLE
                holder.containerView.findViewById<CheckBox>(R.id.bt_play).isChecked = false
                holder.containerView.findViewById<TextView>(R.id.tv_duration).text =
                    getSmartDisplayDuration(item.progress)
            }
            AudioPlayState.COMPLETED -> {
                holder.containerView.findViewById<CheckBox>(R.id.bt_play).visibility = View.VISIBLE
                holder.containerView.findViewById<CheckBox>(R.id.bt_play).isChecked = false
            }
            AudioPlayState.IDLE -> {
                holder.containerView.findViewById<CheckBox>(R.id.bt_play).visibility = View.VISIBLE
                holder.containerView.findViewById<CheckBox>(R.id.bt_play).isChecked = false
                holder.containerView.findViewById<SeekBar>(R.id.sb_seek_bar).progress = 0
            }
            else -> {

            }
        }
    }

    private fun initView(holder: KotlinViewHolder, item: ConsultingAudioComment) {
        if (PatchProxy.proxy(
                arrayOf<Any?>(holder, item),
                this,
                AudioCommentItemBinder.changeQuickRedirect,
                false,
                1351
            ).isSupported
        ) {
            return
        }
        // Played rows get the faint gradient and unplayed rows the stronger one; updateUI flips a
        // row to played the first time it gets a payload refresh.
        if (item.isPlayed) {
            holder.containerView.findViewById<LinearLayout>(R.id.ll_audio_container)
                .background = createReadDrawable()
        } else {
            holder.containerView.findViewById<LinearLayout>(R.id.ll_audio_container)
                .background = createUnReadDrawable()
        }
        holder.containerView.findViewById<TextView>(R.id.tv_duration).text =
            getSmartDisplayDuration(item.duration)
        // Clips under 30 seconds get a short 184 dp container, longer ones 292 dp; for example
        // 29999 ms is short and 30000 ms is long.
        if (item.duration < 30 * 1000) {
            holder.containerView.findViewById<LinearLayout>(R.id.ll_audio_container).layoutParams.width =
                UIUtils.dip2Px(holder.context, 184f).toInt()
        } else {
            holder.containerView.findViewById<LinearLayout>(R.id.ll_audio_container).layoutParams.width =
                UIUtils.dip2Px(holder.context, 292f).toInt()
        }
    }

    private fun setAudioListener(holder: KotlinViewHolder, item: ConsultingAudioComment) {
        if (PatchProxy.proxy(
                arrayOf<Any?>(holder, item),
                this,
                AudioCommentItemBinder.changeQuickRedirect,
                false,
                1344
            ).isSupported
        ) {
            return
        }
        // Listeners are set again on every full bind, so a recycled view always talks to the item
        // it currently shows.
        holder.containerView.findViewById<SeekBar>(R.id.sb_seek_bar).setOnSeekBarChangeListener(object :
            SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                if (PatchProxy.proxy(
                        arrayOf<Any?>(seekBar, progress, fromUser),
                        this,
                        AudioCommentItemBinder.changeQuickRedirect,
                        false,
                        1339
                    ).isSupported
                ) {
                    return
                }
                // Only drags by the user update the label here; programmatic progress changes from
                // the polling timer leave it to the timer, which writes the label itself.
                if (item.isTouching) {
                    // seek bar progress is on a 0..2000 scale of the audio duration
                    val userPlaybackTime = (progress / 2000.0f * item.duration).toInt()
                    holder.containerView.findViewById<TextView>(R.id.tv_duration).text =
                        getSmartDisplayDuration(userPlaybackTime)
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {
                if (PatchProxy.proxy(
                        arrayOf<Any?>(seekBar),
                        this,
                        AudioCommentItemBinder.changeQuickRedirect,
                        false,
                        1340
                    ).isSupported
                ) {
                    return
                }
                // While this flag is set the polling timer skips its updates, so the thumb is not
                // pulled back under the user's finger.
                item.isTouching = true
            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
                if (PatchProxy.proxy(
                        arrayOf<Any?>(seekBar),
                        this,
                        AudioCommentItemBinder.changeQuickRedirect,
                        false,
                        1338
                    ).isSupported
                ) {
                    return
                }
                item.isTouching = false
                val data = item
                // The controller is paused before being asked to play, so a seek restarts the clip
                // from the dropped position, converted back from the 0..2000 scale to
                // milliseconds.
                mAudioCommentDepend.pauseAudio()
                mAudioCommentDepend.playCommentAudio(
                    data, (seekBar.progress * data.duration / 2000.0f).toInt()
                )
            }
        })
        holder.containerView.findViewById<CheckBox>(R.id.bt_play).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                if (PatchProxy.proxy(
                        arrayOf<Any?>(view),
                        this,
                        AudioCommentItemBinder.changeQuickRedirect,
                        false,
                        1341
                    ).isSupported
                ) {
                    return
                }
                val data = item
                // Tapping while preparing or playing only pauses; after completion or from idle it
                // replays from 0; from PAUSED or ERROR it resumes at the SeekBar's current
                // position.
                when (item.playState) {
                    AudioPlayState.PREPARING, AudioPlayState.PLAYING -> mAudioCommentDepend.pauseAudio()
                    AudioPlayState.COMPLETED, AudioPlayState.IDLE -> {
                        mAudioCommentDepend.pauseAudio()
                        mAudioCommentDepend.playCommentAudio(data, 0)
                    }
                    else -> {
                        mAudioCommentDepend.pauseAudio()
                        // Resumes where the thumb sits, e.g. progress 500 on a 40000 ms clip gives
                        // 500 * 40000 / 2000 = 10000 ms.
                        val userPlaybackTime =
                            (holder.containerView.findViewById<SeekBar>(R.id.sb_seek_bar).progress * data.duration / 2000.0f).toInt()
                        mAudioCommentDepend.playCommentAudio(data, userPlaybackTime)
                    }
                }
            }
        })
    }

    override fun onBindViewHolder(
        holder: KotlinViewHolder,
        item: ConsultingAudioComment,
        payloads: List<Any>
    ) {
        if (PatchProxy.proxy(
                arrayOf<Any?>(holder, item, payloads),
                this,
                AudioCommentItemBinder.changeQuickRedirect,
                false,
                1349
            ).isSupported
        ) {
            return
        }
        // No payloads means a full rebind; any payload, whatever its content, takes the lighter
        // state-refresh path.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, item)
        } else {
            // Ending and cancelling the old pair first stops the previous row's spinner and timer
            // from running on after their fields are replaced.
            if (::mRotateAnimator.isInitialized) mRotateAnimator.end()
            if (::mCountDownTimer.isInitialized) mCountDownTimer.cancel()
            // Spins the loading image one full turn per second, forever, at constant speed, until
            // updateUI or the next payload bind ends it.
            mRotateAnimator =
                ObjectAnimator.ofFloat(holder.containerView.findViewById<ImageView>(R.id.audio_loading), "rotation", 0f, 359f)
                    .apply {
                        duration = 1000
                        repeatCount = ObjectAnimator.INFINITE
                        interpolator = LinearInterpolator()
                    }
            // A practically endless countdown that ticks every 50 ms and acts as a repeating poll
            // until cancel is called.
            mCountDownTimer = object : CountDownTimer(Long.MAX_VALUE, 50L) {
                override fun onTick(millisUntilFinished: Long) {
                    if (PatchProxy.proxy(
                            arrayOf<Any?>(millisUntilFinished),
                            this,
                            AudioCommentItemBinder.changeQuickRedirect,
                            false,
                            1337
                        ).isSupported
                    ) {
                        return
                    }
                    // Skips ticks while the user drags or when the item is not PLAYING, and also
                    // skips when duration or the reported time is not above zero, which rules out
                    // dividing by zero.
                    if (!item.isTouching && item.playState == AudioPlayState.PLAYING) {
                        val duration = item.duration
                        val curPlaybackTime = mAudioCommentDepend.getCurPlaybackTime()
                        if (duration > 0 && curPlaybackTime > 0) {
                            // For example 15000 ms into a 60000 ms clip gives 15000 * 2000 / 60000
                            // = 500 on the SeekBar.
                            val realProgress = (curPlaybackTime * 2000.0f / item.duration).toInt()
                            holder.containerView.findViewById<SeekBar>(R.id.sb_seek_bar).progress = realProgress
                            // Saving the position lets a later full bind in PAUSED or ERROR show
                            // it in the label.
                            item.progress = curPlaybackTime
                            holder.containerView.findViewById<TextView>(R.id.tv_duration).text =
                                getSmartDisplayDuration(curPlaybackTime)
                        }
                    }
                }

                override fun onFinish() {}
            }
            updateUI(holder, item)
        }
    }

    private fun updateUI(holder: KotlinViewHolder, item: ConsultingAudioComment) {
        if (PatchProxy.proxy(
                arrayOf<Any?>(holder, item),
                this,
                AudioCommentItemBinder.changeQuickRedirect,
                false,
                1345
            ).isSupported
        ) {
            return
        }

        when (item.playState) {
            // PREPARING hides the play button behind the spinner and stops polling; PLAYING shows
            // a checked button and starts polling; any other state resets the button and spinner
            // and stops polling.
            AudioPlayState.PREPARING -> {
                holder.containerView.findViewById<CheckBox>(R.id.bt_play).visibility = View.INVISIBLE
                holder.containerView.findViewById<ImageView>(R.id.audio_loading).visibility = View.VISIBLE
                mRotateAnimator.start()
                mCountDownTimer.cancel()
            }
            AudioPlayState.PLAYING -> {
                holder.containerView.findViewById<CheckBox>(R.id.bt_play).visibility = View.VISIBLE
                holder.containerView.findViewById<CheckBox>(R.id.bt_play).isChecked = true
                mRotateAnimator.end()
                holder.containerView.findViewById<ImageView>(R.id.audio_loading).visibility = View.GONE
                mCountDownTimer.start()
            }
            else -> {
                holder.containerView.findViewById<ImageView>(R.id.audio_loading).visibility = View.GONE
                mRotateAnimator.end()
                holder.containerView.findViewById<CheckBox>(R.id.bt_play).visibility = View.VISIBLE
                holder.containerView.findViewById<CheckBox>(R.id.bt_play).isChecked = false
                holder.containerView.findViewById<SeekBar>(R.id.sb_seek_bar).isHovered = false
                mCountDownTimer.cancel()
                // COMPLETED and IDLE restore the full length in the label; PAUSED and ERROR keep
                // whatever position the timer last wrote.
                if (item.playState == AudioPlayState.COMPLETED
                    || item.playState == AudioPlayState.IDLE) {
                    holder.containerView.findViewById<TextView>(R.id.tv_duration).text =
                        getSmartDisplayDuration(item.duration)
                }
                if (item.playState == AudioPlayState.IDLE) {
                    holder.containerView.findViewById<SeekBar>(R.id.sb_seek_bar).progress = 0
                }
            }
        }

        // The first payload refresh of an unplayed item switches its background and marks it
        // played, so this runs once per item.
        if (item.isPlayed == false) {
            holder.containerView.findViewById<LinearLayout>(R.id.ll_audio_container)
                .background = createReadDrawable()
            item.isPlayed = true
        }
    }

    private fun createUnReadDrawable(): GradientDrawable {
        val result: PatchProxyResult = PatchProxy.proxy(
            arrayOfNulls<Any>(0),
            this,
            AudioCommentItemBinder.changeQuickRedirect,
            false,
            1350
        )
        if (result.isSupported) {
            return result.result as GradientDrawable
        }
        // These literals exceed Int range in Kotlin and so are Long, hence toInt; the read colors
        // below fit in Int and need no conversion.
        return createAudioBackground(0x997397FF.toInt(), 0x992D64FF.toInt())
    }

    private fun createReadDrawable(): GradientDrawable {
        val result: PatchProxyResult = PatchProxy.proxy(
            arrayOfNulls<Any>(0),
            this,
            AudioCommentItemBinder.changeQuickRedirect,
            false,
            1342
        )
        if (result.isSupported) {
            return result.result as GradientDrawable
        }
        return createAudioBackground(0x337397FF, 0x332D64FF)
    }

    /**
     * Builds a left-to-right two-color gradient rectangle with all four corners rounded by 10 dp;
     * each corner takes an x and y radius, which is why the array holds eight values.
     */
    private fun createAudioBackground(startColor: Int, endColor: Int): GradientDrawable {
        val result: PatchProxyResult = PatchProxy.proxy(
            arrayOf<Any?>(startColor, endColor),
            this,
            AudioCommentItemBinder.changeQuickRedirect,
            false,
            1343
        )
        if (result.isSupported) {
            return result.result as GradientDrawable
        }
        try {
            val gd = GradientDrawable(
                GradientDrawable.Orientation.LEFT_RIGHT,
                intArrayOf(startColor, endColor)
            )
            val px = UiUtil.dp2px(10f).toFloat()
            gd.cornerRadii = floatArrayOf(px, px, px, px, px, px, px, px)
            gd.shape = GradientDrawable.RECTANGLE
            return gd;
        } catch (e: Exception) {
        }
        // Reached only if building the gradient throws, giving a plain default drawable.
        return GradientDrawable()
    }

    private fun getSmartDisplayDuration(duration: Int): String {
        val result: PatchProxyResult = PatchProxy.proxy(
            arrayOf<Any?>(duration),
            this,
            AudioCommentItemBinder.changeQuickRedirect,
            false,
            1348
        )
        if (result.isSupported) {
            return result.result as String
        }
        // Negative input yields an empty label instead of a time.
        if (duration < 0) {
            return ""
        }
        // Works in whole seconds, truncating milliseconds: 3725000 ms is 3725 s, so second 5,
        // minute 62, then hour 1 and minute 2, giving 1:02:05; 65000 ms gives 01:05 with no hour
        // part.
        val second = (duration / 1000) % 60
        var minute = (duration / 1000) / 60
        val hour = minute / 60
        minute %= 60
        return if (hour > 0) {
            "$hour:${buildDisplayDigit(minute)}:${buildDisplayDigit(second)}"
        } else {
            "${buildDisplayDigit(minute)}:${buildDisplayDigit(second)}"
        }
    }

    private fun buildDisplayDigit(time: Int): String {
        val result: PatchProxyResult = PatchProxy.proxy(
            arrayOf<Any?>(time),
            this,
            AudioCommentItemBinder.changeQuickRedirect,
            false,
            1352
        )
        if (result.isSupported) {
            return result.result as String
        }
        // Pads single digits with a leading zero, e.g. 7 becomes 07, while 12 stays 12; the hour
        // part is never padded.
        return if (time < 10) {
            "0$time"
        } else {
            "$time"
        }
    }
}
