/*
 * Shows one consulting task as a scrolling question-and-answer thread, keeps it refreshed while
 * the task is pending, and lets the student ask a follow-up or rate the answer. The task id from
 * the intent goes into the view model, which fetches the detail. The view model's LiveData
 * observers then rebuild a flat list of typed row objects, and the multi-type adapter draws them
 * through the registered binders, either by a diff or by a full refresh. A 10-second handler loop
 * refetches while the answer is pending. Follow-up text and not-adopt feedback come back through
 * onActivityResult, are submitted through the view model, and a successful submit triggers another
 * fetch. Audio rows share one MultipleAudioController, whose play-state callback rebinds the row
 * at the position stored in each audio record.
 */
package com.bytedance.edu.pony.consulting.detail

import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.widget.RelativeLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.common.utility.Logger
import com.bytedance.edu.pony.consulting.R
import com.bytedance.edu.pony.consulting.REQUEST_CODE_ASK_MORE
import com.bytedance.edu.pony.consulting.REQUEST_CODE_NOT_ADOPT_FEEDBACK
import com.bytedance.edu.pony.consulting.detail.itembinder.AskInfo
import com.bytedance.edu.pony.consulting.detail.itembinder.AskInfoItemBinder
import com.bytedance.edu.pony.consulting.detail.itembinder.AskingProgress
import com.bytedance.edu.pony.consulting.detail.itembinder.AskingProgressItemBinder
import com.bytedance.edu.pony.consulting.detail.itembinder.AudioCommentItemBinder
import com.bytedance.edu.pony.consulting.detail.itembinder.ConsultingDetailHeaderItemBinder
import com.bytedance.edu.pony.consulting.detail.itembinder.ConsultingHeader
import com.bytedance.edu.pony.consulting.detail.itembinder.EvaluateInfo
import com.bytedance.edu.pony.consulting.detail.itembinder.EvaluateItemBinder
import com.bytedance.edu.pony.consulting.detail.itembinder.ImgComment
import com.bytedance.edu.pony.consulting.detail.itembinder.ImgCommentItemBinder
import com.bytedance.edu.pony.consulting.detail.itembinder.OfficerInfo
import com.bytedance.edu.pony.consulting.detail.itembinder.OfficerInfoItemBinder
import com.bytedance.edu.pony.consulting.detail.itembinder.TextComment
import com.bytedance.edu.pony.consulting.detail.itembinder.TextCommentItemBinder
import com.bytedance.edu.pony.consulting.detail.itembinder.VideoComment
import com.bytedance.edu.pony.consulting.detail.itembinder.VideoCommentItemBinder
import com.bytedance.edu.pony.consulting.detail.widgets.AudioPlayState
import com.bytedance.edu.pony.consulting.detail.widgets.ConsultingAudioComment
import com.bytedance.edu.pony.consulting.detail.widgets.ConsultingDetailSp
import com.bytedance.edu.pony.consulting.detail.widgets.IAudioEngineCallback
import com.bytedance.edu.pony.consulting.detail.widgets.MultipleAudioController
import com.bytedance.edu.pony.consulting.detail.widgets.showIgnoreToast
import com.bytedance.edu.pony.consulting.historyQuestions.SingleRefreshFlag
import com.bytedance.edu.pony.utils.DateUtils
import com.bytedance.edu.pony.utils.onClick
import com.bytedance.edu.pony.utils.scaleTouchArea
import com.bytedance.edu.pony.utils.ui.UiUtil
import com.bytedance.edu.pony.video.utils.VideoModelParser
import com.bytedance.em.lib.common.status.LoadingStatus
import com.bytedance.pony.guix.toast.ToastUtil
import com.bytedance.pony.xspace.account.AccountProvider
import com.bytedance.pony.xspace.imageload.ImageLoadUtil
import com.bytedance.pony.xspace.mvvm.BaseActivity
import com.bytedance.pony.xspace.network.rpc.student.CreateQaTaskFeedbackRequest
import com.bytedance.pony.xspace.network.rpc.student.CreateQaTaskQuestionRequest
import com.bytedance.pony.xspace.network.rpc.student.QaContentMessageInfo
import com.bytedance.pony.xspace.network.rpc.student.QaContentMessageType
import com.bytedance.pony.xspace.network.rpc.student.QaSolveStatus
import com.bytedance.pony.xspace.network.rpc.student.QaSourceType
import com.bytedance.pony.xspace.network.rpc.student.QaTaskSubFeedbackType
import com.bytedance.pony.xspace.network.rpc.student.QaTaskFeedbackType
import com.bytedance.pony.xspace.widgets.recyclerview.dsl.initRecyclerView
import com.bytedance.pony.xspace.widgets.recyclerview.multitype.MultiTypeAdapter
import com.bytedance.router.SmartRouter
import com.bytedance.sysoptimizer.BadParcelableCrashOptimizer
import com.bytedance.sysoptimizer.EnterTransitionCrashOptimizer
import kotlinx.android.synthetic.main.consulting_activity_detail.*
import me.ele.lancet.base.Scope
import me.ele.lancet.base.annotations.Insert
import me.ele.lancet.base.annotations.TargetClass
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.Locale

