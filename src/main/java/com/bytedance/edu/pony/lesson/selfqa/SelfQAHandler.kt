/*
 * Runs one in-lesson self-answered multiple-choice question from setup to submission. The init
 * block stores the views and state, then prepare loads the title and options and attaches
 * makeChoice to each option. Once the text options are all set, or every image option has loaded,
 * startSelfQA lands the whiteboard and starts ticking. The host then feeds tick with the remaining
 * time. tick adapts the timer animation speed to the gap between calls and, when time runs out,
 * either starts a strong-reminder sticker animation or submits the current choice. A choice leads
 * to judgementResult, which shows feedback, updates the shared SelfQAStatusCache, stores a
 * SubmitResult, finishes the component and calls the destroy callback.
 */
package com.bytedance.edu.pony.lesson.selfqa

import android.graphics.Bitmap
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.bytedance.edu.pony.lesson.common.beans.TeacherAlphaPlayerBean
import com.bytedance.edu.pony.lesson.common.components.AbsComponent
import com.bytedance.edu.pony.lesson.common.components.SubmitResult
import com.bytedance.edu.pony.lesson.common.components.componentBeanDuration
import com.bytedance.edu.pony.lesson.common.sound.CommonSoundPool
import com.bytedance.edu.pony.lesson.common.utils.LessonSp
import com.bytedance.edu.pony.lesson.common.video.IVideoWidget
import com.bytedance.edu.pony.lesson.selfqa.animation.SelfQAAnimation
import com.bytedance.edu.pony.lesson.selfqa.widgets.OptionsContainer
import com.bytedance.edu.pony.lesson.selfqa.widgets.QuestionWhiteBoardContainer
import com.bytedance.edu.pony.lesson.selfqa.widgets.QuestionWhiteBoardView
import com.bytedance.edu.pony.lesson.selfqa.widgets.SelfQAView
import com.bytedance.edu.pony.lesson.selfqa.widgets.TimerAnimationView
import com.bytedance.edu.pony.utils.ui.UiUtil
import com.bytedance.pony.xspace.account.AccountProvider
import com.bytedance.pony.xspace.imageload.IImageLoadListener
import com.bytedance.pony.xspace.imageload.ImageLoadUtil
import com.bytedance.pony.xspace.mvvm.lifecycleScope
import com.bytedance.pony.xspace.mvvm.safeLaunch
import com.bytedance.pony.xspace.network.rpc.common.ComponentResult
import com.bytedance.pony.xspace.network.rpc.common.MediaType
import com.bytedance.pony.xspace.network.rpc.common.SelfQABean
import com.bytedance.pony.xspace.network.rpc.common.SelfQuestioningOption
import com.bytedance.pony.xspace.network.rpc.common.TeacherStickerType
import com.bytedance.pony.xspace.widgets.alphaplayer.AlphaConfigModel

/**
 * SelfQAHandler
 *
 * 课中-自问自答组件
 */
