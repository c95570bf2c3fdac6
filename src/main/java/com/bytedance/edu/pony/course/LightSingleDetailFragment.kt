/*
 * Renders one lesson's detail screen from an activity-scoped CourseSingleDetailViewModel.
 * onViewCreated wires the views and list adapter, then subscribes to three LiveData streams; every
 * onResume asks the view model to reload the lesson. The loading stream toggles the loading view,
 * scroll content and back icon. The detail stream fills the header, recommendation, teacher,
 * homework, note, coin and customer-service views and rebuilds the list. A shared Handler, cleared
 * in onDestroy, re-checks analysis rows still marked Generating two seconds after each list
 * rebuild or failed check, while a scroll listener fades the top bar to white.
 */
package com.bytedance.edu.pony.course

import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.os.Handler
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bytedance.edu.pony.course.bean.LightHomeWork
import com.bytedance.edu.pony.course.bean.LightningAnalysisEntity
import com.bytedance.edu.pony.course.bean.LightningLessonEntity
import com.bytedance.edu.pony.course.lightning.DetailCoinView
import com.bytedance.edu.pony.course.lightning.LightHomeWorkBindView
import com.bytedance.edu.pony.course.lightning.LightLessonItemBind
import com.bytedance.edu.pony.course.lightning.LightLessonReportBind
import com.bytedance.edu.pony.course.lightning.LightNoteBindView
import com.bytedance.edu.pony.course.viewmodels.CourseSingleDetailViewModel
import com.bytedance.edu.pony.course.widgets.CustomerServiceView
import com.bytedance.edu.pony.utils.CompatContext
import com.bytedance.edu.pony.utils.ImmersedStatusBarUtils
import com.bytedance.edu.pony.utils.onClick
import com.bytedance.edu.pony.utils.ui.UiUtil
import com.bytedance.em.lib.common.status.LoadingStatus
import com.bytedance.pony.guix.widgets.LoadingView
import com.bytedance.pony.guix.widgets.TextLabelSpan
import com.bytedance.pony.xspace.imageload.ImageLoadUtil
import com.bytedance.pony.xspace.mvvm.BaseFragment
import com.bytedance.pony.xspace.network.rpc.common.AnalysisType
import com.bytedance.pony.xspace.network.rpc.common.LessonAnalysisStatus
import com.bytedance.pony.xspace.network.rpc.student.GetStudyTabLessonDetailResponse
import com.bytedance.pony.xspace.network.rpc.student.LessonDetailStatus
import com.bytedance.pony.xspace.network.rpc.student.RecommReason
import com.bytedance.pony.xspace.network.rpc.student.SHomeworkStatus
import com.bytedance.pony.xspace.tracker.Tracker
import com.bytedance.pony.xspace.widgets.recyclerview.dsl.initRecyclerView
import com.bytedance.pony.xspace.widgets.recyclerview.multitype.MultiTypeAdapter

import kotlin.math.min

class LightSingleDetailFragment : BaseFragment() {
    /**
     * Created lazily on first use, which happens inside a LiveData observer, so it posts to the
     * main looper; all pending analysis polls go through this one instance so onDestroy can cancel
     * them together.
     */
    private val handler by lazy {
        Handler()
    }
    /**
     * False until the first onResume finishes, so only the very first load is forced to show the
     * loading view.
     */
    private var hasCreate = false

    /**
     * Lives as long as the fragment, not its view; binders are registered once in initView and its
     * items are replaced on each lesson-detail emission.
     */
    private val adapter = MultiTypeAdapter()
    /**
     * Scoped to the activity, so the same instance and its LiveData values outlive this fragment's
     * view and can be shared with other screens of that activity.
     */
    private val viewModel by lazy {
        ViewModelProvider(requireActivity()).get(CourseSingleDetailViewModel::class.java)
    }

