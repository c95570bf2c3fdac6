/*
 * Shows the result of a finished homework in one RecyclerView: a summary header, one item per
 * answered question, then a footer. onCreate reads the ids from the intent, then runs initTitle,
 * initData and initView in that order. initData starts the request and observes the view model.
 * The rightRate and resultPageTitleBarText it computes are read later by the click trackers and
 * the scroll listener. Scrolling pushes the background image up and, past a threshold, fades in a
 * white title bar showing a title picked from the accuracy.
 */
package com.bytedance.edu.pony.homework

import android.content.res.Configuration
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.widget.ImageView
import androidx.activity.viewModels
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.edu.common.question.api.QuestionWithCorrectInfo
import com.bytedance.edu.pony.homework.bean.HomeworkAnswerOverviewBean
import com.bytedance.edu.pony.homework.bean.HomeworkResultHeaderBean
import com.bytedance.edu.pony.homework.itembinds.Footer
import com.bytedance.edu.pony.homework.itembinds.ResultBottomItemBind
import com.bytedance.edu.pony.homework.itembinds.ResultHeaderItemBind
import com.bytedance.edu.pony.homework.itembinds.ResultHeaderItemBindV2
import com.bytedance.edu.pony.homework.itembinds.ResultItemBind
import com.bytedance.edu.pony.homework.itembinds.calculateAccuracyPercent
import com.bytedance.edu.pony.homework.viewmodel.HomeworkResultViewModel
import com.bytedance.edu.pony.utils.adapterScreen
import com.bytedance.edu.pony.utils.margin
import com.bytedance.edu.pony.utils.resetScreen
import com.bytedance.edu.pony.utils.ui.UiUtil
import com.bytedance.em.lib.common.status.LoadingStatus
import com.bytedance.pony.guix.widgets.CommonTitleBar
import com.bytedance.pony.guix.widgets.LoadingView
import com.bytedance.pony.xspace.mvvm.BaseActivity
import com.bytedance.pony.xspace.network.rpc.common.toLessonVersion
import com.bytedance.pony.xspace.tracker.PageTrackConfig
import com.bytedance.pony.xspace.tracker.Tracker
import com.bytedance.pony.xspace.widgets.recyclerview.dsl.initRecyclerView
import com.bytedance.pony.xspace.widgets.recyclerview.multitype.MultiTypeAdapter
import kotlin.math.min

class HomeworkResultActivity : BaseActivity() {

    /**
     * One adapter for the page. initView registers the three item types on it, and the
     * questionLists observer in initData fills it. Observers only receive values once the activity
     * is started, which is after onCreate has finished initView, so the types are registered
     * before any data arrives.
     */
    private val adapter = MultiTypeAdapter()

    /**
     * These ids are nullable, but onCreate sets them from getLongExtra with a default of 0L, so
     * afterwards they hold 0 when the extra is missing, never null.
     */
    private var courseId: Long? = null
    private var homeworkId: Long? = null
    private var lessonGroupId: Long? = null
    private var lessonId: Long? = null
    private var lessonType: String = ""
    private var dataFormatVersion: String = ""
    /**
     * Running sum of the list's vertical scroll deltas in pixels, starting from the top of the
     * list at 0. It drives the background offset and the title bar fade.
     */
    var scrollY = 0
    private var resultPageTitleBarText = ""

    private val viewModel by viewModels<HomeworkResultViewModel> {
        ViewModelProvider.AndroidViewModelFactory(application)
    }
    /**
     * Stays -1 until the result data arrives, so an exit click before loading is tracked as "-1%".
     */
    private var rightRate = -1

    override fun providePageName(): String = "answer_results"

