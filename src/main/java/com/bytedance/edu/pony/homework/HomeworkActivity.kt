/*
 * Runs one homework session: loads questions one at a time through HomeWorkViewModel, shows them
 * in a pager whose adapter calls back into this activity through QuestionPaperListener, checks and
 * submits answers, and routes to the result page after the last one. onCreate reads the intent
 * into the view model, registers LiveData observers, and may play a looping Lottie loading overlay
 * the first time a user opens a given lesson. Each new question list updates the progress views,
 * the tracking extras and the HomeworkTimer, whose start, pause and resume calls follow loading,
 * submission, backgrounding and exit. HomeworkSaver restores a draft when questions arrive, saves
 * it on a confirmed exit and removes it after a direct submit. Two companion hooks wrap
 * onRestoreInstanceState and onStop and then call the matching ___twin___ method.
 */
package com.bytedance.edu.pony.homework

import android.animation.Animator
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewStub
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.RelativeLayout
import androidx.activity.viewModels
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieComposition
import com.airbnb.lottie.LottieCompositionFactory
import com.airbnb.lottie.RenderMode
import com.bytedance.common.utility.Logger
import com.bytedance.edu.common.question.adapter.EAIQuestionPaperAdapter
import com.bytedance.edu.common.question.api.AnswerImage
import com.bytedance.edu.common.question.api.AudioComment
import com.bytedance.edu.common.question.api.NobookExperiment
import com.bytedance.edu.common.question.api.Question
import com.bytedance.edu.common.question.api.QuestionWithUserResultNode
import com.bytedance.edu.common.question.entity.QuestionPage
import com.bytedance.edu.common.question.permission.PermissionsManager
import com.bytedance.edu.common.question.util.IMediaDepend
import com.bytedance.edu.common.question.util.ImageType
import com.bytedance.edu.common.question.util.KeyboardUtils
import com.bytedance.edu.common.question.util.QuestionPaperListener
import com.bytedance.edu.common.question.util.SubQuestionLayerTouchEvent
import com.bytedance.edu.common.question.util.UploadImageHelper
import com.bytedance.edu.common.question.widget.BaseQuestionPageView
import com.bytedance.edu.pony.homework.R
import com.bytedance.edu.pony.homework.utils.AudioPlayStateSp
import com.bytedance.edu.pony.homework.utils.HomeworkSaver
import com.bytedance.edu.pony.homework.utils.HomeworkSp
import com.bytedance.edu.pony.homework.viewmodel.HomeWorkViewModel
import com.bytedance.edu.pony.homework.widgets.CustomProgressView
import com.bytedance.edu.pony.homework.widgets.FixDirectionViewPager
import com.bytedance.edu.pony.homework.widgets.HomeWorkProgressBar
import com.bytedance.edu.pony.homework.widgets.HomeworkNestedLayout
import com.bytedance.edu.pony.homework.widgets.LightningProgressView
import com.bytedance.edu.pony.utils.AppUtilsCenter
import com.bytedance.edu.pony.utils.ImmersedStatusBarUtils
import com.bytedance.edu.pony.utils.KeyboardUtil
import com.bytedance.edu.pony.utils.gone
import com.bytedance.edu.pony.utils.visible
import com.bytedance.edu.pony.utils.animation.dsl.SpringInterpolator
import com.bytedance.edu.pony.utils.system.StayTimeCalculator
import com.bytedance.edu.pony.utils.ui.UiUtil
import com.bytedance.em.lib.common.status.LoadingStatus
import com.bytedance.news.common.service.manager.ServiceManager
import com.bytedance.pony.guix.dialog.AlertDialog
import com.bytedance.pony.guix.toast.ToastUtil
import com.bytedance.pony.guix.widgets.CommonTitleBar
import com.bytedance.pony.module.service.IImageviewerService
import com.bytedance.pony.xspace.account.AccountProvider
import com.bytedance.pony.xspace.mvvm.BaseActivity
import com.bytedance.pony.xspace.network.rpc.common.toLessonVersion
import com.bytedance.pony.xspace.tracker.AutoReportMode
import com.bytedance.pony.xspace.tracker.PageTrackConfig
import com.bytedance.pony.xspace.tracker.Tracker
import com.bytedance.pony.xspace.tracker.withClickTracker
import com.bytedance.pony.xspace.widgets.EmptyAnimationListener
import com.bytedance.router.SmartRouter
import com.bytedance.sysoptimizer.BadParcelableCrashOptimizer
import com.bytedance.sysoptimizer.EnterTransitionCrashOptimizer
import me.ele.lancet.base.Scope
import me.ele.lancet.base.annotations.Insert
import me.ele.lancet.base.annotations.TargetClass
import java.util.Random
import kotlin.math.pow

/**
 * Receives answer, image, audio and navigation callbacks from the question pages because initView
 * sets this activity as the adapter's mPaperListener.
 */
class HomeworkActivity : BaseActivity(), QuestionPaperListener {
    lateinit var adapter: EAIQuestionPaperAdapter
    /**
     * The view model holds the ids, question list, loading status and teacher stickers, and it
     * outlives configuration changes; every observer registered in initData reads from it.
     */
    internal val mHomeWorkViewModel by viewModels<HomeWorkViewModel> {
        ViewModelProvider.AndroidViewModelFactory(application)
    }
    private val uploadImageHelper by lazy {
        UploadImageHelper()
    }