class ConsultingDetailActivity: BaseActivity() {

    companion object{
        /**
         * Sets the current context's class loader on the nested view-hierarchy bundle before
         * restoring state. It then reaches the framework restore through
         * onRestoreInstanceStateTwin, and any Exception or Error thrown on the way is logged and
         * swallowed instead of crashing the activity.
         */
        @Insert(value = "onRestoreInstanceState", mayCreateSuper = true)
        @TargetClass(value = "android.app.Activity", scope = Scope.LEAF)
        fun ConsultingDetailActivity.companion_onRestoreInstanceState(bundle: Bundle) {
            try {
                bundle.apply {
                    val context = BadParcelableCrashOptimizer.getContext()
                    getBundle("android:viewHierarchyState")?.run {
                        if (context != null) classLoader = context.classLoader
                    }
                }
                onRestoreInstanceStateTwin(bundle)
            } catch (e: Exception) {
                Logger.e("onRestoreInstanceState", "exception:$e")
            } catch (e: Error) {
                Logger.e("onRestoreInstanceState", "error:$e")
            }
        }


        /**
         * Runs the framework onStop first through onStopTwin. On API 21 and above, when the
         * optimizer holds a context, it then forces one pre-draw dispatch on the decor view, and
         * any throwable from that call is ignored.
         */
        @Insert(value = "onStop", mayCreateSuper = true)
        @TargetClass(value = "android.app.Activity", scope = Scope.LEAF)
        fun ConsultingDetailActivity.companion_onStop() {
            onStopTwin()

            if (Build.VERSION.SDK_INT < 21 || EnterTransitionCrashOptimizer.getContext() == null) {
                return
            }
            try {
                window?.decorView?.viewTreeObserver?.dispatchOnPreDraw()
            } catch (throwable: Throwable) {
            }
        }
    }

    /**
     * A single adapter instance lives for the whole activity, so later list rebuilds can be diffed
     * against its current items.
     */
    private val consultingDetailAdapter = MultiTypeAdapter()
    /**
     * This flag and mToPosition hold a pending second scroll step for smoothMoveToPosition; the
     * scroll listener consumes them once scrolling goes idle.
     */
    private var mShouldScroll: Boolean = false
    private var mToPosition: Int = 0
    /**
     * When set, the next list rebuild replaces all rows with notifyDataSetChanged instead of
     * diffing; it is set by onNewIntent and cleared after the full refresh.
     */
    private var needGlobalRefresh = false
    /**
     * Counts automatic scrolls so the jump to the latest progress happens at most once per
     * activity instance.
     */
    private var scrollTimes = 0