    override fun fragmentLayoutId(): Int = R.layout.lightning_fragment_single_detail

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        ImmersedStatusBarUtils.enableTransparentStatusBar(requireActivity())
        // Must run before initViewModel: an activity-scoped LiveData may already hold a value and
        // deliver it on observe, and the adapter needs its binders registered before items arrive.
        initView()
        initViewModel()
    }

    override fun onResume() {
        super.onResume()
        // First resume always shows loading; later resumes show it only if the loading view is
        // still visible, which means no load has reached LOAD_SUCCESS (that branch sets it GONE).
        val showLoading = if (hasCreate) {
            requireView().findViewById<LoadingView>(R.id.study_loading_view).visibility == View.VISIBLE
        } else {
            true
        }
        // The same flag is passed for both arguments, so a background refresh after a successful
        // load reloads with both false.
        viewModel.loadLightLessonData(showLoading, showLoading)
        hasCreate = true
    }

    private fun initViewModel() {
        viewModel.loadingStatus.observe(viewLifecycleOwner, Observer {
            // A null status is ignored rather than treated as any state.
            when (it ?: return@Observer) {
                LoadingStatus.LOAD_START -> {
                    requireView().findViewById<LoadingView>(R.id.study_loading_view).startLoad()
                    requireView().findViewById<NestedScrollView>(R.id.detail_scroll_view).visibility =
                        View.INVISIBLE
                    requireView().findViewById<ImageView>(R.id.back_iv)
                        .setImageResource(R.drawable.icon_back_black)
                }
                LoadingStatus.LOAD_SUCCESS -> {
                    requireView().findViewById<ImageView>(R.id.back_iv)
                        .setImageResource(R.drawable.icon_back_white)
                    // Success only hides the loader; the scroll content stays invisible until the
                    // lessonDetail observer sets it VISIBLE.
                    requireView().findViewById<LoadingView>(R.id.study_loading_view).visibility =
                        View.GONE
                }
                LoadingStatus.LOAD_FAILED -> {
                    requireView().findViewById<NestedScrollView>(R.id.detail_scroll_view).visibility =
                        View.INVISIBLE
                    requireView().findViewById<ImageView>(R.id.back_iv)
                        .setImageResource(R.drawable.icon_back_black)
                    // The retry always passes true as its first argument and the current preReview
                    // flag as its second.
                    requireView().findViewById<LoadingView>(R.id.study_loading_view).setNetError {
                        viewModel.loadLightLessonData(true, viewModel.preReview)
                    }
                }
                else -> {
                }
            }
        })
        // LOAD_SUCCESS redraws every row; LOAD_FAILED schedules another poll, so polling repeats
        // every two seconds while checks keep failing, and a successful check schedules nothing
        // here.
        viewModel.notifyDataChange.observe(viewLifecycleOwner, Observer {
            when (it ?: return@Observer) {
                LoadingStatus.LOAD_SUCCESS -> {
                    adapter.notifyDataSetChanged()
                }
                LoadingStatus.LOAD_FAILED -> {
                    cycleCheckAnalysis()
                }
                else -> {
                }
            }
        })
        viewModel.lessonDetail.observe(viewLifecycleOwner, Observer {
            // Everything except the customer-service binding at the end requires lessonDetail to
            // be non-null; with a null detail the screen keeps its previous content.
            it.lessonDetail?.let { detail ->
                requireView().findViewById<TextView>(R.id.course_title_tv).apply {
                    // The kind name alone carries the label span; with SPAN_EXCLUSIVE_EXCLUSIVE
                    // the text appended afterwards stays outside it, e.g. kind "AB" and name "X"
                    // give "AB X" with the label over 0..2.
                    val spannableString =
                        SpannableStringBuilder(detail.lessonKindName).also { stringBuilder ->
                            stringBuilder.setSpan(
                                TextLabelSpan(
                                    CompatContext.getDrawable(
                                        context,
                                        R.drawable.lesson_kind_tag_bg
                                    )!!,
                                    Typeface.DEFAULT,
                                    context.getColor(R.color.Fb),
                                    UiUtil.dp2px(5f),
                                    -UiUtil.dp2px(2f),
                                    UiUtil.dp2px(2f)
                                ),
                                0,
                                stringBuilder.length,
                                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                            )
                        }
                    spannableString.append(" ").append(detail.lessonName)
                    text = spannableString
                }
                requireView().findViewById<AppCompatTextView>(R.id.course_content_tv).text =
                    detail.lessonDescription
                requireView().findViewById<NestedScrollView>(R.id.detail_scroll_view).visibility =
                    View.VISIBLE
                // The reason line appears only when there is at least one element; a null or empty
                // list hides it.
                if (detail.recommReason != null && !detail.recommReason.elements.isNullOrEmpty()) {
                    requireView().findViewById<AppCompatTextView>(R.id.recomd_reason_tv).apply {
                        visibility = View.VISIBLE
                        text = getRealContent(
                            detail.recommReason,
                            requireView().findViewById<AppCompatTextView>(R.id.recomd_reason_tv).context.getColor(
                                R.color.Fb
                            )
                        )
                    }
                } else {
                    requireView().findViewById<AppCompatTextView>(R.id.recomd_reason_tv).visibility =
                        View.GONE
                }

                requireView().findViewById<AppCompatTextView>(R.id.course_single_iv_teacher_name).text =
                    detail.teacherInfo.nickName
                ImageLoadUtil.loadNetImage(
                    requireView().findViewById<ImageView>(R.id.teacher_iv),
                    detail.teacherInfo.bust.url,
                    placeholder = UiUtil.getDrawable(
                        requireContext(),
                        R.drawable.course_single_teacher_placeholder
                    )
                )
                // Items are rebuilt from scratch: the lesson row always comes first, and the
                // analysis row is added only outside preReview. The homework route is "//homework"
                // for Locked or UnCommitted, "//homework_result" for Committed, and null
                // otherwise.
                adapter.setItems(mutableListOf<Any>().also { items ->
                    items.add(
                        LightningLessonEntity(
                            status = it.lessonStatus ?: LessonDetailStatus.Unknown,
                            lessonGroupId = detail.lessonGroupId,
                            dataFormatVersion = detail.dataFormatVersion,
                            teacher_id = detail.teacherInfo.teacherId,
                            isFirstLesson = viewModel.isFirstLesson,
                            lessonName = detail.lessonName,
                            lessonKindName = detail.lessonKindName,
                            lessonEnterFrom = viewModel.lessonEnterFrom,
                            advisorType = viewModel.advisorType,
                            homeWorkRoute =
                                when (it.homeworkStatus) {
                                    SHomeworkStatus.Locked,
                                    SHomeworkStatus.UnCommitted,
                                    -> "//homework"
                                    SHomeworkStatus.Committed -> "//homework_result"
                                    else -> null
                                }
                        )
                    )
                    if (!viewModel.preReview) {
                        // Missing analysis fields fall back to id 0, Unknown kind and status, an
                        // empty URL and not self-read.
                        items.add(
                            LightningAnalysisEntity(
                                id = it.analysisId ?: 0L,
                                analysisType = it.analysisKind ?: AnalysisType.Unknown,
                                status = it.analysisStatus ?: LessonAnalysisStatus.Unknown,
                                analysis_url = it.analysisUrl ?: "",
                                isSelfRead = it.analysisIsSelfRead ?: false
                            )
                        )
                    }
                })
                // Every emission also schedules a poll, and earlier pending polls are not removed,
                // so rapid emissions can queue several checks.
                adapter.notifyDataSetChanged()
                cycleCheckAnalysis()

                // The homework block shows for any known status except Undisplayed; here a missing
                // lesson status defaults to Locked, unlike Unknown in the list row above.
                if (it.homeworkStatus != null && it.homeworkStatus != SHomeworkStatus.Undisplayed) {
                    requireView().findViewById<RelativeLayout>(R.id.home_work_view_rl).visibility =
                        View.VISIBLE
                    requireView().findViewById<LightHomeWorkBindView>(R.id.home_work_view)
                        .bindLightData(
                            LightHomeWork(
                                lessonstatus = it.lessonStatus ?: LessonDetailStatus.Locked,
                                status = it.homeworkStatus
                                    ?: SHomeworkStatus.Locked,
                                homeworkId = it.homeworkId ?: 0L,
                                lessonGroupId = it.lessonDetail?.lessonGroupId ?: 0,
                                teacher_id = it.lessonDetail?.teacherInfo?.teacherId ?: 0L,
                                dataFormatVersion = it.lessonDetail?.dataFormatVersion,
                                lessonName = detail.lessonName,
                                lessonKindName = detail.lessonKindName,
                                isPreview = viewModel.preReview
                            )
                        )
                } else {
                    requireView().findViewById<RelativeLayout>(R.id.home_work_view_rl).visibility =
                        View.GONE
                }
                // Rebound on every emission; the collection flag comes from the response, course
                // and lesson ids from the view model, and a missing group id becomes 0.
                requireView().findViewById<LightNoteBindView>(R.id.note_view).bindLightNoteData(
                    it.hasCollection,
                    viewModel.courseId,
                    viewModel.lessonId,
                    it.lessonDetail?.lessonGroupId ?: 0
                )

                // Shown only when coin exists and display is exactly true, so a null display hides
                // it; the completed flag is true only for LessonDetailStatus.Completed.
                if (it.coin != null && it.coin!!.display == true) {
                    requireView().findViewById<DetailCoinView>(R.id.coin_view).visibility =
                        View.VISIBLE
                    requireView().findViewById<DetailCoinView>(R.id.coin_view).bindData(
                        it.coin!!,
                        it.lessonStatus == LessonDetailStatus.Completed, detail.lessonGroupId
                    )
                } else {
                    requireView().findViewById<DetailCoinView>(R.id.coin_view).visibility =
                        View.GONE
                }
            }
            requireView().findViewById<CustomerServiceView>(R.id.my_service)
                .bindUrl(
                    it.customerServiceSchema,
                    it.lessonDetail?.lessonGroupId,
                    it.lessonDetail?.lessonName
                )
        })
    }

    private fun initView() {
        // The refresh button exists only in preReview mode; each tap logs a click event and
        // reloads with arguments false, true, true.
        if (viewModel.preReview) {
            requireView().findViewById<TextView>(R.id.refresh_lesson_tv).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.refresh_lesson_tv).onClick {
                Tracker().withContext(it.context).withEvent("click_button")
                    .withParams("page_name" to "audit_lesson_page", "button_type" to "refresh")
                    .track()
                viewModel.loadLightLessonData(false, true, true)
            }
        } else {
            requireView().findViewById<TextView>(R.id.refresh_lesson_tv).visibility = View.GONE
        }
        requireView().findViewById<ImageView>(R.id.back_iv).setOnClickListener {
            // Resets the global EnableCoursePreview flag before leaving the screen.
            EnableCoursePreview = false
            requireActivity().onBackPressed()
        }
        requireView().findViewById<NestedScrollView>(R.id.detail_scroll_view)
            .setOnScrollChangeListener(View.OnScrollChangeListener { _, _, scrollY, _, _ ->
                val alphaPosition =
                    min(1f, scrollY * 2 * 1f / requireView().findViewById<FrameLayout>(R.id.top_bar_fl).height)
                requireView().findViewById<ImageView>(R.id.back_iv)
                    .setImageResource(if (alphaPosition > 0.5) R.drawable.icon_back_black else R.drawable.icon_back_white)
                requireView().findViewById<FrameLayout>(R.id.top_bar_fl).setBackgroundColor(
                    UiUtil.setColorAlpha(
                        Color.WHITE,
                        (255 * alphaPosition).toInt()
                    )
                )
            })
        // Both binders receive preReview as it is when the view is created, so a later change to
        // that flag does not reach existing binders.
        requireView().findViewById<RecyclerView>(R.id.course_single_rv_detail).initRecyclerView {
            withLinearLayout {
                orientation = LinearLayoutManager.VERTICAL
            }
            withAdapter {
                adapter.register(
                    LightningLessonEntity::class.java,
                    LightLessonItemBind(viewModel.preReview)
                )
                adapter.register(
                    LightningAnalysisEntity::class.java,
                    LightLessonReportBind(viewModel.preReview)
                )
                adapter
            }
        }
    }

    // After a delay, asks the view model to re-check every analysis that is still generating
    private fun cycleCheckAnalysis() {
        handler.postDelayed({
            // Null items are skipped; each analysis row still Generating gets its own
            // checkLightAnalysis call, whose outcome comes back through notifyDataChange.
            adapter.items?.forEach {
                if (it is LightningAnalysisEntity && it.status == LessonAnalysisStatus.Generating) {
                    viewModel.checkLightAnalysis(it)
                }
            }
        }, 2000)
    }

    override fun onDestroy() {
        super.onDestroy()
        // A null token removes every pending callback and message, cancelling all queued analysis
        // polls.
        handler.removeCallbacksAndMessages(null)
    }

    /**
     * Builds a bold fixed prefix, then a space, then each element's text in order, coloring
     * highlighted pieces. A null or empty reason returns only the prefix and the space.
     */
    private fun getRealContent(reason: RecommReason?, color: Int): Spannable {
        val builder = SpannableStringBuilder("推荐原因:")
        builder.setSpan(
            StyleSpan(Typeface.DEFAULT_BOLD.style),
            0,
            builder.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        builder.append(" ")
        // The null-or-empty guard makes the safe calls below redundant but harmless, since an
        // empty list would append nothing anyway.
        if (!reason?.elements.isNullOrEmpty()) {
            reason?.elements?.forEach {
                builder.append(it.str)
                // Only an explicit true highlights; null counts as plain text.
                if (it.isHightLight == true) {
                    // The span covers just the piece appended last. With prefix-plus-space length
                    // P, appending "a" then highlighted "bc" ends at P+3, so the span runs from
                    // P+1 to P+3.
                    builder.setSpan(
                        ForegroundColorSpan(color),
                        builder.length - it.str.length,
                        builder.length,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }
            }
        }
        return builder
    }
}