    /**
     * Lazy so that the view model already exists when the saver is built; it restores, saves and
     * removes the draft at the points noted below.
     */
    private val homeworkSaver by lazy {
        HomeworkSaver(mHomeWorkViewModel)
    }

    /**
     * Started in onCreate and stopped in onDestroy; its start time marks where each question
     * begins for the drag-layer tracking.
     */
    private val stayTimeCalculator by lazy {
        StayTimeCalculator()
    }
    /**
     * Created in initTimer, which runs inside initData, so any timer call made before onCreate
     * reaches initData would fail on this lateinit.
     */
    private lateinit var homeworkTimer: HomeworkTimer
    /**
     * Set only after onCameraUpload has launched the camera; onActivityResult reads it.
     */
    private var cameraHasInit = false
    /**
     * Decides whether teacher stickers are preloaded, since the feedback animations are only
     * fetched for objective questions.
     */
    private var currentQuestionIsObjective = true

    /**
     * Filled asynchronously by preLoadLottie; both stay null until a download finishes or when the
     * view model has no stickers of that kind.
     */
    var negativeComposition: LottieComposition? = null
    var positiveComposition: LottieComposition? = null

    /**
     * Chooses the tracking page name; isInAnalysis is public and is reset to false each time a new
     * question arrives.
     */
    override fun providePageName(): String = if (isInAnalysis)
        "analysis_in_answer"
    else
        "answer_page_after_class"

    /**
     * Adds the view model's ids to every tracked event on this page, so initData must have run
     * before tracking reads the config.
     */
    override fun initPageTrackConfig(): PageTrackConfig =
        super.initPageTrackConfig().withCommonPageExtras(
            "course_id" to mHomeWorkViewModel.courseId,
            "lesson_id" to mHomeWorkViewModel.lessonId,
            "lesson_type" to mHomeWorkViewModel.lessonType,
            "module_id" to mHomeWorkViewModel.homeworkId,
            "lesson_group_id" to mHomeWorkViewModel.lessonGroupId,
        )

    override fun provideAutoReportMode(): AutoReportMode = AutoReportMode.None

    /**
     * Also selects the click label in gotoNextQuestion and the page name above.
     */
    var isInAnalysis: Boolean = false

    /**
     * Timestamp of the last accepted click used by disableClick; a rejected click does not move
     * it.
     */
    private var lastClickTime: Long = 0

    /**
     * Captured on DragStart and read back on the matching drag end to report the start height,
     * offset and duration.
     */
    private var layerDragStartHeight: Int = 0
    private var layerDragStartDuration: Long = 0
    private var layerDragStartTime: Long = 0
    /**
     * Refreshed for each new question so drag events report times relative to that question.
     */
    private var questionStartTime: Long = 0

    /**
     * Makes sure the sticker preload runs once per activity, whichever of the two triggers in
     * initData comes first.
     */
    private var teacherStickerCached: Boolean = false

    /**
     * Keeps the one-time first-question setup in startTimer from running again.
     */
    private var hasTimerStarted = false

    override fun activityOnForeground() {
        trackEnterPage(true, mapOf())
    }

    /**
     * Pauses the homework timer while the app is in the background and resumes it on return, but
     * not on the foreground event of an app launch.
     */
    private val appStatusChangedListener: AppUtilsCenter.OnAppStatusChangedListener =
        object : AppUtilsCenter.OnAppStatusChangedListener {
            override fun onForeground(activity: Activity, isAppLaunch: Boolean) {
                if (isAppLaunch) return
                homeworkTimer.resume()
            }

            override fun onBackground() {
                homeworkTimer.pause()
            }
        }

    /**
     * Order matters: HomeworkSp must be initialized before it is read, and initData must fill the
     * view model ids before the first-visit key below is built from them.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.homework_activity)
        ImmersedStatusBarUtils.enableTransparentStatusBar(this)

        HomeworkSp.init(this)
        initData()
        // The key is the user id text followed by the lesson group id for lightning lessons or the
        // lesson id otherwise; with user 42 and lesson 7 it is "427". On a first visit the overlay
        // plays; otherwise lottieLoadNum becomes 1 so the checks that wait for one finished loop
        // pass at once.
        if (!HomeworkSp.getBoolean(
                "${AccountProvider.getUserId() ?: ""}" + if (isLightning())
                    mHomeWorkViewModel.lessonGroupId.toString()
                else mHomeWorkViewModel.lessonId.toString(),
                false
            )
        ) loadLottie() else ++lottieLoadNum
        initView()
        // The question and sticker requests are made after initView, so the adapter used by the
        // list observer already exists when their results arrive.
        mHomeWorkViewModel.getHomeworkQuestion()
        mHomeWorkViewModel.getTeacherSticker(this)
        findViewById<CommonTitleBar>(R.id.title_bar).setBackClickListener {
            onBackPressed()
        }
        // Registered here and unregistered in onDestroy so the listener does not outlive the
        // activity.
        AppUtilsCenter.registerAppStatusListener(appStatusChangedListener)
        stayTimeCalculator.start()
    }

    /**
     * Non-null only when loadLottie ran; stopLoading and the delay in the question observer both
     * allow for null.
     */
    internal var loadingLottie: LottieAnimationView? = null
    /**
     * Counts loops that have finished, plus a cancel made by stopLoading; a value above zero means
     * the overlay has shown at least once.
     */
    internal var lottieLoadNum = 0
    internal var startTimerPending = false
    private var onBackPressing = false