    /**
     * The view model is created on first access, scoped to this activity's ViewModelStore, and
     * built by the Android application factory.
     */
    private val consultingDetailVM: ConsultingDetailViewModel by ViewModelLazy(
            ConsultingDetailViewModel::class,
            { this.viewModelStore },
            { ViewModelProvider.AndroidViewModelFactory(this.application) })

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.consulting_activity_detail)
        // Orientation is locked to portrait on every API level except 26.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }


        initView()
        initData()

        // Starts the polling loop 10 seconds after creation; the runnable reschedules itself until
        // onDestroy removes it.
        handler.postDelayed(runnable, 10000)
        // The audio controller reports play-state changes here. The record's own position is the
        // row index it was created for, so only that row is rebound, with payload 1, which lets
        // the binder do a partial update.
        multipleAudioController.registerCallback(object: IAudioEngineCallback {
            override fun onUpdateAudioPlayState(playState: AudioPlayState, audioBean: ConsultingAudioComment?) {
                if (audioBean != null) {
                    audioBean.playState = playState
                    // Posting to the RecyclerView defers the change notification out of the
                    // callback, so it is not sent while the list may be computing a layout.
                    findViewById<RecyclerView>(R.id.consultingDetailRV).post(object : Runnable{
                        override fun run() {
                            consultingDetailAdapter.notifyItemChanged(audioBean.position, 1)
                        }
                    })
                }
            }
        })
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // A relaunch reuses this activity for another task. A missing or null intent yields task
        // id 0.
        consultingDetailVM.init(intent?.getLongExtra("task_id", 0L) ?: 0L)

        val pageFrom = intent?.getStringExtra("page_from") ?: ""
        // The shared SingleRefreshFlag is cleared when the page is opened from the history list
        // and set from any other source.
        when (pageFrom) {
            "qa_history_list" -> {
                SingleRefreshFlag.flag = false
            }
            else -> {
                SingleRefreshFlag.flag = true
            }
        }

        // The new task's rows have nothing in common with the old list, so a full refresh is
        // forced instead of a diff.
        needGlobalRefresh = true

        consultingDetailVM.fetchConsultingDetail()
    }

    private val handler = Handler()
    /**
     * Refetches only while the status is WaitAnswer, InSolving or Unknow. It keeps rescheduling
     * itself every 10 seconds in every state, so a task that moves back into a pending state is
     * picked up again.
     */
    private val runnable = object: Runnable {
        override fun run() {
            when (consultingDetailVM.solveStatus) {
                QaSolveStatus.WaitAnswer,
                QaSolveStatus.InSolving,
                QaSolveStatus.Unknow -> {
                    consultingDetailVM.fetchConsultingDetail()
                }
                else -> {
                }
            }
            handler.postDelayed(this, 10000)
        }
    }

    private fun initView(){
        ConsultingDetailSp.init(this)
        // The hint toast is shown once per user, keyed by the user id string (empty when there is
        // no user), and never when the page is opened from the history list. The key is marked as
        // shown in every case.
        if (ConsultingDetailSp.getBoolean(AccountProvider.getUserId()?.toString() ?: "", false)
                || (intent.getStringExtra("page_from") == "qa_history_list")) {

        } else {
            showIgnoreToast()
        }
        ConsultingDetailSp.putBoolean(AccountProvider.getUserId()?.toString() ?: "", true)
        btn_back.onClick {
            onBackPressed()
        }
        btn_back.scaleTouchArea(20)

        val statusBarHeight = UiUtil.getStatusBarHeight(this)
        val param = top_title.layoutParams as RelativeLayout.LayoutParams
        // The layout params object is changed in place, pushing the title bar below the status
        // bar.
        param.topMargin = statusBarHeight

        // Every row class that initData puts into the item list must be registered here, otherwise
        // the adapter cannot find a binder for it.
        consultingDetailRV.initRecyclerView {
            withLinearLayout()
            withAdapter {
                consultingDetailAdapter.apply {
                    register(ConsultingHeader::class.java, ConsultingDetailHeaderItemBinder())
                    register(AskingProgress::class.java, AskingProgressItemBinder())
                    register(OfficerInfo::class.java, OfficerInfoItemBinder())
                    register(AskInfo::class.java, AskInfoItemBinder())
                    register(TextComment::class.java, TextCommentItemBinder())
                    register(ImgComment::class.java, ImgCommentItemBinder())
                    register(EvaluateInfo::class.java, EvaluateItemBinder())
                    // The audio binder gets the same controller that createAudioList preloads
                    // records into, so playback and the play-state callback act on the same
                    // records.
                    register(ConsultingAudioComment::class.java, AudioCommentItemBinder(multipleAudioController))
                    register(VideoComment::class.java, VideoCommentItemBinder())
                }
            }
        }

        // This completes the second step of smoothMoveToPosition. After a scroll that only brought
        // the target into view comes to rest, the method is called again to align the target row.
        consultingDetailRV.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (mShouldScroll && newState == RecyclerView.SCROLL_STATE_IDLE) {
                    mShouldScroll = false
                    smoothMoveToPosition(consultingDetailRV, mToPosition)
                }
            }
        })


        // The shared listener opens the ask-more page with REQUEST_CODE_ASK_MORE, and the text it
        // returns is handled in onActivityResult.
        btn_ask_more.onClick(ConsultingDetailAskMoreListener)
    }

    /**
     * This is a property initializer, so the controller exists before onCreate runs and initView
     * can hand it to AudioCommentItemBinder.
     */
    private val multipleAudioController = MultipleAudioController(this)

    private fun initData() {
        // Initializes the view model with the launch intent's task id (0 when it is missing) and
        // then starts the first fetch.
        consultingDetailVM.init(intent.getLongExtra("task_id", 0L))
        consultingDetailVM.fetchConsultingDetail()

        // Only success and failure change the views; every other loading status leaves them as
        // they are.
        consultingDetailVM.mLoadingStatus.observe(this, Observer {
            when(it.status) {
                LoadingStatus.LOAD_SUCCESS -> {
                    consultingDetailRV.visibility = View.VISIBLE
                    loading_view.visibility = View.GONE
                }
                // On failure the list and the ask-more button are hidden, and the loading view's
                // network-error retry fetches the detail again.
                LoadingStatus.LOAD_FAILED -> {
                    consultingDetailRV.visibility = View.GONE
                    btn_ask_more.visibility = View.GONE
                    loading_view.visibility = View.VISIBLE
                    loading_view?.setNetError {
                        consultingDetailVM.fetchConsultingDetail()
                    }
                }
                else -> {
                }
            }
        })

        // 显示具体信息
        consultingDetailVM.headInfoLiveData.observe(this, Observer {
            // The head text and image both come from view model fields; the LiveData value is used
            // only as the trigger.
            txv_small_title.text = consultingDetailVM.headText
            ImageLoadUtil.loadNetImage(teacher_boss_img, consultingDetailVM.headImageUrl,
                    placeholder = UiUtil.getDrawable(this, R.drawable.stickers_default),
                    errorImg = UiUtil.getDrawable(this, R.drawable.stickers_default))
        })


        // Rebuilds the whole row list from scratch on every update. The top card depends on
        // whether the first entry has an answer yet: the teacher card shows before any answer, the
        // main title after one.
        consultingDetailVM.questionAnswersData.observe(this, Observer { questionAnswers ->

            if (questionAnswers.first().answer == null) {
                // 提问提前展示,显示老师卡片
                teacher_boss_img.visibility = View.VISIBLE
                txv_big_title.visibility = View.VISIBLE
                txv_small_title.visibility = View.VISIBLE
                txv_main_title.visibility = View.GONE
            } else {
                // 老师接受后,不显示老师卡片,显示咨询标题
                teacher_boss_img.visibility = View.GONE
                txv_big_title.visibility = View.GONE
                txv_small_title.visibility = View.GONE
                txv_main_title.visibility = View.VISIBLE
            }


            // The rows are built in display order: for each entry, its question rows come before
            // its answer rows, followed by the progress row and then the evaluation row.
            val items = ArrayList<Any>()
            for ((index, item) in questionAnswers.withIndex()) {
                // add question info

                item.question?.let {

                    // The first question becomes the page header. Every later question is a
                    // follow-up, shown as an ask row with the user's avatar plus one text row per
                    // message.
                    if (index == 0) {
                        // build consulting detail header
                        items.add(ConsultingHeader(it.content))
                    } else {
                        val makeQuestionTime = it.createdAt
                        val questionAvatar = consultingDetailVM.mUserAvatar?.url ?: ""

                        items.add(AskInfo(questionAvatar, parseTime(makeQuestionTime)))
                        it.content.forEach {  message ->
                            items.add(TextComment(message.text ?: "" ))
                        }

                    }
                }

                // An answer adds an officer row, followed by one row per supported message, in
                // message order.
                item.answer?.let {

                    val officerName = it.officerInfo.nickname
                    val officerAvatar = it.officerInfo.avatar
                    val fromSchoolName = it.officerInfo.school
                    val giveAnswerTime = it.createdAt
                    items.add(OfficerInfo(officerName, officerAvatar, fromSchoolName, parseTime(giveAnswerTime)))

                    // All picture URLs are collected in a first pass, so every image row gets the
                    // full gallery list plus its own index, imgCount. For example, with pictures A
                    // and B, A gets index 0 and B gets index 1, and both carry [A, B].
                    val imgList = ArrayList<String>()
                    var imgCount = 0

                    // A message with a null type hits return@forEach, which skips only that
                    // message and not the rest of the loop.
                    it.content?.forEach {  message ->
                        when(message.messageType ?: return@forEach) {
                            QaContentMessageType.Picture -> {
                                message.image?.url?.let {
                                    imgList.add(it)
                                }
                            }
                            else -> {
                            }
                        }
                    }

                    it.content?.forEach {  message ->
                        when(message.messageType ?: return@forEach) {
                            QaContentMessageType.Audio -> {
                                if (!message.video?.videoModel.isNullOrBlank()) {
                                    // items.size at this point is the index the audio row is about
                                    // to take. For example, with 4 rows already built, the record
                                    // is stored under key 4 and appended at index 4, which is the
                                    // position the play-state callback later rebinds.
                                    createAudioList(items.size, message)
                                    consultingDetailVM.audioList[items.size]?.let { audioRecord ->
                                        items.add(audioRecord)
                                    }
                                }
                            }
                            QaContentMessageType.Text -> {
                                items.add(TextComment(message.text ?: ""))
                            }
                            QaContentMessageType.Video -> {
                                if (!message.video?.videoModel.isNullOrBlank()) {
                                    items.add(VideoComment(message.video?.posterUrl ?: "", message.video?.videoModel ?: ""))
                                }
                            }
                            QaContentMessageType.Picture -> {
                                // imgCount++ hands out the current index and then increments it,
                                // matching the order in which imgList was filled.
                                items.add(ImgComment(message.image?.url ?: "", message.image?.width ?: 0, message.image?.height ?: 0, imgList, imgCount++))
                            }
                            else -> { }
                        }
                    }
                }

            }

            // A progress row with the last ask time is appended only for InSolving, NotPass and
            // WaitAnswer.
            when (consultingDetailVM.solveStatus) {
                QaSolveStatus.InSolving,QaSolveStatus.NotPass, QaSolveStatus.WaitAnswer -> {
                    val lastMakeQuestionTime = consultingDetailVM.lastAskTime
                    items.add(AskingProgress(parseTime(lastMakeQuestionTime), consultingDetailVM.mSolveProgress, consultingDetailVM.hasAskMore))
                }
                else -> {
                }
            }

            // Compares against the status passed in by the launching page; a missing extra counts
            // as Unknow.
            val oldSolveStatus = if (intent.getSerializableExtra("solve_status") == null) QaSolveStatus.Unknow else intent.getSerializableExtra("solve_status") as QaSolveStatus
            // Once the status is known and differs from what the launcher passed, the shared
            // SingleRefreshFlag is set.
            if (consultingDetailVM.solveStatus != QaSolveStatus.Unknow && oldSolveStatus != consultingDetailVM.solveStatus) {
                SingleRefreshFlag.flag = true
            }
            when(consultingDetailVM.solveStatus) {
                QaSolveStatus.Resolved -> {
                    // build Evaluate
                    val feedBackType = consultingDetailVM.mQaTaskFeedbackType
                    // In a resolved task the evaluation row's first callback submits Adopt
                    // feedback directly. The second callback opens the not-adopt page.
                    items.add(EvaluateInfo(feedBackType, {
                        consultingDetailVM.submitFeedback(CreateQaTaskFeedbackRequest(consultingDetailVM.taskId, QaTaskFeedbackType.Adopt))
                    }, {
                        // The code is read back in onActivityResult as the not-adopted feedback.
                        SmartRouter.buildRoute(this, "//consulting_not_adopt_feedback").open(REQUEST_CODE_NOT_ADOPT_FEEDBACK)
                    }))
                }
                QaSolveStatus.End -> {
                    // An ended task shows a read-only evaluation row with no-op callbacks, and
                    // only while fewer than 172800 seconds have passed since the last ask time.
                    if (DateUtils.getTimeStamp() - consultingDetailVM.lastAskTime < 172800) {
                        // build Evaluate
                        val feedBackType = consultingDetailVM.mQaTaskFeedbackType
                        items.add(EvaluateInfo(feedBackType, {}, {}))
                    }
                }
                else -> {
                }
            }


            // Partial update: rows of the same class in the same order are kept and rebound only
            // when their content differs; rows the new list adds or drops are inserted or removed.
            if (consultingDetailAdapter.items.isNotEmpty() && !needGlobalRefresh) {
                // The diff path is taken only when rows are already shown and no full refresh is
                // pending.
                val oldItems = consultingDetailAdapter.items
                // The new list is installed before the updates are dispatched, so the positions
                // they report are bound against the new items.
                consultingDetailAdapter.items = items
                DiffUtil.calculateDiff(object : DiffUtil.Callback() {
                    override fun getOldListSize() = oldItems.size
                    override fun getNewListSize() = items.size
                    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int) =
                        oldItems[oldItemPosition].javaClass == items[newItemPosition].javaClass
                    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int) =
                        oldItems[oldItemPosition] == items[newItemPosition]
                }).dispatchUpdatesTo(consultingDetailAdapter)
            } else {
                // Used on the first load and after onNewIntent; the flag is cleared here so later
                // updates go back to diffing.
                consultingDetailAdapter.items = items
                consultingDetailAdapter.notifyDataSetChanged()
                needGlobalRefresh = false
            }
            when(consultingDetailVM.solveStatus) {
                QaSolveStatus.InSolving,QaSolveStatus.NotPass, QaSolveStatus.WaitAnswer -> {
                    // The auto-scroll happens only when there is at least one follow-up and it has
                    // not run before. The 200 ms delay gives the new rows time to lay out.
                    if(questionAnswers.size > 1 && scrollTimes < 1) {
                        consultingDetailRV.postDelayed(object : Runnable {
                            override fun run() {
                                // The target is the third row from the end. For example, with 10
                                // rows it scrolls to position 7.
                                smoothMoveToPosition(consultingDetailRV, items.size - 3)
                            }
                        }, 200)
                        scrollTimes++
                    }

                }
                else -> {
                }
            }


            // 控制追问情况
            if (consultingDetailVM.solveStatus == QaSolveStatus.Resolved) {
                btn_ask_more.visibility = View.VISIBLE
            } else {
                btn_ask_more.visibility = View.GONE
            }
        })

        // The submit result reports success or failure. Success fetches again so the new question
        // appears, and failure only shows a toast.
        consultingDetailVM.submitAdditionalQuestionLiveData.observe(this, Observer {
            if (it.isSuccess) {
                consultingDetailVM.fetchConsultingDetail()
            }

            if (it.exceptionOrNull() != null) {
                ToastUtil.showToast("网络开小差了，请重新提问")
            }
        })

        // This mirrors the follow-up observer: a successful feedback submit fetches again so the
        // evaluation row shows the new state.
        consultingDetailVM.submitFeedbackLiveData.observe(this, Observer {
            if (it.isSuccess) {
                consultingDetailVM.fetchConsultingDetail()
            }

            if (it.exceptionOrNull() != null) {
                ToastUtil.showToast("网络开小差了，请重新评价")
            }
        })


    }

    /**
     * Audio records live in the view model's map, keyed by row position, so they survive
     * refetches. A record is rebuilt only when the position is empty or its videoId changed, which
     * keeps an existing record's play state and avoids preloading again.
     */
    private fun createAudioList(position: Int, answerContent: QaContentMessageInfo) {
        if (consultingDetailVM.audioList[position] != null) {
            //只有当前位置的记录发生变化才能重新创建
            if (consultingDetailVM.audioList[position]?.videoId != answerContent.video?.videoId) {
                // The duration is the parsed model's getVideoRefInt(3) value times 1000, or 0 when
                // parsing yields no model. Each new record is preloaded at once.
                consultingDetailVM.audioList[position] = ConsultingAudioComment().apply {
                    videoModel = VideoModelParser.parse(answerContent.video?.videoModel ?: "")
                    this.position = position
                    duration = videoModel?.getVideoRefInt(3) ?: 0
                    duration *= 1000
                    multipleAudioController.preload(this)
                }
            }
        } else {
            // Nothing is stored at this position yet, so a record is built the same way as above.
            consultingDetailVM.audioList[position] = ConsultingAudioComment().apply {
                videoModel = VideoModelParser.parse(answerContent.video?.videoModel ?: "")
                this.position = position
                duration = videoModel?.getVideoRefInt(3) ?: 0
                duration *= 1000
                multipleAudioController.preload(this)
            }
        }
    }

    /**
     * createdAt is in seconds (it is multiplied by 1000 to make a Date), and 0 means no time,
     * which gives an empty string.
     */
    private fun parseTime(createdAt: Long): String{
        if (createdAt == 0L) {
            return ""
        } else {
            // Checks run from oldest to newest. A different year gives "yy-MM-dd " and more than
            // 86400 seconds gives "MM-dd ", both with a trailing space. More than 3600 seconds
            // gives whole hours, so 5400 seconds shows 1 hour; more than 60 seconds gives whole
            // minutes; anything newer gets the just-now text.
            return if (!DateUtils.isSameYear(createdAt)) {
                SimpleDateFormat("yy-MM-dd ", Locale.getDefault()).format(Date(createdAt * 1000L))
            } else if (DateUtils.getTimeStamp() - createdAt > 86400) {
                SimpleDateFormat("MM-dd ", Locale.getDefault()).format(Date(createdAt * 1000L))
            } else if (DateUtils.getTimeStamp() - createdAt > 3600) {
                "${(DateUtils.getTimeStamp() - createdAt) / 3600}小时前"
            } else if (DateUtils.getTimeStamp() - createdAt > 60) {
                "${(DateUtils.getTimeStamp() - createdAt) / 60}分钟前"
            } else {
                "刚刚"
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // This code comes from ConsultingDetailAskMoreListener; the returned text is sent as a single
        // text follow-up.
        if (requestCode == REQUEST_CODE_ASK_MORE && resultCode == Activity.RESULT_OK && data != null) {
            // A null ask_info extra submits nothing.
            data.getStringExtra("ask_info")?.let {
                consultingDetailVM.submitAdditionalQuestion(CreateQaTaskQuestionRequest(consultingDetailVM.taskId,
                listOf(QaContentMessageInfo(QaContentMessageType.Text, null, it, null)), QaSourceType.App))
            }
        }
        if (requestCode == REQUEST_CODE_NOT_ADOPT_FEEDBACK && resultCode == Activity.RESULT_OK && data != null) {
            // The tags are null when the extra is missing or is not a List, and the comment may be
            // null. Both are passed through with the NotAdopt type.
            val tags = data.getSerializableExtra("feedback_tags") as? List<QaTaskSubFeedbackType>
            val comment = data.getStringExtra("other_info")
            consultingDetailVM.submitFeedback(CreateQaTaskFeedbackRequest(consultingDetailVM.taskId, QaTaskFeedbackType.NotAdopt,
                    subFeedbackTypes = tags, feedbackDescription = comment))
        }
    }

    /**
     * Delegates to the companion wrapper, which calls back into onRestoreInstanceStateTwin to
     * reach the framework implementation.
     */
    override fun onRestoreInstanceState(bundle: Bundle) {
        companion_onRestoreInstanceState(bundle)
    }

    fun onRestoreInstanceStateTwin(bundle: Bundle) {
        super.onRestoreInstanceState(bundle)
    }

    /**
     * Delegates to the companion wrapper, which calls super.onStop through onStopTwin before doing
     * its own work.
     */
    override fun onStop() {
        companion_onStop()
    }

    fun onStopTwin() {
        super.onStop()
    }

    /**
     * 滑动到指定位置
     */
    private fun smoothMoveToPosition(mRecyclerView: RecyclerView, position: Int) {
        // 第一个可见位置
        val firstItem = mRecyclerView.getChildLayoutPosition(mRecyclerView.getChildAt(0))
        // 最后一个可见位置
        val lastItem = mRecyclerView.getChildLayoutPosition(mRecyclerView.getChildAt(mRecyclerView.childCount - 1))
        // For example, with rows 5 to 12 visible, a target of 3 scrolls directly and a target of 8
        // is handled below. A target of 20 is first brought into view and then aligned by a second
        // call.
        if (position < firstItem) {
            // 如果跳转位置在第一个可见位置之前，就smoothScrollToPosition可以直接跳转
            mRecyclerView.smoothScrollToPosition(position)
        } else if (position <= lastItem) {
            // 跳转位置在第一个可见项之后，最后一个可见项之前
            // smoothScrollToPosition根本不会动，此时调用smoothScrollBy来滑动到指定位置
            val movePosition = position - firstItem
            // For example, with target 8 and first visible row 5, child 3 is used, and scrolling
            // by its top offset puts it at the top of the list.
            if (movePosition >= 0 && movePosition < mRecyclerView.childCount) {
                val top = mRecyclerView.getChildAt(movePosition).top
                mRecyclerView.smoothScrollBy(0, top)
            }
        } else {
            // 如果要跳转的位置在最后可见项之后，则先调用smoothScrollToPosition将要跳转的位置滚动到可见位置
            // 再通过onScrollStateChanged控制再次调用当前moveToPosition方法，执行上一个判断中的方法
            mRecyclerView.smoothScrollToPosition(position)
            // These values are read by the scroll listener in initView once this scroll comes to
            // rest.
            mToPosition = position
            mShouldScroll = true
        }
    }

    override fun onPause() {
        super.onPause()
            // Pauses any playing audio whenever the page leaves the foreground.
            multipleAudioController.pauseAudio()
    }

    override fun onDestroy() {
        // Removing the polling callback first stops any further fetches, and the audio controller
        // is released before the activity is torn down.
        handler.removeCallbacks(runnable)
        multipleAudioController.release()
        super.onDestroy()
    }
}