    override fun onCreate(savedInstanceState: Bundle?) {
        // Screen adaptation is applied here, in onResume and in onConfigurationChanged, and undone
        // in onStop, so it only holds while the page is visible.
        adapterScreen()
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_homework_result)
        homeworkId = intent.getLongExtra("homework_id", 0L)
        courseId = intent.getLongExtra("course_id", 0L)
        lessonGroupId = intent.getLongExtra("lesson_group_id", 0L)
        lessonId = intent.getLongExtra("lesson_id", 0L)
        lessonType = intent.getStringExtra("lesson_type") ?: ""
        dataFormatVersion = intent.getStringExtra("data_format_version") ?: ""
        initTitle()
        initData()
        initView()
    }

    override fun onResume() {
        adapterScreen()
        super.onResume()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        adapterScreen()
    }

    override fun onStop() {
        resetScreen()
        super.onStop()
    }

    private fun initTitle() {
        findViewById<CommonTitleBar>(R.id.result_page_title_bar)
            .setBackDrawable(R.drawable.ic_back_press)
        findViewById<CommonTitleBar>(R.id.result_page_title_bar)
            .adjustStatusBar()
        findViewById<CommonTitleBar>(R.id.result_page_title_bar)
            .setBackgroundColorInt(R.color.transparent)
        // Back click first tracks an exit event carrying the current rightRate, then performs the
        // normal back navigation.
        findViewById<CommonTitleBar>(R.id.result_page_title_bar).setBackClickListener {
            Tracker().withContext(this@HomeworkResultActivity)
                .withEvent("click_button").withParams(
                    hashMapOf(
                        "button_type" to "exit",
                        "right_rate" to "$rightRate%"
                    )
                ).track()
            onBackPressed()
        }
    }

    private fun initData() {
        // The request starts before the observers are attached. This still works because LiveData
        // hands its latest value to a new observer once it becomes active.
        viewModel.getHomeworkResult(homeworkId!!)
        viewModel.mLoadingStatus.observe(this) { status ->
            when (status.status) {
                LoadingStatus.LOAD_START -> {
                    findViewById<LoadingView>(R.id.loading_view)?.startLoad()
                }
                LoadingStatus.LOAD_SUCCESS -> {
                    findViewById<LoadingView>(R.id.loading_view)?.finishLoad()
                    findViewById<RecyclerView>(R.id.rv_result).isVisible = true
                }
                LoadingStatus.LOAD_FAILED -> {
                    // On failure the list is hidden and the network error view shown only after
                    // 600 ms. Its retry repeats the same request, whose status comes back through
                    // this same observer.
                    findViewById<LoadingView>(R.id.loading_view).postDelayed({
                        findViewById<RecyclerView>(R.id.rv_result).isInvisible = true
                        findViewById<LoadingView>(R.id.loading_view)?.apply {
                            setNetError {
                                viewModel.getHomeworkResult(homeworkId!!)
                            }
                        }
                    }, 600L)
                }
                else -> {}
            }
        }
        viewModel.questionLists.observe(this) { questionLists ->
            viewModel.headerData?.let {
                resultPageTitleBarText = getHeaderTitleText(it.selectList)
                rightRate = calculateAccuracyPercent(it.selectList)
                // Stores the rate in the common page extras so that page events sent later carry
                // it too.
                pageTrackConfig.commonPageExtras["right_rate"] = "$rightRate%"
                val data = mutableListOf<Any>()
                data.add(it)
                data.addAll(questionLists)
                data.add(Footer())
                adapter.setItems(data)
                adapter.notifyDataSetChanged()

            }
        }
    }

    private fun initView() {
        findViewById<RecyclerView>(R.id.rv_result).initRecyclerView {
            withLinearLayout { orientation = LinearLayoutManager.VERTICAL }
            withAdapter {
                adapter.register(
                    HomeworkResultHeaderBean::class.java,
                    if (isLightning()) ResultHeaderItemBindV2() else ResultHeaderItemBind()
                )
                adapter.register(
                    QuestionWithCorrectInfo::class.java, ResultItemBind(dataFormatVersion) { info ->
                        val map = hashMapOf(
                            "question_id" to info.questionMeta.questionId,
                            "question_rank" to info.questionNode.position,
                            "question_type" to parseQuestionType(info.questionNode.questionType),
                            "question_type_1" to info.questionMeta.questionType,
                            "question_type_2" to info.questionMeta.quesTeachType,
                            "correct_status" to parseAnswerState(info.questionNode.questionResult.answerState),
                            "right_rate" to "$rightRate%"
                        )
                        Tracker().withContext(this@HomeworkResultActivity)
                            .withEvent("click_button")
                            .withParam("button_type", "question_lise")
                            .withParams(map)
                            .track()
                    }
                )
                adapter.register(
                    Footer::class.java, ResultBottomItemBind()
                )
                adapter
            }
        }
        findViewById<RecyclerView>(R.id.rv_result).addOnScrollListener(object :
            RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // dy is negative when scrolling back up, so scrollY returns toward 0 as the list
                // returns to the top.
                scrollY += dy
                // Background image scrolls along with the list
                findViewById<ImageView>(R.id.homeword_bg).margin(
                    topMargin = -scrollY
                )
                // Past the header, fade in the title bar and show the result title
                if (scrollY > UiUtil.dp2px(this@HomeworkResultActivity, 234f)) {
                    // Alpha is scrollY divided by 300dp in pixels, capped at 1. Example at 2 px
                    // per dp: the threshold is 468 px and the divisor 600 px. At scrollY 500 the
                    // alpha is about 0.83, and from 600 px on it is 1. The bar therefore appears
                    // at about 0.78 alpha as soon as the threshold is crossed.
                    setTitleBarBackground(
                        min(
                            1f,
                            scrollY * 1f / (UiUtil.dp2px(this@HomeworkResultActivity, 300f))
                        )
                    )
                    findViewById<CommonTitleBar>(R.id.result_page_title_bar).setTitle(
                        resultPageTitleBarText
                    )
                    findViewById<CommonTitleBar>(R.id.result_page_title_bar).setTitleStyle(Typeface.BOLD)
                    findViewById<CommonTitleBar>(R.id.result_page_title_bar).setTitleTextColor(
                        getHeaderTitleColor(
                            R.color.result_header_title_color
                        )
                    )
                    findViewById<CommonTitleBar>(R.id.result_page_title_bar).setTitleTextSize(16f)
                } else {
                    // At or below the threshold the bar is fully transparent and the title is
                    // cleared, so the header item stays the only visible summary.
                    setTitleBarBackground(0f)
                    findViewById<CommonTitleBar>(R.id.result_page_title_bar).setTitle("")
                }
            }
        })
    }

    private fun getHeaderTitleColor(colorRes: Int) = UiUtil.getColor(this, colorRes)

    /**
     * Alpha runs from 0 (transparent) to 1 (opaque white). The only callers pass 0, or a value
     * that the scroll listener caps at 1.
     */
    private fun setTitleBarBackground(alpha: Float) {

        findViewById<CommonTitleBar>(R.id.result_page_title_bar).setBackgroundColor(
            UiUtil.getColorWithAlpha(
                alpha,
                Color.WHITE
            )
        )
    }

    /**
     * Each lesson id with value 0 becomes an empty string, and any other value becomes its decimal
     * text. homeworkId is always sent as text, even when it is 0.
     */
    override fun initPageTrackConfig(): PageTrackConfig {
        return super.initPageTrackConfig().withCommonPageExtras(
            Pair(
                "course_id",
                if (courseId == null || courseId != 0L) courseId.toString() else ""
            ),
            Pair(
                "lesson_group_id",
                if (lessonGroupId == null || lessonGroupId != 0L) lessonGroupId.toString() else ""
            ),
            Pair(
                "lesson_id",
                if (lessonId == null || lessonId != 0L) lessonId.toString() else ""
            ),
            Pair("lesson_type", lessonType),
            Pair("module_id", homeworkId.toString())
        )
    }

    /**
     * Only decides which header binder is registered in initView.
     */
    private fun isLightning(): Boolean {
        return dataFormatVersion.toLessonVersion().isLightning
    }

    /**
     * Maps the accuracy percent to a title. 100 gives super_all_right, 60..99 gives strive_top,
     * 1..59 gives keep_hard and 0 gives all_wrong. A result of 70, for example, picks strive_top.
     * Any value outside 0..100 falls to the else branch and reuses super_all_right.
     */
    private fun getHeaderTitleText(data: List<HomeworkAnswerOverviewBean>): String {
        val allRightRate = calculateAccuracyPercent(data)
        return when {
            allRightRate == 100 -> {
                UiUtil.getString(this, R.string.super_all_right)
            }
            allRightRate in 60..99 -> {
                UiUtil.getString(this, R.string.strive_top)
            }
            allRightRate in 1..59 -> {
                UiUtil.getString(this, R.string.keep_hard)
            }
            allRightRate == 0 -> {
                UiUtil.getString(this, R.string.all_wrong)
            }
            else -> {
                UiUtil.getString(this, R.string.super_all_right)
            }
        }
    }
}