    /**
     * Inflates and plays the first-visit loading animation and keeps it looping until a load
     * result exists and at least one loop has completed.
     */
    private fun loadLottie() {
        findViewById<RelativeLayout>(R.id.lottie_loading_parent).visibility = View.VISIBLE
        val root = findViewById<ViewStub>(R.id.stub_lottie_loading).inflate()
        val titleBar = root.findViewById<CommonTitleBar>(R.id.lottie_title_bar)
        val title = root.findViewById<AppCompatTextView>(R.id.homework_tv_title)
        val subtitle = root.findViewById<AppCompatTextView>(R.id.homework_tv_subtitle)
        loadingLottie =
            root.findViewById(R.id.lottie_loading)
        // Forces software rendering of the animation only on API level N.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N) {
            loadingLottie?.setRenderMode(RenderMode.SOFTWARE)
        }
        titleBar.adjustStatusBar()
        titleBar.setBackgroundColorInt(R.color.transparent)
        // This back button calls the base onBackPressed, so it leaves without the confirmation
        // dialog or a draft save.
        titleBar.setBackClickListener {
            super.onBackPressed()
        }
        // Writes the same key that onCreate checked, so the overlay plays only on the first visit
        // for this user and lesson.
        HomeworkSp.putBoolean(
            "${AccountProvider.getUserId() ?: ""}" + if (isLightning())
                mHomeWorkViewModel.lessonGroupId.toString()
            else mHomeWorkViewModel.lessonId.toString(),
            true
        )

        loadingLottie?.playAnimation()
        // Repeats effectively without end; the update listener below ends the loop.
        loadingLottie?.repeatCount = Integer.MAX_VALUE
        loadingLottie?.addAnimatorListener(object : EmptyAnimationListener() {
            // Each completed loop counts; if the view model reports the question count and it is
            // zero, there is nothing to answer and the activity closes with RESULT_OK.
            override fun onAnimationRepeat(animation: Animator?) {
                ++lottieLoadNum
                if (mHomeWorkViewModel.questionNumLiveData.value == true && mHomeWorkViewModel.maxQuestionNum == 0) {
                    setResult(Activity.RESULT_OK)
                    finish()
                }
            }
        })

