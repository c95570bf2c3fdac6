/*
 * Base page view for one question of a paper that keeps the page's data, shows an optional audio
 * guide strip above the content, plays spoken comments through one TTVideoEngine it owns, and
 * tracks whether the soft keyboard is up. setData fills the lateinit fields that most other
 * methods read, so it must run first, and paperListener must be set before proxyPaperListener is
 * first read. Events from child views go through proxyPaperListener, which pauses media or hides
 * the keyboard before forwarding some calls to the paper. onPageSelected switches keyboard
 * tracking on and off, and stops comment audio when the page is left. Guide audio and comment
 * audio stop each other, so only one of them plays at a time.
 */
package com.bytedance.edu.common.question.widget

import android.app.Activity
import android.content.Context
import android.graphics.Rect
import android.os.SystemClock
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewStub
import android.view.ViewTreeObserver
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bytedance.edu.common.question.R
import com.bytedance.edu.common.question.api.AnswerImage
import com.bytedance.edu.common.question.api.AudioComment
import com.bytedance.edu.common.question.api.AudioPlayState
import com.bytedance.edu.common.question.api.NobookExperiment
import com.bytedance.edu.common.question.api.Question
import com.bytedance.edu.common.question.api.QuestionWithCorrectInfo
import com.bytedance.edu.common.question.api.QuestionWithUserResultNode
import com.bytedance.edu.common.question.entity.QuestionPage
import com.bytedance.edu.common.question.sp.QuestionSPHelper
import com.bytedance.edu.common.question.util.DefaultVideoEngineListener
import com.bytedance.edu.common.question.util.ImageType
import com.bytedance.edu.common.question.util.KeyboardUtils
import com.bytedance.edu.common.question.util.QuestionConfiguration
import com.bytedance.edu.common.question.util.QuestionPaperListener
import com.bytedance.edu.common.question.util.SubQuestionLayerTouchEvent
import com.bytedance.edu.common.question.util.VideoDataSource
import com.ss.ttvideoengine.SeekCompletionListener
import com.ss.ttvideoengine.TTVideoEngine
import com.ss.ttvideoengine.utils.Error
import com.ss.ttvideoengine.utils.TTVideoEngineLog

import org.jetbrains.anko.dip

/**
 * initCheckAnswerLayout looks up a child with id checkAnswerViewStub for exam types 1000 and 2001,
 * so a subclass layout used with those types has to contain that stub.
 */