class SelfQAHandler(
    component: AbsComponent,
    data: SelfQABean,
    selfQAView: SelfQAView,
    overlay: View,
    questionWhiteWhiteBoardContainer: QuestionWhiteBoardContainer,
    questionWhiteWhiteBoardView: QuestionWhiteBoardView,
    optionsContainer: OptionsContainer,
    timerContainer: View,
    timerAnimationView: TimerAnimationView,
    draggableButton: FrameLayout,
    draggableGuidance: View,
    timeOutCount: Int,
    videoWidget: IVideoWidget,
    destroy: (Boolean) -> Unit
) {

    //区分反馈类型
    enum class FeedbackType(val value: Int) {
        /**
         * The value is passed to preLoadTeachSpritePic and mapped back by getTeacherStickerType to
         * TeacherStickerType.Strong_Reminder; any other value maps to Unknown.
         */
        STRONG_REMINDER(21),   //强提醒
    }

    /**
     * Host component that supplies sticker lookup, feedback, result storage and the finish
     * callback.
     */
    private var mComponent: AbsComponent
    /**
     * Halved by integer division when it goes into SubmitResult, so 11 ticks are stored as 5; once
     * it passes 5 the drag guidance is hidden.
     */
    private var mElapseTime: Int = 0    //组件持续时间(以次数为单位，非真实时间，每次tick count+1)
    private var mLoadedTextOption: Int = 0  //text类型options载入数量
    /**
     * Stays 0 unless tick sees leftTime <= 1000 with at least two prior timeouts. Then it becomes
     * -500 * mSpeed; at speed 1.5 that is -750, so judging fires once leftTime <= 750.
     */
    private var mInAdvance: Long = 0  //超时判断的提前量，剩余时间加上该值不大于0时判为超时
    /**
     * One of 0.75, 1, 1.25, 1.5 or 2, picked in tick; it is passed to the timer view and scales
     * the reload threshold.
     */
    private var mSpeed: Float = 1f  //播放速度
    /**
     * Cached strong-reminder sticker, filled by preLoadTeachSpritePic on the first timeout or
     * lazily in triggerStrongNotice, then reused.
     */
    private var mStickerBean: TeacherAlphaPlayerBean? = null
    private var mData: SelfQABean    //题目实体
    /**
     * Guards startSelfQA, which is called from loadOptionEntity and from every image success, so
     * landing and the first tick happen once.
     */
    private var mSelfQAStarted: Boolean = false
    /**
     * Starts at the full duration times 1000, so the first tick from startSelfQA gives a diff of
     * 0. It later holds the last leftTime for the next diff and for resumeTimer.
     */
    private var mLastProgress: Long
    private lateinit var mSelfQAView: SelfQAView    //组件view容器
    private lateinit var mOverlay: View
    private lateinit var mQuestionWhiteBoardContainer: QuestionWhiteBoardContainer //题目白板
    private lateinit var mQuestionWhiteBoardView: QuestionWhiteBoardView //题目白板
    private lateinit var mOptionsContainer: OptionsContainer
    private lateinit var mTimerContainer: View  //进度条动效容器
    private lateinit var mTimerView: TimerAnimationView   //进度条动效view
    /**
     * Lets loadOptionEntity pause the video only for the first image option, since it is cleared
     * right after pausing.
     */
    private var mVideoIsRunning: Boolean    //视频播放情况
    /**
     * Unknown until judgementResult sets it; showResult branches on it.
     */
    private lateinit var mJudgementResult: ComponentResult  //相对应的题目结果record
    /**
     * Makes the next non-judging tick restart the timer animation; set on a large progress jump or
     * by setNeedReloadAnimation.
     */
    private var mNeedReloadAnimation: Boolean = false
    private lateinit var mVideoWidget: IVideoWidget
    /**
     * Keeps timeIsUp from running more than once for this handler.
     */
    private var mIfJudged: Boolean = false  //是否已判题
    /**
     * Once true, tick returns early and makeChoice ignores later clicks and timeouts.
     */
    private var mMadeChoice: Boolean = false  //是否已有选择
    /**
     * Holds UNKNOWN (-1) until a choice is made; SubmitResult turns -1 into an empty string.
     */
    private var mUserChoice: Int  //当前选择结果，默认值
    /**
     * Set when tick picks a new speed and cleared when the timer is restarted with it.
     */
    private var mChangeSpeed: Boolean = false
    /**
     * Total question time from the bean, in the unit that startSelfQA multiplies by 1000; passed
     * to every timer view start or resume.
     */
    private var mDuration: Long //题目全部时间
    private lateinit var mDraggableBtn: FrameLayout
    private lateinit var mDraggableGuidance: View
    /**
     * Only image options get entries: false after a failed load, true after a success. An image
     * with no callback yet has no entry.
     */
    private lateinit var mUnloadedImageStack: MutableMap<Int, Boolean> //图片载入列表，key:index，value:是否载入完成
    /**
     * User ids that have already been shown the drag guidance, persisted under
     * SELF_QA_OLD_USER_RECORD.
     */
    private lateinit var mSelfQAOldUserRecord: MutableSet<String>
    /**
     * Result already stored on the component at construction. When it is non-null, the strong
     * reminder is skipped and a timeout does not raise the cached count.
     */
    private var reviewData: SubmitResult?  //是否在回看环节
    private var mStrongNoticeTriggered: Boolean = false
    /**
     * Called with true at the end of judgementResult, after the component has finished.
     */
    private var mDestroyCallback: (triggerStrongReminder: Boolean) -> Unit
    /**
     * Consecutive timeouts passed in. 1 preloads the sticker; 2 or more enables the early
     * animating flag, early judging and the strong reminder.
     */
    private var mTimeOutCount: Int //连续超时次数

    init {
        this.mComponent = component
        this.mData = data
        this.mSelfQAView = selfQAView
        this.mOverlay = overlay
        this.mQuestionWhiteBoardContainer =
            questionWhiteWhiteBoardContainer
        this.mQuestionWhiteBoardView = questionWhiteWhiteBoardView
        mOptionsContainer = optionsContainer
        this.mTimerContainer = timerContainer
        this.mTimerView = timerAnimationView
        mJudgementResult = ComponentResult.Unknown
        this.mVideoWidget = videoWidget
        mUserChoice = UNKNOWN
        mDuration = mData.componentBeanDuration
        this.mLastProgress = data.componentBeanDuration * 1000
        mSpeed = 1f
        this.mVideoIsRunning = true
        this.mDraggableBtn = draggableButton
        this.mDraggableGuidance = draggableGuidance
        mUnloadedImageStack = mutableMapOf<Int, Boolean>()
        mSelfQAOldUserRecord = mutableSetOf()
        reviewData = mComponent.getResult()
        // Relies on mDraggableGuidance having been assigned above.
        checkIfFirstTime()

        // Loads the whole question; with no image options this can already land the whiteboard and
        // run the first tick inside the constructor.
        prepare()
        mDestroyCallback = destroy
        // Returning true consumes every touch on the whiteboard view, so touches do not reach
        // views beneath it.
        mQuestionWhiteBoardView.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                return true
            }
        })
        this.mTimeOutCount = timeOutCount
    }


    /**
     * Shows the drag guidance once per user id. It reads the stored set, and if the current id is
     * missing it shows the guidance, adds the id and writes the set back. With no user id nothing
     * is shown or stored. toMutableSet copies the result so add works whatever set type is
     * returned.
     */
    private fun checkIfFirstTime() {
        mSelfQAOldUserRecord = LessonSp.getStringSet(SELF_QA_OLD_USER_RECORD, mSelfQAOldUserRecord).toMutableSet()
        val userId =
            AccountProvider.getUserId()?.toString()
        if (userId != null && !mSelfQAOldUserRecord.contains(userId)) {
            mDraggableGuidance.visibility = View.VISIBLE
            mSelfQAOldUserRecord.add(userId)
            LessonSp.putStringSet(SELF_QA_OLD_USER_RECORD, mSelfQAOldUserRecord)
        }
    }

    /**
     * Sets the whiteboard boundary at the video's left edge and creates one option slot per option
     * before judging hooks and content are loaded; finally pauses the component's feedback.
     */
    private fun prepare() {
        mQuestionWhiteBoardContainer.setVerticalBoundary(mVideoWidget.videoDisplayRect.left.toFloat())
        mOptionsContainer.loadOptions(mData.options.size)
        initAnswerJudgement()
        loadQuestionEntity()
        mComponent.feedback.pause()
    }


    /**
     * Registers makeChoice as the click handler for each option index; the first call to reach
     * makeChoice decides the answer.
     */
    private fun initAnswerJudgement() {
        val optionsSize = mData.options.size

        for (i: Int in 0 until optionsSize) {
            mOptionsContainer.setOptionOnClickListener(i, ::makeChoice)
        }
    }

    /**
     * A null title falls back to an empty string and so to the default title; null options load as
     * an empty list. The left-time display starts at the full duration times 1000.
     */
    private fun loadQuestionEntity() {
        loadQuestionTitle(mData.question ?: "")
        val duration = mData.componentBeanDuration
        mDuration = duration
        mSelfQAView.setLeftTime(duration * 1000)    //初始化组件的时间
        loadOptionEntity(mData.options ?: listOf())
    }

    //间隔被调用的计时方法
    public fun tick(leftTime: Long) {
        // Each call receives the remaining time, compares it with the previous call to choose an
        // animation speed, then either judges a timeout or keeps the timer animation in sync. It
        // does nothing once a choice exists.
        if (mMadeChoice) {
            return
        } //已有选择,跳过
        mElapseTime++   //组件运行次数+1
        val diff = mLastProgress - leftTime
        //两次tick进度相差过大时重新加载动画
        if (diff > 600 * mSpeed) {
            // The threshold scales with speed: at 1.25 only a jump above 750 forces a restart.
            // Example: previous 10000, now 9200, diff 800 at speed 1 sets reload, and the when
            // below switches speed to 1.5.
            mNeedReloadAnimation = true //重新开启动画
        }
        //根据两次tick的进度差值动态调整播放速度
        when (diff) {
            in 350L..450 -> {
                // Diffs between the ranges (for example 460 or 590), above 1500, or negative leave
                // the speed unchanged; the first tick's diff of 0 keeps speed 1.
                if (mSpeed != 0.75f) {
                    mSpeed = 0.75f
                    mChangeSpeed = true
                }
            }
            in 480L..580 -> {
                if (mSpeed != 1f) {
                    mSpeed = 1f
                    mChangeSpeed = true
                }
            }
            in 600L..700 -> {
                if (mSpeed != 1.25f) {
                    mSpeed = 1.25f
                    mChangeSpeed = true
                }
            }
            in 730L..949 -> {
                if (mSpeed != 1.5f) {
                    mSpeed = 1.5f
                    mChangeSpeed = true
                }
            }
            in 980L..1500 -> {
                if (mSpeed != 2f) {
                    mSpeed = 2f
                    mChangeSpeed = true
                }
            }
        }

        // In the last 1500 after at least two prior timeouts, the shared animating flag is raised
        // early; judgementResult clears it.
        if ((leftTime <= 1500)
            && mTimeOutCount >= 2
        ) {
            // 设置status为播放动画中
            SelfQAStatusCache.isAnimating = true
        }

        // Example: at speed 2 the offset is -1000, so judging happens as soon as leftTime reaches
        // 1000 or less.
        if ((leftTime <= 1000) && mTimeOutCount >= 2) {
            // 判题时间按播放速度提前
            mInAdvance = (-500 * mSpeed).toLong()
        }

        // Without a timeout, the animation is restarted only if it stopped, the speed changed or a
        // reload was requested, and it restarts from the current leftTime.
        if (!mIfJudged && (leftTime + mInAdvance) <= 0) {
            mIfJudged = true
            timeIsUp(mTimeOutCount) //超时处理
        } else {
            if (!mTimerView.getTimerAnimator()
                    .isRunning() || mChangeSpeed || mNeedReloadAnimation
            ) {
                mTimerView.startTimer(leftTime, false, mSpeed, mDuration)
                mChangeSpeed = false
                mNeedReloadAnimation = false
            }
        }

        // Hides the guidance from the sixth tick on, whether or not checkIfFirstTime showed it.
        if (mElapseTime > 5) {
            mDraggableGuidance.visibility = View.INVISIBLE
        }
        mLastProgress = leftTime   //记录本次tick的progress，比较下次差值
        mSelfQAView.setLeftTime(leftTime)
    }

    /**
     * While the strong notice is active the timer view is left running; only the running flag is
     * cleared.
     */
    public fun pauseTimer() {
        mVideoIsRunning = false
        if (!mStrongNoticeTriggered) {
            mTimerView.pauseTimer()
        }
    }

    /**
     * Resumes from the last leftTime seen by tick, at the current speed.
     */
    public fun resumeTimer() {
        mVideoIsRunning = true
        mTimerView.resumeTimer(mLastProgress, mSpeed, mDuration)
    }

    /**
     * Acts only while the video is playing, so repeated calls do nothing.
     */
    private fun pause() {
        if (mVideoWidget.isPlaying()) {
            mVideoIsRunning = false
            mVideoWidget.pause()
        }
    }

    /**
     * Acts only while the video is stopped, starting playback and marking it running.
     */
    private fun resume() {
        if (!mVideoWidget.isPlaying()) {
            mVideoIsRunning = true
            mVideoWidget.play()
        }
    }


    /**
     * Runs once until judgementResult clears the flag. It pauses the video, raises the animating
     * flag, greys the drag button and disables video controls. It then fetches the sticker
     * synchronously if the preload produced none, plays the strong-notice animation and shows zero
     * time left.
     */
    private fun triggerStrongNotice() {
        if (!mStrongNoticeTriggered) {
            mStrongNoticeTriggered = true
            pause()
            SelfQAStatusCache.isAnimating = true
            mDraggableBtn.setBackgroundResource(R.drawable.self_qa_bg_drag_grey)
            turnOnAndOffStrongMode()

            if (mStickerBean == null) {
                mStickerBean = mComponent.sticker.get(TeacherStickerType.Strong_Reminder)
            }
            strongNotice(mStickerBean?.configBean, mStickerBean?.mp4Path)
            mSelfQAView.setLeftTime(0)
        }

    }

    /**
     * Reads the flag, so callers must set or clear mStrongNoticeTriggered before calling: true
     * disables double tap, quick seek and the controller widget, false enables them.
     */
    private fun turnOnAndOffStrongMode() {
        if (mStrongNoticeTriggered) {
            mVideoWidget.setDoubleClickEnable(false)
            mVideoWidget.setQuicklySeekEnable(false)
            mVideoWidget.setVideoControllerWidgetEnable(false)
        } else {
            mVideoWidget.setDoubleClickEnable(true)
            mVideoWidget.setQuicklySeekEnable(true)
            mVideoWidget.setVideoControllerWidgetEnable(true)
        }
    }

    /**
     * Only reached from tick before any choice, so mUserChoice is still UNKNOWN here. The first
     * timeout preloads the sticker for a later one. Two or more timeouts with no earlier result
     * start the strong reminder without submitting; otherwise UNKNOWN is submitted.
     */
    private fun timeIsUp(timeoutCount: Int) {
        if (timeoutCount == 1) {
            preLoadTeachSpritePic(FeedbackType.STRONG_REMINDER.value)
        }

        if (timeoutCount >= 2
            && reviewData == null
        ) {
            triggerStrongNotice()
        } else {
            makeChoice(mUserChoice) //选择答案
        }
    }

    /**
     * The first call wins; later calls from clicks or timeouts are ignored.
     */
    private fun makeChoice(choice: Int) {
        if (!mMadeChoice) {
            mUserChoice = choice
            mMadeChoice = true
            judgementResult()    //答案判断
        }
    }

    /**
     * Fixed order: judge the choice, update the shared timeout count, show feedback, hide the
     * timer, undo strong mode, store and submit the result, play the exit animation, then call the
     * destroy callback. The count increases only for a Timeout with no earlier result and resets
     * in all other cases.
     */
    private fun judgementResult() {
        //答案判断
        mJudgementResult = SelfQAJudgement.judgement(mData, mUserChoice)
        //更新超时次数
        if (mJudgementResult == ComponentResult.Timeout
            && reviewData == null // 判断是否是回看
        ) {
            //非回看判题环节 超时
            SelfQAStatusCache.increaseTimeOutCount()
        } else {
            // 正确答案、错误 重置超时次数
            SelfQAStatusCache.resetTimeOutCount()
        }
        // Called while mStrongNoticeTriggered still holds its value, so the sounds in showResult
        // can depend on it; the flag is cleared only afterwards.
        showResult()
        mSelfQAView.hideTimerText()
        mTimerView.hideTimer()
        mTimerContainer.visibility = View.INVISIBLE
        if (mStrongNoticeTriggered) {
            mStrongNoticeTriggered = false
            turnOnAndOffStrongMode()
            resume()
            // The teacher sprite is released 2200 ms later rather than at once.
            mQuestionWhiteBoardContainer.postDelayed(
                { mQuestionWhiteBoardView.releaseTeacherSprite() },
                2200
            )
        }
        // Cleared on every judgement, including those that set it early in tick or in
        // triggerStrongNotice.
        SelfQAStatusCache.isAnimating = false
        // Example: choice 2 after 9 ticks gives ["2"], the judged result and 4; an UNKNOWN choice
        // gives [""].
        val result = SubmitResult(
            listOf(if (mUserChoice != -1) mUserChoice.toString() else ""),
            mJudgementResult,
            mElapseTime / 2
        )
        mComponent.setResult(result)
        mComponent.finish.invoke()
        exiting()
        mDestroyCallback.invoke(true)
    }

    /**
     * The overlay width is set to the video's left edge before the whiteboard is shown at full
     * alpha and animated toward that x.
     */
    private fun landing(toX: Float) {
        val layoutParams = mOverlay.layoutParams
        layoutParams.width = toX.toInt()    //立刻设置overlay的width为题目视屏的left
        mOverlay.layoutParams = layoutParams
        mSelfQAView.visibility = View.VISIBLE   //设置组件view出现
        mQuestionWhiteBoardContainer.visibility = View.VISIBLE //设置题目容器出现
        mQuestionWhiteBoardContainer.alpha = 1f
        SelfQAAnimation.landingAnimator(toX, mQuestionWhiteBoardContainer)
    }

    /**
     * Animates the whiteboard out relative to the video's current left edge.
     */
    private fun exiting() {
        SelfQAAnimation.exitingAnimator(
            mVideoWidget.videoDisplayRect.left.toFloat(),
            mQuestionWhiteBoardContainer
        )
    }

    /**
     * Passes null config or path straight through to the animator when no sticker was found.
     */
    private fun strongNotice(configJson: AlphaConfigModel?, mp4Path: String?) {
        SelfQAAnimation.strongNoticeAnimator(
            mQuestionWhiteBoardContainer,
            mQuestionWhiteBoardView.getStrongNoticeContainer(),
            mQuestionWhiteBoardView.getNoticeTextView(),
            mQuestionWhiteBoardView.getTeacherSpriteAlphaPlayer(),
            mComponent, configJson, mp4Path,
        )
    }

    /**
     * Timeout highlights only the correct option (answer, or index 0 when null). AllRight marks
     * the selected option correct with an icon and the bingo animation. Wrong marks the selected
     * option wrong and also highlights the correct one. Other results show nothing.
     */
    private fun showResult() {
        when (mJudgementResult) {
            ComponentResult.Timeout -> {
                val correctOptionView = mOptionsContainer.getOptionView(mData.answer ?: 0)
                correctOptionView?.let {
                    it.showBackgroundImage(
                        false, true
                    )
                }

                SelfQAAnimation.playJudgementAnimation()
            }
            ComponentResult.AllRight -> {
                val selectedOptionView = mOptionsContainer.getOptionView(mUserChoice)
                selectedOptionView?.let {
                    it.showBackgroundImage(
                        true, true
                    )
                    it.showJudgementIcon(true)
                }

                // The sound id depends on whether the strong notice is active.
                val bingoSound =
                    if (mStrongNoticeTriggered) 23 else 21
                CommonSoundPool.play(bingoSound)

                val lottieAnimation = mQuestionWhiteBoardContainer.getFeedbackView()
                lottieAnimation.setVisibility(View.VISIBLE)
                lottieAnimation.setAnimation("self_qa_bingo.zip")
                lottieAnimation.playAnimation()
                SelfQAAnimation.playJudgementAnimation()
            }
            ComponentResult.Wrong -> {
                val selectedOptionView = mOptionsContainer.getOptionView(mUserChoice)
                selectedOptionView?.let {
                    it.showBackgroundImage(
                        true, false
                    )
                    it.showJudgementIcon(false)
                }
                val correctOptionView = mOptionsContainer.getOptionView(mData.answer ?: 0)
                correctOptionView?.let {
                    it.showBackgroundImage(
                        false, true
                    )
                }
                val fightingSound =
                    if (mStrongNoticeTriggered) 24 else 22
                CommonSoundPool.play(fightingSound)

                val lottieAnimation = mQuestionWhiteBoardContainer.getFeedbackView()
                lottieAnimation.setVisibility(View.VISIBLE)
                lottieAnimation.setAnimation("self_qa_fighting.zip")
                lottieAnimation.playAnimation()
                SelfQAAnimation.playJudgementAnimation()
            }
            else -> return
        }
    }

    /**
     * Tries a synchronous lookup first and, if that yields nothing, fetches asynchronously in the
     * view's lifecycle scope. The async result may land after the timeout that needs it. Without a
     * lifecycle scope no fetch is made.
     */
    private fun preLoadTeachSpritePic(feedbackType: Int) {
        if (mStickerBean == null) {
            val feedbackType = getTeacherStickerType(feedbackType)
            mStickerBean = mComponent.sticker.get(feedbackType)
            if (mStickerBean == null) {
                val lifecycleScope = mSelfQAView.lifecycleScope
                if (lifecycleScope != null) {
                    lifecycleScope.safeLaunch {
                        mStickerBean = mComponent.sticker.getAsync(feedbackType)
                    }
                }
            }
        }
    }

    private fun getTeacherStickerType(feedbackType: Int): TeacherStickerType {
        return if (feedbackType == FeedbackType.STRONG_REMINDER.value) {
            TeacherStickerType.Strong_Reminder
        } else {
            TeacherStickerType.Unknown
        }
    }

    /**
     * Blank titles use the default string resource. The length test uses the trimmed text, but the
     * kept text is untrimmed; a 20-character title keeps its first 15 characters.
     */
    private fun loadQuestionTitle(title: String) {
        if (title.trim().isEmpty()) {
            mQuestionWhiteBoardView.setQuestionTitle(
                UiUtil.getResources(mSelfQAView.context)
                    .getString(R.string.self_qa_default_question_title)
            )
        } else if (title.trim().length <= 15) {
            mQuestionWhiteBoardView.setQuestionTitle(title)
        } else {
            mQuestionWhiteBoardView.setQuestionTitle(title.substring(0, 15))
        }
    }

    /**
     * Per option: an image pauses the video on first use, schedules a 500 ms check that shows the
     * loading view if images are still missing, loads the image and sets 130dp heights. Text gets
     * 110dp heights. Every option's container is shown and enabled. The retry handler and a first
     * startSelfQA attempt follow.
     */
    private fun loadOptionEntity(options: List<SelfQuestioningOption>) {
        for (i: Int in options.indices) {
            val option: SelfQuestioningOption = options[i]
            if (option.type == MediaType.Image) {   //如果options为image，因为不知道何时能完成，暂停播放
                if (mVideoIsRunning) {
                    mVideoIsRunning = false
                    pause()
                    mSelfQAView.postDelayed({
                        //未能在0.5s内加载完成，显示loadingView
                        if (!checkIfLoadedAll() && mSelfQAView.getLoadingView().visibility == View.INVISIBLE) {
                            mSelfQAView.getLoadingView().visibility = View.VISIBLE
                            mSelfQAView.getLoadingView()
                                .showLoading(bgHide = false)
                        }
                    }, 500)
                }
                // The non-null assertion requires the container to provide an image view for every
                // image index.
                val optionImageView = mOptionsContainer.getOptionImageView(i)!!
                loadPicOptionContent(i, optionImageView, option.value ?: "")

                //改图片options的高度为固定130
                mOptionsContainer.getOptionBackgroundView(i)?.let { backgroundView ->
                    val layoutParams = backgroundView.layoutParams
                    layoutParams.height = UiUtil.dp2px(mOptionsContainer.context, 130F)
                    backgroundView.layoutParams = layoutParams
                }
                mOptionsContainer.getOptionBackgroundCorrectView(i)?.let {
                    val layoutParams = it.layoutParams
                    layoutParams.height = UiUtil.dp2px(mOptionsContainer.context, 130F)
                    it.layoutParams = layoutParams
                }
            } else if (option.type == MediaType.Text) {
                val optionTextView = mOptionsContainer.getOptionTextView(i)!!
                loadTextOptionContent(optionTextView, option)

                //改文字options的高度为固定110
                mOptionsContainer.getOptionBackgroundView(i)?.let {
                    val layoutParams = it.layoutParams
                    layoutParams.height = UiUtil.dp2px(mOptionsContainer.context, 110F)
                    it.layoutParams = layoutParams
                }
                mOptionsContainer.getOptionBackgroundCorrectView(i)?.let {
                    val layoutParams = it.layoutParams
                    layoutParams.height = UiUtil.dp2px(mOptionsContainer.context, 110F)
                    it.layoutParams = layoutParams
                }
            }
            mOptionsContainer.getOptionBackGroundContainerView(i)!!
                .setVisibility(View.VISIBLE)
            mOptionsContainer.getOptionBackGroundContainerView(i)!!
                .setEnabled(true)
        }

        //加载失败页点击重试
        mSelfQAView.getLoadingView().refreshClick(bgHide = false) {
            // Walks only images that have reported a callback. If all are loaded it hides the
            // loading view and resumes; otherwise it reloads each failed entry.
            for ((index, value) in mUnloadedImageStack) { //点击时重新加载option图片
                if (checkIfLoadedAll()) {  //all loaded
                    mSelfQAView.getLoadingView().setVisibility(View.INVISIBLE)
                    resume()
                } else if (!value) {
                    loadNetworkImage(
                        index, mOptionsContainer.getOptionImageView(index)!!,
                        options[index].value ?: ""
                    )
                }
            }
        }
        //option都已加载时开始答题
        startSelfQA()
    }

    /**
     * Values of 10 or more characters keep the first 10; shorter values are shown whole, and null
     * shows nothing. Gravity is chosen after layout via post: one line is centred, more lines
     * start-aligned.
     */
    private fun loadTextOptionContent(optionView: TextView, option: SelfQuestioningOption) {
        val valueLength = option.value?.length ?: 0
        if (valueLength >= 10) {
            optionView.setText(option.value!!.substring(0, 10))
        } else {
            optionView.setText(option.value)
        }
        optionView.visibility = View.VISIBLE
        optionView.post {
            if (optionView.lineCount == 1) {
                optionView.setGravity(Gravity.CENTER)
            } else {
                optionView.setGravity(Gravity.START)
            }
        }
        // startSelfQA compares this count with the total option count.
        mLoadedTextOption++
    }

    private fun loadPicOptionContent(imageIndex: Int, imageView: ImageView, imgUrl: String) {
        loadNetworkImage(imageIndex, imageView, imgUrl)
    }

    /**
     * On failure the video pauses, the index is marked false and the error page shows. On success
     * the image shows, the index is marked true, and once every image is loaded the loading view
     * hides, playback resumes and startSelfQA is attempted.
     */
    private fun loadNetworkImage(imageIndex: Int, imageView: ImageView, imageUrl: String) {

        ImageLoadUtil.loadNetImage(
            imageView = imageView,
            url = imageUrl,
            imageLoadListener = object : IImageLoadListener {
                override fun onLoadFailed() {
                    pause()
                    mUnloadedImageStack[imageIndex] = false
                    mSelfQAView.getLoadingView().showErrPage()
                }

                override fun onLoadSuccess(bitmap: Bitmap?, width: Int?, height: Int?) {
                    imageView.visibility = View.VISIBLE
                    mUnloadedImageStack[imageIndex] = true
                    if (checkIfLoadedAll()) {  //all loaded
                        mSelfQAView.getLoadingView().visibility = View.INVISIBLE
                        resume()
                        startSelfQA()
                    }
                }
            },
        )
    }

    /**
     * Proceeds only once, and only when every option loaded as text or every image option has
     * loaded. It pins the overlay to the video's left edge, lands the whiteboard and ticks with
     * the full time, giving an initial diff of 0.
     */
    public fun startSelfQA() {
        if ((!mSelfQAStarted) && (mLoadedTextOption == mData.options.size || checkIfLoadedAll())) {
            mSelfQAStarted = true
            val layoutParams = mOverlay.layoutParams
            layoutParams.width = mVideoWidget.videoDisplayRect.left   //立刻设置overlay的width为题目视屏的left
            mOverlay.layoutParams = layoutParams

            landing(mVideoWidget.videoDisplayRect.left.toFloat())
            //以题目总时长开始计时
            tick(mDuration * 1000)
        }
    }


    /**
     * True only when every image option has a successfully loaded image. Text options are not
     * counted. With zero image options it is true at once (0 == 0).
     */
    fun checkIfLoadedAll(): Boolean {

        // Example: two image options with entries true and false give count 1, not 2, so the
        // result is false.
        var count = 0
        for ((_, value) in mUnloadedImageStack) {
            if (value) {
                count++
            }
        }
        if (count == mData.options.count { it.type == MediaType.Image }) return true
        return false
    }

    /**
     * Makes the next tick that does not judge restart the timer animation from its leftTime.
     */
    public fun setNeedReloadAnimation() {
        mNeedReloadAnimation = true
    }

    companion object {
        /**
         * LessonSp key for the set of user ids that have seen the drag guidance.
         */
        const val SELF_QA_OLD_USER_RECORD: String = "self_qa_old_user_record"
        /**
         * Sentinel for no choice made; stored as an empty answer string.
         */
        const val UNKNOWN: Int = -1
    }


}