        // Runs on every frame and hides the overlay once loading has left LOAD_START and one loop
        // has finished, then starts the timer; removing the listeners first stops the repeat
        // handler from acting again.
        loadingLottie?.addAnimatorUpdateListener {
            if (mHomeWorkViewModel.mLoadingStatus.value != null
                && mHomeWorkViewModel.mLoadingStatus.value?.status != LoadingStatus.LOAD_START
                && lottieLoadNum > 0
            ) {
                loadingLottie?.removeAllAnimatorListeners()
                findViewById<RelativeLayout>(R.id.lottie_loading_parent).gone()
                startTimer()
                loadingLottie?.cancelAnimation()
            }
        }
        (title.layoutParams as FrameLayout.LayoutParams).topMargin =
            (UiUtil.getScreenHeight(this) * 118F / 812).toInt()
        (subtitle.layoutParams as FrameLayout.LayoutParams).topMargin =
            (UiUtil.getScreenHeight(this) * 162F / 812).toInt()
    }

    /**
     * The first call starts the whole-homework timer only when the list holds one question,
     * meaning the first question, and marks that question's start; every call resumes the timer.
     */
    internal fun startTimer() {
        if (!hasTimerStarted) {
            hasTimerStarted = true
            if (mHomeWorkViewModel.questionList.size == 1) {
                homeworkTimer.start(mHomeWorkViewModel.homeworkId)
            }
            homeworkTimer.recordQuestionStart()
        }
        homeworkTimer.resume()
    }

    /**
     * Copies the launch extras into the view model, with 0 or an empty string when an extra is
     * missing, then creates the timer and registers all observers.
     */
    private fun initData() {
        mHomeWorkViewModel.init(
            intent.getLongExtra("course_id", 0),
            intent.getLongExtra("lesson_group_id", 0),
            intent.getLongExtra("lesson_id", 0),
            intent.getLongExtra("homework_id", 0),
            intent.getLongExtra("teacher_id", 0),
            intent.getStringExtra("lesson_type").orEmpty(),
            intent.getStringExtra("data_format_version").orEmpty(),
        )
        mHomeWorkViewModel.preReview = intent.getIntExtra("pre_review", 0) == 1
        initTimer()

        // Covers the case where the question count arrives after the overlay loop has finished;
        // with no questions the activity closes with RESULT_OK.
        mHomeWorkViewModel.questionNumLiveData.observe(this) {
            if (lottieLoadNum > 0 && mHomeWorkViewModel.maxQuestionNum == 0) {
                setResult(Activity.RESULT_OK)
                finish()
            }
        }
        // The list grows by one question per request and its last item is the question now shown;
        // the draft is restored before the adapter receives the data.
        mHomeWorkViewModel.questionListData.observe(this) {
            val questionInfo = it.last()
            homeworkSaver.restoreDraft()
            adapter.setData("11", "https://qb-oss.example/", it)
            // Lightning lessons show their own progress view, sized by maxQuestionNum, and drop
            // both animated bars when there are two questions or fewer; other lessons use
            // minQuestionNum. The index passed is position minus 1 because positions start at 1.
            if (isLightning()) {
                findViewById<HomeWorkProgressBar>(R.id.homework_progress_bar).setWhichQuestion(
                    questionInfo.questionNode.question.position,
                    mHomeWorkViewModel.maxQuestionNum
                )
                if (mHomeWorkViewModel.maxQuestionNum <= 2) {
                    findViewById<CustomProgressView>(R.id.animator_progress).gone()
                    findViewById<LightningProgressView>(R.id.lightning_animator_progress).gone()
                    findViewById<AppCompatImageView>(R.id.backgroundView).setImageResource(R.drawable.howmwork__page_bg_little)
                } else {
                    findViewById<CustomProgressView>(R.id.animator_progress).gone()
                    findViewById<LightningProgressView>(R.id.lightning_animator_progress).visible()
                    findViewById<LightningProgressView>(R.id.lightning_animator_progress).setMinTotalProgress(
                        mHomeWorkViewModel.maxQuestionNum
                    )
                    findViewById<LightningProgressView>(R.id.lightning_animator_progress).updateProgress(
                        mHomeWorkViewModel.answerStateList,
                        questionInfo.questionNode.question.position - 1
                    )
                }
            } else {
                findViewById<LightningProgressView>(R.id.lightning_animator_progress).gone()
                findViewById<CustomProgressView>(R.id.animator_progress).visible()
                findViewById<CustomProgressView>(R.id.animator_progress).setMinTotalProgress(
                    mHomeWorkViewModel.minQuestionNum
                )
                findViewById<HomeWorkProgressBar>(R.id.homework_progress_bar).setWhichQuestion(
                    questionInfo.questionNode.question.position,
                    mHomeWorkViewModel.minQuestionNum
                )
                findViewById<CustomProgressView>(R.id.animator_progress).updateProgress(
                    mHomeWorkViewModel.answerStateList,
                    questionInfo.questionNode.question.position - 1
                )
            }
            // While the overlay is visible the timer start is left to the overlay's update
            // listener.
            val isLoading = findViewById<RelativeLayout>(R.id.lottie_loading_parent).visibility == View.VISIBLE
            if (!isLoading)
                startTimer()
            else {
                // 加载动画仍在显示，记录计时待启动
                startTimerPending = true
            }
            // From the second question on, the pager moves one page forward without animation, and
            // the question start is recorded here because startTimer only does that on its first
            // call.
            if (it.size > 1) {
                findViewById<FixDirectionViewPager>(R.id.viewPager).setCurrentItem(
                    findViewById<FixDirectionViewPager>(R.id.viewPager).currentItem + 1,
                    false
                )
                homeworkTimer.recordQuestionStart()
            }
            questionStartTime = stayTimeCalculator.getStartTime()
            isInAnalysis = false
            // Replaces the per-question tracking extras and clears the result and choice values
            // left by the previous question before the enter-page event is reported.
            pageTrackConfig.commonPageExtras.also {
                it["question_id"] = questionInfo.questionNode.questionId
                it["question_rank"] = questionInfo.questionNode.position
                it["question_type"] =
                    parseQuestionType(questionInfo.questionNode.questionType)
                it["question_type_1"] = questionInfo.questionNode.questionType
                it["question_type_2"] = questionInfo.questionNode.questionTeachType
                it.remove("correct_status")
                it.remove("choice_option")
            }
            reportEnterPage()
            currentQuestionIsObjective = questionInfo.questionNode.isObjective
            // Stickers are preloaded on the first objective question; if the sticker request has
            // not finished yet, the teacherStickerRequested observer does it later.
            if (currentQuestionIsObjective && !teacherStickerCached) {
                preLoadLottie()
                teacherStickerCached = true
            }
            // A fallback that ends the overlay after one animation duration, or 5000 ms without an
            // overlay, even if the update listener has not hidden it.
            findViewById<RelativeLayout>(R.id.lottie_loading_parent)
                .postDelayed({ stopLoading() }, loadingLottie?.duration ?: 5000L)
        }
        mHomeWorkViewModel.submitHomeworkLiveData.observe(this, HomeworkActivityInitDataObserver<Unit>(this))
        mHomeWorkViewModel.mLoadingStatus.observe(this, HomeworkActivityLoadingStatusObserver<Unit>(this))
        // The second trigger for the sticker preload, used when the sticker list arrives after an
        // objective question is already shown.
        mHomeWorkViewModel.teacherStickerRequested.observe(this) {
            if (it == true && !teacherStickerCached && currentQuestionIsObjective) {
                preLoadLottie()
                teacherStickerCached = true
            }
        }

        if (mHomeWorkViewModel.preReview) {
            findViewById<HomeworkNestedLayout>(R.id.homeworkNestedLayout).hideProgress()
        }
    }

    /**
     * Each tick of the timer writes the elapsed time into the progress bar.
     */
    private fun initTimer() {
        homeworkTimer = HomeworkTimer()
        homeworkTimer.register(object : HomeworkTimer.TimerListener {
            override fun onUpdate(costTime: Long) {
                findViewById<HomeWorkProgressBar>(R.id.homework_progress_bar).setElapseTime(costTime)
            }
        })
    }

    /**
     * Builds the question adapter and connects it to the pager; selecting a page tells the
     * adapter, and any scroll state change hides the soft keyboard.
     */
    private fun initView() {
        adapter = EAIQuestionPaperAdapter(2001)
        adapter.mPaperListener = this
        findViewById<FixDirectionViewPager>(R.id.viewPager).addOnPageChangeListener(object :
            ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            override fun onPageSelected(position: Int) {
                adapter.onPageSelected(position)
                val progressBar = findViewById<HomeWorkProgressBar>(R.id.homework_progress_bar)
                progressBar.setBackground(resources.getDrawable(R.color.transparent))
            }

            override fun onPageScrollStateChanged(state: Int) {
                KeyboardUtils.hideKeyboard(this@HomeworkActivity)
            }
        })
        findViewById<FixDirectionViewPager>(R.id.viewPager).adapter = adapter
    }

    /**
     * Scrolls the question content so the reference answer comes into view, unless the exit dialog
     * is open or no question or answer layout exists.
     */
    internal fun scrollToAnalysisArea() {
        if (onBackPressing) return
        val question = mHomeWorkViewModel.questionList.lastOrNull() ?: return
        val nestedChild = if (question.questionMeta.hasSubQuestion())
            findViewById<HomeworkNestedLayout>(R.id.homeworkNestedLayout).findViewById<RecyclerView>(R.id.readingSubQuestionRV)
        else
            findViewById<HomeworkNestedLayout>(R.id.homeworkNestedLayout).getRecyclerView()
        if (nestedChild == null) return

        val answer = nestedChild.findViewById<View>(R.id.referenceAnswerLayout)
            ?: return
        val answerRectInView = IntArray(2)
        answer.getLocationInWindow(answerRectInView)
        // With sub-questions the distance is the answer's offset inside the sub-question list;
        // otherwise it is the answer's window y minus 100 dp and the status bar height, leaving it
        // below the title area.
        val distance = if (question.questionMeta.hasSubQuestion()) {
            val recyclerRectInView = IntArray(2)
            nestedChild.getLocationInWindow(recyclerRectInView)
            answerRectInView[1] - recyclerRectInView[1]
        } else {
            (answerRectInView[1] - UiUtil.dp2px(100F) - UiUtil.getStatusBarHeight(this))
        }
        nestedChild.smoothScrollBy(
            /* dx = */ 0,
            /* dy = */ distance,
            /* interpolator = */ SpringInterpolator(2.865f),
            /* duration = */ calculateScrollDuration(distance)
        )
    }

    /**
     * Grows with the square root of the scroll share of the screen: a quarter of the screen height
     * gives 2000 * 0.5 = 1000 ms and a full screen gives 2000 ms. A negative distance makes the
     * root NaN, which toInt turns into 0.
     */
    private fun calculateScrollDuration(scrollY: Int): Int {
        return (2000 * (scrollY.toDouble() / UiUtil.getScreenHeight(this)).pow(0.5)).toInt()
    }

    /**
     * Handles album and camera results: it builds an AnswerImage, shows it on the current page at
     * once, then uploads it and passes the uploaded path back to that same page.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val currentView = adapter.getCurrentView(findViewById<FixDirectionViewPager>(R.id.viewPager).currentItem)
            ?: return
        if (currentView !is BaseQuestionPageView) { return }

        if (resultCode != Activity.RESULT_OK) return
        // Camera results are dropped unless onCameraUpload has run in this
        // activity instance.
        if (requestCode == IMediaDepend.CAMERA_REQUEST_CODE && !cameraHasInit) {
            return
        }
        // Returns early when no image can be built from the result or its uri is empty.
        val image = uploadImageHelper.createAnswerImage(this, requestCode, data)
            ?: return
        if (image.imageUri.isEmpty()) { return }
        // Rejects files over 30 * 1024 * 1024 = 31,457,280 bytes with a toast, before the page
        // shows the image.
        if (image.imgFile != null && image.imgFile!!.length() > 30 * 1024 * 1024) {
            ToastUtil.showToast(UiUtil.getString(this, R.string.homework_image_overload_hint))
            return
        }

        currentView.onNewPicAdded(image)

        mHomeWorkViewModel.onUploadImage(this, image) { imagePath ->
            currentView.onUploadFinished(imagePath)
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Passes the grant results on to the shared permissions manager, which notifies whoever
        // asked.
        PermissionsManager.getInstance().notifyPermissionsChange(this, permissions, grantResults)
    }

    /**
     * Cancels a running overlay, counting the cancel as a finished loop so the zero-question and
     * overlay checks treat loading as done, then hides the overlay; it runs from the delayed
     * fallback and from onStop.
     */
    private fun stopLoading() {
        if (loadingLottie != null && loadingLottie!!.isAnimating) {
            loadingLottie!!.cancelAnimation()
            lottieLoadNum++
        }
        findViewById<RelativeLayout>(R.id.lottie_loading_parent).visibility = View.GONE
    }

    /**
     * Asks for confirmation before leaving; onBackPressing blocks scrollToAnalysisArea while the
     * dialog is open and is cleared if the user keeps answering. Leaving pauses the timer and
     * saves a draft first.
     */
    override fun onBackPressed() {
        onBackPressing = true
        AlertDialog(
            this,
            "答题尚未结束，确认要退出吗？",
            null,
            cancel = "继续答题" to {
                onBackPressing = false
            },
            ok = "退出答题" to {
                withClickTracker("exit").withContext(this).track()
                homeworkTimer.pause()
                homeworkSaver.saveDraft()
                super.onBackPressed()
            }
        ).show()
    }

    /**
     * Undoes the timer registration, the app-status listener and the stay-time tracking set up in
     * initTimer and onCreate.
     */
    override fun onDestroy() {
        super.onDestroy()
        homeworkTimer.unregister()
        AppUtilsCenter.unregisterAppStatusListener(appStatusChangedListener)
        stayTimeCalculator.stop()
    }

    /**
     * After the last question it opens the result page with the same ids this activity received
     * and finishes; otherwise it resumes the timer, requests the next question and lets the nested
     * layout advance.
     */
    override fun gotoNextQuestion(subIndex: Int) {
        val question = mHomeWorkViewModel.questionList.lastOrNull() ?: return
        // 带小题序号时，仅含小题的题目才继续
        if (subIndex >= 0 && !question.questionMeta.hasSubQuestion()) return
        if (mHomeWorkViewModel.isLastQuestion) {
            SmartRouter.buildRoute(this, "//homework_result")
                .withParam("homework_id", this@HomeworkActivity.mHomeWorkViewModel.homeworkId)
                .withParam("course_id", this@HomeworkActivity.mHomeWorkViewModel.courseId)
                .withParam("lesson_group_id", this@HomeworkActivity.mHomeWorkViewModel.lessonGroupId)
                .withParam("lesson_id", this@HomeworkActivity.mHomeWorkViewModel.lessonId)
                .withParam("teacher_id", this@HomeworkActivity.mHomeWorkViewModel.teacherId)
                .withParam("lesson_type", this@HomeworkActivity.mHomeWorkViewModel.lessonType)
                .withParam("data_format_version", mHomeWorkViewModel.dataFormatVersion).open()
            finish()
        } else {
            homeworkTimer.resume()
            if (isInAnalysis) {
                // In analysis mode the click label depends on isAnswerRight: "continue" after a
                // right answer, "one_more" otherwise.
                withClickTracker(if (isAnswerRight) "continue" else "one_more").withContext(this).track()
            }
            mHomeWorkViewModel.getHomeworkQuestion()
            findViewById<HomeworkNestedLayout>(R.id.homeworkNestedLayout).goNextQuestion()
        }
    }

    /**
     * Checks that the question is answered well enough to submit, possibly asking the user first,
     * then submits with the question's time from the timer.
     */
    override fun checkAnswer(questionPage: QuestionPage) {
        val question = questionPage.questionCorrectInfo.questionNode

        // For questions with sub-questions the page's answer becomes the single sub-answer and the
        // top-level answer list is cleared; a null list is also replaced by an empty one before
        // the checks read it.
        if (questionPage.questionCorrectInfo.questionMeta.hasSubQuestion()) {
            question.answerNode.subAnswers = arrayListOf(questionPage.getQuestionNode().answerNode)
            question.answerNode.answers = arrayListOf()
        }
        if (question.answerNode.answers == null) {
            question.answerNode.answers = arrayListOf()
        }
        // 题型 2 和 23 按填空作答情况校验
        if (question.questionType != 2 && question.questionType != 23) {
            // 客观题
            if (question.isObjective) {
                if (questionPage.getQuestionNode().userResult.isBlank()) {
                    ToastUtil.showToast("题目未作答，必须选中方可进入下一题")
                    return
                }
            } else if (!question.isExpired) {
                if (question.answerNode.images.isNullOrEmpty()) {
                    AlertDialog(
                        this,
                        "确认该题不再作答？",
                        null,
                        cancel = "取消" to null,
                        ok = "确认" to {
                            trackNextQuestion(questionPage)
                            homeworkTimer.pause()
                            mHomeWorkViewModel.submitHomework(
                                question.answerNode,
                                homeworkTimer.getQuestionCostTime()
                            )
                        }
                    ).show()
                    return
                }
                // Any image whose upload has not finished blocks submission with a toast.
                for (image in question.answerNode.images!!) {
                    // 1 为已上传完成
                    if (image.uploadStatus != 1) {
                        ToastUtil.showToast("请确认图片已全部上传")
                        return
                    }
                }
            }
        } else {
            // Counts the blank answers that are not null or blank; none answered means no submit.
            val answeredCount = question.getUserResultsForMultiBlank().count { !it.value.isNullOrBlank() }
            if (answeredCount == 0) {
                ToastUtil.showToast("题目未作答，必须选中方可进入下一题")
                return
            }
            // Asks for confirmation when fewer blanks are filled than half of answerIds, using
            // integer division: with 6 ids, 2 filled asks and 3 filled submits directly; with 5
            // ids the limit is 2.
            if (question.answerIds.size / 2 > answeredCount) {
                AlertDialog(
                    this,
                    "同学，你还有填空未作答，\n确定提交吗？",
                    null,
                    cancel = "提交" to {
                        trackNextQuestion(questionPage)
                        homeworkTimer.pause()
                        mHomeWorkViewModel.submitHomework(
                            question.answerNode,
                            homeworkTimer.getQuestionCostTime()
                        )
                    },
                    ok = "取消" to null
                ).show()
                return
            }
        }

        // Prevents a second submit from this direct path.
        if (isSubmitting) return
        isSubmitting = true
        trackNextQuestion(questionPage)
        homeworkTimer.pause()
        mHomeWorkViewModel.submitHomework(
            question.answerNode,
            homeworkTimer.getQuestionCostTime()
        )
        // The draft is removed only after this direct submit.
        homeworkSaver.removeDraft()
    }

    /**
     * The click label is "submit" for the last question and "confirm" otherwise.
     */
    private fun trackNextQuestion(questionPage: QuestionPage) {
        if (questionPage.questionCorrectInfo.questionNode.isLastQuestion) {
            withClickTracker("submit").withContext(this).track()
        } else {
            withClickTracker("confirm").withContext(this).track()
        }
    }

    var isSubmitting = false
    var isAnswerRight = false

    /**
     * Reports drag events on the sub-question layer: start and end times are seconds since the
     * question began, stay_time is the drag length in milliseconds, and item_type is "right" when
     * the layer ended taller than it started.
     */
    override fun onSubQuestionLayerTouchEvent(
        touchEvent: SubQuestionLayerTouchEvent,
        layerHeight: Int,
        isAllQuestionVisible: Boolean
    ) {
        if (touchEvent == SubQuestionLayerTouchEvent.DragStart) {
            layerDragStartHeight = layerHeight
            layerDragStartDuration = stayTimeCalculator.getStayTime(questionStartTime) / 1000
            layerDragStartTime = SystemClock.elapsedRealtime()

            Tracker().withContext(this).withEvent("drag_layer_start")
                .withParam("start_time", layerDragStartDuration)
                .withParam("layer_high_start", layerHeight)
                .withParam("is_all_question", if (isAllQuestionVisible) 1 else 0).track()
        } else {
            val endTime = stayTimeCalculator.getStayTime(questionStartTime) / 1000
            Tracker().withContext(this).withEvent("drag_layer_end")
                .withParam("start_time", layerDragStartDuration)
                .withParam("end_time", endTime)
                .withParam("stay_time", SystemClock.elapsedRealtime() - layerDragStartTime)
                .withParam("layer_high_start", layerDragStartHeight)
                .withParam("layer_high_end", layerHeight).withParam(
                    "item_type",
                    if (layerHeight > layerDragStartHeight) "right" else "left"
                )
                .withParam("is_all_question", if (isAllQuestionVisible) 1 else 0)
                .track()
        }
    }

    /**
     * Accepts a click only when at least 1000 ms have passed since the last accepted one; clicks
     * at 0 ms and 600 ms give one accepted and one rejected, and another at 1100 ms is accepted.
     */
    private fun disableClick(): Boolean {
        val currentTime = System.currentTimeMillis()
        return if (currentTime - lastClickTime < 1000L) {
            true
        } else {
            lastClickTime = currentTime
            false
        }
    }

    override fun onAlbumUpload() {
        if (disableClick()) return
        withClickTracker("album").withContext(this).track()
        uploadImageHelper.albumUpload(this)
    }

    override fun onCameraUpload() {
        if (disableClick()) return
        withClickTracker("camera").withContext(this).track()
        uploadImageHelper.cameraUpload(this)
        // Set after the camera launches so that onActivityResult will accept the camera result.
        cameraHasInit = true
    }

    /**
     * Opens the permission-denied page for the denied permission.
     */
    override fun onPermissionDenied(permission: String) {
        SmartRouter.buildRoute(this, "//denied").withParam("permission", permission).open()
    }

    override fun onActionAudioWidget(isDrag: Boolean) {

    }

    override fun onDeleteImage(image: AnswerImage) {
        if (disableClick()) return
        withClickTracker("picture_delete").withContext(this).track()
    }

    /**
     * Uploads the image again and sends the new path to the page shown now, so the result goes to
     * whichever page is current when the call is made.
     */
    override fun onRetryUpload(image: AnswerImage) {
        if (disableClick()) return
        val currentView = adapter.getCurrentView(
            findViewById<FixDirectionViewPager>(R.id.viewPager).currentItem
        ) ?: return
        if (currentView !is BaseQuestionPageView) { return }
        mHomeWorkViewModel.onUploadImage(this, image) { imagePath ->
            currentView.onUploadFinished(imagePath)
        }
    }

    override fun onClickImage(
        images: List<AnswerImage>,
        at: Int,
        imageType: ImageType,
        imageView: View
    ) {
        // Maps the image source to the from_button tracking value, with "my_picture" for every
        // type other than the two listed.
        val position = when (imageType) {
            ImageType.TeacherComment -> "teacher_picture"
            ImageType.LocalImage -> "answer_picture"
            else -> "my_picture"
        }
        // from_button is set only around the viewer call, so it goes only with events tracked
        // during that call.
        pageTrackConfig.commonPageExtras["from_button"] = position
        val imageViewService = ServiceManager.getService(IImageviewerService::class.java)
        imageViewService.showImage(this, images.map { it.imageUri }, at, imageView)
        pageTrackConfig.commonPageExtras.remove("from_button")
        if (imageType == ImageType.LocalImage) {
            withClickTracker("picture_click").withContext(this).track()
        }
    }

    override fun onExposureAudio(audioComment: AudioComment) {
    }

    override fun onPlayAudio(audioComment: AudioComment) {
        // Marks this audio as played in shared preferences, keyed by its audio id.
        AudioPlayStateSp.putBoolean(audioComment.audioId, true)
    }

    override fun onSlideImage(images: List<AnswerImage>, at: Int, imageType: ImageType) {

    }

    /**
     * Clears the Lottie cache, then starts a download of one random positive and one random
     * negative sticker; the compositions are stored when each download finishes.
     */
    private fun preLoadLottie() {
        val context: Context = this
        LottieCompositionFactory.clearCache(context)
        if (mHomeWorkViewModel.positiveTeacherStickers.isNotEmpty()) {
            val teacherStickers = mHomeWorkViewModel.positiveTeacherStickers
            LottieCompositionFactory.fromUrl(
                context,
                teacherStickers.get(Random().nextInt(teacherStickers.size))
            ).addListener { composition ->
                positiveComposition = composition
            }
        }
        if (mHomeWorkViewModel.negativeTeacherStickers.isNotEmpty()) {
            val teacherStickers = mHomeWorkViewModel.negativeTeacherStickers
            LottieCompositionFactory.fromUrl(
                context,
                teacherStickers.get(Random().nextInt(teacherStickers.size))
            ).addListener { composition ->
                negativeComposition = composition
            }
        }
    }

    /**
     * Lightning mode comes from the data format version string given in the intent.
     */
    internal fun isLightning(): Boolean {
        return mHomeWorkViewModel.dataFormatVersion.toLessonVersion().isLightning
    }

    /**
     * On ACTION_DOWN it hides the keyboard and clears focus when the touch lands outside the
     * focused EditText, then uses the normal dispatch; other events go to the window first and
     * then to onTouchEvent.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        if (ev.action == MotionEvent.ACTION_DOWN) {
            //获得当前得到焦点的View
            val v = currentFocus
            if (isShouldHideInput(v, ev)) {
                //隐藏软键盘
                KeyboardUtil.hideKeyboard(this)
                if (v != null) {
                    //清除焦点
                    v.clearFocus()
                }
            }
            return super.dispatchTouchEvent(ev)
        }
        //必不可少，否则所有的组件都不会有TouchEvent了
        if (window.superDispatchTouchEvent(ev) || onTouchEvent(ev)) {
            return true
        }
        return false
    }

    //判定是否需要隐藏
    private fun isShouldHideInput(v: View?, event: MotionEvent): Boolean {
        // A touch on the box's exact edge counts as outside because the comparisons are strict; a
        // focused view that is not an EditText never hides the keyboard.
        return if (v != null && v is EditText) {
            val leftTop = intArrayOf(0, 0)
            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop)
            val left: Int = leftTop.get(0)
            val top: Int = leftTop.get(1)
            val bottom: Int = top + v.getHeight()
            val right: Int = left + v.getWidth()
            !(event.getX() > left && event.getX() < right && event.getY() > top && event
                .getY() < bottom)
        } else false
    }

    /**
     * Sends the restore through the companion hook, which guards the real restore done by the twin
     * method.
     */
    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        hookOnRestoreInstanceState(
            this,
            savedInstanceState
        )
    }

    /**
     * Reaches the base restore; only hookOnRestoreInstanceState calls it.
     */
    fun onRestoreInstanceState___twin___(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
    }

    override fun playVideo(question: Question) {}

    override fun gotoExperiment(nobookExperiment: NobookExperiment, url: String) {
    }

    override fun sendAudioMonitor(
        type: Int,
        questionNode: QuestionWithUserResultNode,
        costtime: Long,
        throwable: Throwable?
    ) {
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
    }

    /**
     * Goes through the companion hook, which calls the twin method and then runs its extra step.
     */
    override fun onStop() {
        hookOnStop(
            this
        )
    }

    /**
     * Ends the loading overlay before the base onStop so it does not stay showing after the
     * activity stops.
     */
    fun onStop___twin___() {
        stopLoading()
        super.onStop()
    }

    companion object {
        /**
         * Sets the saved view hierarchy bundle's class loader to the optimizer's context class
         * loader when one is available, then restores; any Exception or Error is logged and
         * swallowed, leaving the views in their default state.
         */
        @JvmStatic
        @Insert(value = "onRestoreInstanceState", mayCreateSuper = true)
        @TargetClass(value = "android.app.Activity", scope = Scope.LEAF)
        fun hookOnRestoreInstanceState(
            activity: HomeworkActivity,
            savedInstanceState: Bundle
        ) {
            try {
                val viewHierarchyState = savedInstanceState.getBundle("android:viewHierarchyState")
                val context = BadParcelableCrashOptimizer.getContext()
                if (context != null) viewHierarchyState?.classLoader = context.classLoader
                activity.onRestoreInstanceState___twin___(savedInstanceState)
            } catch (e: Exception) {
                Logger.e("onRestoreInstanceState", "exception:$e")
            } catch (e: Error) {
                Logger.e("onRestoreInstanceState", "error:$e")
            }
        }

        /**
         * Runs the twin onStop first, then, on API 21 and up and only when the optimizer context
         * exists, sends a pre-draw pass to the decor view tree, ignoring anything it throws.
         */
        @JvmStatic
        @Insert(value = "onStop", mayCreateSuper = true)
        @TargetClass(value = "android.app.Activity", scope = Scope.LEAF)
        fun hookOnStop(
            activity: HomeworkActivity
        ) {
            activity.onStop___twin___()
            val app = EnterTransitionCrashOptimizer.getContext()
            if (app != null && Build.VERSION.SDK_INT >= 21) {
                try {
                    activity.window.decorView.viewTreeObserver.dispatchOnPreDraw()
                } catch (e: Throwable) {
                }
            }
        }
    }
}