abstract class BaseQuestionPageView(context: Context, attributeSet: AttributeSet? = null) :
    RelativeLayout(context, attributeSet), CommentAudioListener {

    /**
     * Assigned only in setData; reading it or the other lateinit fields earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var questionPage: QuestionPage
    lateinit var questionCorrectInfo: QuestionWithCorrectInfo
    /**
     * Chooses which audio layout is inflated and is stored as that layout's tag, so a later
     * setData with the other value rebuilds the strip.
     */
    var showAnswer = false
    var checkAnswerLayout: AbsCheckAnswerView? = null
    var btnCheckAnswer: TextView? = null

    private var audioLayoutShadow: View? = null
    var audioLayout: View? = null
    var audioView: AbsAudioView? = null

    private var commentMediaPlayer: TTVideoEngine? = null
    private var audioCallback: IAudioEngineCallback? = null

    private var audioComment: AudioComment? = null
    private var commentView: CommentView? = null

    /**
     * Set to true by the global layout listener while the page is selected, and back to false by
     * that listener or by hideKeyboard.
     */
    var mSoftKeyBoardShow = false

    lateinit var mQuestionNode: QuestionWithUserResultNode

    /**
     * Pixel height the audio strip takes: 0 without audio, otherwise 80 dp for the question view
     * or 96 dp for the answer view.
     */
    var audioSpaceHeight = 0
    /**
     * Uptime in ms taken when guide audio starts; monitor reports subtract it to get the time
     * until playback succeeded or failed.
     */
    private var audioPlayStartTime = 0L
    lateinit var paperListener: QuestionPaperListener

    /**
     * Built on first access and keeps the paperListener of that moment in delegate, while some
     * overrides read paperListener again on every call.
     */
    val proxyPaperListener by lazy {
        object : QuestionPaperListener {
            private val delegate = paperListener
            override fun gotoNextQuestion(subIndex: Int) {
                // Stays inside the page while a later sub question exists. With sub nodes of
                // subIndex 0, 1 and 2, subIndex 1 scrolls to 2 after 300 ms and subIndex 2 is
                // passed to the paper. With no sub nodes lastSubIndex is -1, so every index from 0
                // up is passed on.
                val lastSubIndex = mQuestionNode.questionNodes.lastOrNull()?.subIndex ?: -1
                if (subIndex < lastSubIndex) {
                    postDelayed({ gotoQuestion(subIndex + 1, true) }, 300)
                } else {
                    paperListener.gotoNextQuestion(subIndex)
                }
            }

            override fun checkAnswer(questionPage: QuestionPage) {
                // Hides the keyboard first, so the checked answer is not left with an open input.
                hideKeyboard()
                paperListener.checkAnswer(questionPage)
            }

            override fun playVideo(question: Question) {
                // Stops guide and comment audio before the paper opens the video; gotoExperiment
                // does the same.
                pause()
                paperListener.playVideo(question)
            }

            override fun onSlideImage(images: List<AnswerImage>, at: Int, imageType: ImageType) {
                delegate.onSlideImage(images, at, imageType)
            }

            override fun onClickImage(
                images: List<AnswerImage>,
                at: Int,
                imageType: ImageType,
                imageView: View,
            ) {
                delegate.onClickImage(images, at, imageType, imageView)
            }

            override fun onRetryUpload(image: AnswerImage) {
                delegate.onRetryUpload(image)
            }

            override fun onDeleteImage(image: AnswerImage) {
                delegate.onDeleteImage(image)
            }

            override fun onAlbumUpload() {
                delegate.onAlbumUpload()
            }

            override fun onCameraUpload() {
                delegate.onCameraUpload()
            }

            override fun onShowAnswer(questionPage: QuestionPage) {
                delegate.onShowAnswer(questionPage)
            }

            override fun onSubQuestionLayerTouchEvent(
                touchEvent: SubQuestionLayerTouchEvent,
                layerHeight: Int,
                isAllQuestionVisible: Boolean,
            ) {
                delegate.onSubQuestionLayerTouchEvent(
                    touchEvent,
                    layerHeight, isAllQuestionVisible
                )
            }

            override fun gotoExperiment(nobookExperiment: NobookExperiment, url: String) {
                pause()
                paperListener.gotoExperiment(nobookExperiment, url)
            }

            override fun submitSubjectingResult(
                questionPage: QuestionPage,
                isRight: Boolean,
                answerId: String?,
            ) {
                delegate.submitSubjectingResult(questionPage, isRight, answerId)
            }

            override fun onExposureAudio(audioComment: AudioComment) {
                paperListener.onExposureAudio(audioComment)
            }

            override fun sendAudioMonitor(
                status: Int,
                questionNode: QuestionWithUserResultNode,
                costTime: Long,
                t: Throwable?,
            ) {
                delegate.sendAudioMonitor(status, questionNode, costTime, t)
            }

            override fun onActionAudioWidget(isDrag: Boolean) {
                paperListener.onActionAudioWidget(isDrag)
            }

            override fun onPermissionDenied(permission: String) {
                delegate.onPermissionDenied(permission)
            }

            override fun onPlayAudio(audioComment: AudioComment) {
                paperListener.onPlayAudio(audioComment)
            }
        }
    }

    /**
     * Tapping empty page area closes the keyboard; the init block registers this listener on the
     * page itself.
     */
    val itemClickListener = OnClickListener { hideKeyboard() }

    init {
        setOnClickListener(itemClickListener)
        // The page can take focus itself, so clearFocus on an input leaves focus on the page
        // rather than on another field.
        isFocusable = true
        isFocusableInTouchMode = true
    }

    /**
     * Last selection state; onPageSelected ignores calls that repeat it.
     */
    private var pageSelected = false
    open fun onScrollChanged(scrollY: Int) {
        audioLayout?.run {
            if (visibility == View.VISIBLE) {
                // For the first 44 dp the strip moves up with the content, then it stays 44 dp up
                // with its shadow shown. At 3x density (132 px), scrollY 50 gives translationY -50
                // and no shadow; scrollY 200 gives -132 and the shadow.
                if (scrollY <= context.dip(44)) {
                    translationY = -scrollY.toFloat()
                    audioLayoutShadow!!.visibility = View.INVISIBLE
                } else {
                    translationY = -context.dip(44).toFloat()
                    audioLayoutShadow!!.visibility = View.VISIBLE
                }
            }
        }
    }

    /**
     * Fields are set before the two calls below because both read questionPage and
     * questionCorrectInfo.
     */
    open fun setData(questionPage: QuestionPage, showAnswer: Boolean) {
        this.showAnswer = showAnswer
        this.questionPage = questionPage
        this.questionCorrectInfo = questionPage.questionCorrectInfo
        this.mQuestionNode = questionPage.questionCorrectInfo.questionNode
        showAudioView(questionPage.examId, questionPage.eaCDNPrefix, questionPage.examType)
        initCheckAnswerLayout()

    }

    /**
     * 展示问题的语音引导
     */
    open fun showAudioView(
        examId: String,
        eaCDNPrefix: String,
        examType: Int,
    ) {
        val audio = questionCorrectInfo.questionMeta.audio
        // Without guide audio the strip reserves no space and any strip already inflated is
        // hidden.
        if (audio.isNullOrEmpty()) {
            audioSpaceHeight = 0
            audioLayout?.visibility = View.GONE
            return
        }
        val audioTopHeight = if (!showAnswer) 80 else 96
        audioSpaceHeight = context.dip(audioTopHeight)
        audioLayout?.run {
            // The tag holds the showAnswer value the strip was inflated for; the two modes use
            // different layouts, so a mismatch destroys the player and removes the strip so that a
            // new one is inflated below. A match only resets the scroll offset and shows it again.
            if (tag != showAnswer) {
                audioView!!.destroy()
                removeView(audioLayout)
                audioLayout = null
                audioView = null
            } else {
                translationY = 0f
                visibility = View.VISIBLE
            }
        }

        if (audioLayout == null) {
            val layoutId = if (!showAnswer) {
                R.layout.question_layout_audio
            } else {
                R.layout.question_layout_analysis_audio
            }
            val view = LayoutInflater.from(context).inflate(layoutId, this, false)
            audioLayout = view
            audioView = view.findViewById(R.id.audioView)
            audioLayoutShadow = view.findViewById(R.id.audioLayoutShadow)
            // Index 1 places the strip just after the first child, which puts it above that child
            // in drawing order.
            addView(view, 1)
            audioView!!.audioListener = object : AbsAudioView.AudioListener {
                override fun onPlay() {
                    // Starting guide audio stops any comment audio.
                    audioPlayStartTime = SystemClock.uptimeMillis()
                    stopCommentAudio()
                }

                override fun onPlayerStateSuccess() {
                    // Status 1 is used here for guide audio, while comment audio reports status 2;
                    // the cost is the time since onPlay.
                    proxyPaperListener.sendAudioMonitor(
                        1, mQuestionNode,
                        SystemClock.uptimeMillis() - audioPlayStartTime
                    )
                }

                override fun onPlayerStateError(throwable: Throwable) {
                    proxyPaperListener.sendAudioMonitor(
                        1, mQuestionNode,
                        SystemClock.uptimeMillis() - audioPlayStartTime, throwable
                    )
                }
            }
            // Records the mode so the next showAudioView can decide whether to reuse this strip.
            view.tag = showAnswer
        }
        // Runs for a reused strip too, so the audio view always holds the current question's meta.
        audioView!!.setData(examId, eaCDNPrefix, questionCorrectInfo.questionMeta, examType)
    }

    fun onPageSelected(isSelected: Boolean) {
        // Repeated calls with the same state do nothing, so the listener is never added twice or
        // removed twice.
        if (pageSelected == isSelected) {
            return
        }
        pageSelected = isSelected
        if (audioLayout?.visibility == View.VISIBLE) {
            // The guide player is told only when the strip is shown; a hidden strip keeps its
            // state.
            audioView!!.onPageSelected(isSelected)
        }
        if (isSelected) {
            // Keyboard tracking runs only while the page is selected, which keeps hidden pages
            // from changing mSoftKeyBoardShow.
            viewTreeObserver.addOnGlobalLayoutListener(mOnGlobalLayoutListener)
        } else {
            viewTreeObserver.removeOnGlobalLayoutListener(mOnGlobalLayoutListener)
            clearFocus()

            // On leaving the page, entries keyed by the vid of the node's video, of its experiment
            // video and of each sub node's experiment video are removed from the current user's
            // store. apply writes them asynchronously.
            val edit = QuestionSPHelper.getCurrentUserEditor(context)
            mQuestionNode.video?.vid?.let { edit.remove(it) }
            mQuestionNode.nobookExperiment?.video?.vid?.let { edit.remove(it) }
            mQuestionNode.questionNodes.forEach {
                it.nobookExperiment?.video?.vid?.let { edit.remove(it) }
            }
            edit.apply()

            stopCommentAudio()
        }
    }

    fun pause() {
        audioView?.pauseAudio()
        stopCommentAudio()
    }

    /**
     * The engine is released asynchronously and set to null, so a later playCommentAudio builds a
     * new one.
     */
    open fun destroy() {
        audioView?.destroy()
        commentMediaPlayer?.releaseAsync()
        commentMediaPlayer = null
    }

    /**
     * PAUSED is reported only after some comment has been played, since audioComment stays null
     * until then.
     */
    override fun pauseAudio() {
        commentMediaPlayer?.pause()
        audioComment?.let {
            audioCallback?.onUpdateAudioPlayState(AudioPlayState.PAUSED, it)
        }
    }

    override fun resumeAudio() {
        commentMediaPlayer?.play()
    }

    /**
     * 0 when no comment engine exists.
     */
    override val curPlaybackTime: Int
        get() = commentMediaPlayer?.currentPlaybackTime ?: 0

    override val isPlayable: Boolean
        get() {
            return commentMediaPlayer?.loadState == TTVideoEngine.LOAD_STATE_PLAYABLE
        }

    /**
     * The engine is reused only for the same comment while one exists; any other comment releases
     * the old engine and builds a new one with its own listener. Playback then starts at
     * startTime, and the comment is stored last so the next call can compare against it.
     */
    override fun playCommentAudio(audioComment: AudioComment, startTime: Int) {
        commentMediaPlayer?.stop()
        if (this.audioComment != audioComment || this.commentMediaPlayer == null) {
            this.commentMediaPlayer?.releaseAsync()
            val startLoadStamp = SystemClock.uptimeMillis()
            val ttNetListener = TTVideoEngine.mNetworkRTTLevelListener
            val engine = TTVideoEngine(context.applicationContext, 0)
            // Outside the online configuration, engine logging is turned on.
            if (!QuestionConfiguration.online) {
                TTVideoEngineLog.turnOn(1, 1)
                engine.setIntOption(400, 1)
            }
            engine.setIntOption(28, 2)
            engine.setIntOption(160, 1)
            engine.setIntOption(21, 1)
            engine.setNetworkClient(QuestionConfiguration.playerNetClient)
            engine.setListener(object : DefaultVideoEngineListener() {
                // The listener closes over this call's audioComment, so every state it reports
                // names the comment the engine was built for.
                override fun onLoadStateChanged(engine: TTVideoEngine?, loadState: Int) {
                    when (loadState) {
                        TTVideoEngine.LOAD_STATE_PLAYABLE -> {
                            commentView?.updatePlayIcon(AudioPlayState.PLAYING)
                            audioCallback?.onUpdateAudioPlayState(
                                AudioPlayState.PLAYING,
                                audioComment
                            )
                        }
                        TTVideoEngine.LOAD_STATE_STALLED -> {
                            commentView?.updatePlayIcon(AudioPlayState.PREPARING)
                            audioCallback?.onUpdateAudioPlayState(
                                AudioPlayState.PREPARING,
                                audioComment
                            )
                        }
                        else -> {
                        }
                    }
                }

                override fun onPrepared(engine: TTVideoEngine?) {
                    commentView?.updatePlayIcon(AudioPlayState.PLAYING)
                    audioCallback?.onUpdateAudioPlayState(
                        AudioPlayState.PLAYING,
                        audioComment
                    )
                    // Status 2 marks comment audio; the cost is measured from when the engine was
                    // built.
                    proxyPaperListener.sendAudioMonitor(
                        2,
                        mQuestionNode,
                        SystemClock.uptimeMillis() - startLoadStamp
                    )
                }

                override fun onCompletion(engine: TTVideoEngine) {
                    // The icon returns to idle while the callback gets COMPLETED, so listeners can
                    // tell a finished comment from a stopped one.
                    commentView?.updatePlayIcon(AudioPlayState.IDLE)
                    audioCallback?.onUpdateAudioPlayState(
                        AudioPlayState.COMPLETED,
                        audioComment
                    )
                }

                override fun onError(error: Error) {
                    commentView?.updatePlayIcon(AudioPlayState.IDLE)
                    audioCallback?.onUpdateAudioPlayState(
                        AudioPlayState.IDLE,
                        audioComment
                    )
                    proxyPaperListener.sendAudioMonitor(
                        2,
                        mQuestionNode,
                        SystemClock.uptimeMillis() - startLoadStamp,
                        Throwable(error.toString())
                    )
                }
            })
            onSetVideoSource(engine, audioComment)
            this.commentMediaPlayer = engine
        }
        // After the stop above, a reused engine that had already loaded still reports playable and
        // can show PLAYING at once; a new engine starts in PREPARING until its listener reports a
        // state.
        if (commentMediaPlayer!!.loadState == TTVideoEngine.LOAD_STATE_PLAYABLE) {
            //有缓存
            commentView?.updatePlayIcon(AudioPlayState.PLAYING)
            audioCallback?.onUpdateAudioPlayState(AudioPlayState.PLAYING, audioComment)
        } else { // 需要加载
            commentView?.updatePlayIcon(AudioPlayState.PREPARING)
            audioCallback?.onUpdateAudioPlayState(AudioPlayState.PREPARING, audioComment)
        }
        commentMediaPlayer!!.setStartTime(startTime)
        commentMediaPlayer!!.play()
        proxyPaperListener.onPlayAudio(audioComment)
        // Stored after play so that a replay of the same comment finds the existing engine.
        this.audioComment = audioComment
    }

    /**
     * Subclasses can change where comment audio comes from; here audioId is used for both the data
     * source and the video id.
     */
    open fun onSetVideoSource(player: TTVideoEngine, audioComment: AudioComment) {
        val rcode = VideoDataSource(audioComment.audioId)
        player.setDataSource(rcode)
        player.setVideoID(audioComment.audioId)
    }

    /**
     * Reports IDLE for the last comment, if any, and drops the commentView reference, so later
     * engine callbacks no longer change its icon.
     */
    override fun stopCommentAudio() {
        commentMediaPlayer?.stop()
        commentView?.updatePlayIcon(AudioPlayState.IDLE)
        audioComment?.let {
            audioCallback?.onUpdateAudioPlayState(AudioPlayState.IDLE, it)
        }
        commentView = null
    }

    open fun initCheckAnswerLayout() {
        // Only exam types 1000 and 2001 get a check-answer view. Because a ViewStub can be
        // inflated only once, the view is kept and reused on later setData calls.
        when (questionPage.examType) {
            1000, 2001 -> {
                if (checkAnswerLayout == null) {
                    checkAnswerLayout = findViewById<ViewStub>(R.id.checkAnswerViewStub).inflate() as AbsCheckAnswerView
                }
                setCheckAnswerData()
            }
        }
    }

    open fun setCheckAnswerData() {
        // Passes the proxy, so check-answer clicks also hide the keyboard and are forwarded
        // through it.
        this.checkAnswerLayout?.setData(questionPage, showAnswer, proxyPaperListener)
    }

    override fun registerCallback(audioCallback: IAudioEngineCallback) {
        this.audioCallback = audioCallback
    }

    /**
     * Ignored when no comment engine exists.
     */
    override fun seekCommentTo(msec: Int, listener: SeekCompletionListener?) {
        commentMediaPlayer?.seekTo(msec, listener)
    }

    /**
     * No-op here; the proxy calls it to scroll to a sub question within the page.
     */
    open fun gotoQuestion(subIndex: Int, smoothScroll: Boolean) {}

    private fun onShowAnswer() {
        questionPage.showAnswer = true
        questionCorrectInfo.restoreUserAnswer()
        hideKeyboard()
        setData(questionPage, true)
        checkAnswerLayout!!.visibility = View.GONE
        proxyPaperListener.onShowAnswer(questionPage)
    }

    open fun checkAnswer() {
        hideKeyboard()
        proxyPaperListener.checkAnswer(questionPage)
    }

    fun hideKeyboard() {
        // Does nothing unless the keyboard is known to be up. The cast needs the view's context to
        // be an Activity.
        if (!mSoftKeyBoardShow) {
            return
        }
        mSoftKeyBoardShow = false
        clearFocus()
        KeyboardUtils.hideKeyboard(context as Activity)
    }


    /**
     * Empty here; onUploadFinished passes finished uploads to it as well.
     */
    open fun onNewPicAdded(answerImage: AnswerImage) {
    }

    /**
     * The upload of a picture ended (its upload status and key are set): the page updates the
     * picture it already shows, as onNewPicAdded does for a known image id.
     */
    open fun onUploadFinished(answerImage: AnswerImage) {
        onNewPicAdded(answerImage)
    }

    open fun setQuestionRecyclerPool(recycledViewPool: RecyclerView.RecycledViewPool) {
    }

    /**
     * Treats more than 100 px between the root view's height and the bottom of the visible window
     * frame as an open keyboard. With a root of 2400 px and a frame bottom of 1500 px, keyHeight
     * is 900 and the flag is set; when the bottom returns to 2400 the height is 0 and the flag
     * clears.
     */
    private val mOnGlobalLayoutListener: ViewTreeObserver.OnGlobalLayoutListener =
        object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                val r = Rect()
                this@BaseQuestionPageView.getWindowVisibleDisplayFrame(r)
                val screenHeight = this@BaseQuestionPageView.rootView.height
                val keyHeight = screenHeight - r.bottom
                if (keyHeight > 100) {
                    mSoftKeyBoardShow = true
                }
                // Focus is cleared only on the change from shown to hidden, not on every layout
                // pass while the keyboard is closed.
                if (mSoftKeyBoardShow && keyHeight <= 100) {
                    mSoftKeyBoardShow = false
                    clearFocus()
                }
            }
        }

}
