/*
 * The report page is inflated into the caller's container, and its views are bound once. A local
 * load function then fetches the report in the activity's lifecycleScope. On success the status
 * line hides and bindReport fills the level, ability lines and recommended lessons. On failure the
 * status line becomes a retry button that calls load again with the same views.
 */
package com.bytedance.edu.pony.course

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import com.bytedance.pony.module.service.IDiagnosisResultService
import com.bytedance.pony.module.service.LessonBaseV2
import com.bytedance.pony.xspace.network.rpc.IRpcNetAPI
import com.bytedance.pony.xspace.network.rpc.common.StudentLevel
import com.bytedance.pony.xspace.network.rpc.student.GetStudentLessonDiagnosisReportResponse
import kotlinx.coroutines.launch

/**
 * 诊断结算页: loads the student's diagnosis report of one lesson and shows it in the given
 * container: the level, one line per diagnosed ability and the lessons recommended next. The
 * close button hands back to the caller through finishCallback; a failed load offers a retry.
 */
class DiagnosisResultService : IDiagnosisResultService {

    override fun loadDiagnosisResult(
        activity: FragmentActivity,
        parentView: ViewGroup,
        isSkip: Boolean,
        lessonBase: LessonBaseV2,
        finishCallback: () -> Unit
    ) {
        // Cleared first, so a repeated call replaces the page instead of stacking a second one.
        parentView.removeAllViews()
        // With attachToRoot true, inflate returns parentView itself, so the lookups search the
        // whole container.
        val root = LayoutInflater.from(activity).inflate(R.layout.course_view_diagnosis_result, parentView, true)
        val title = root.findViewById<TextView>(R.id.diagnosis_result_title)
        val level = root.findViewById<TextView>(R.id.diagnosis_result_level)
        val points = root.findViewById<LinearLayout>(R.id.diagnosis_result_points)
        val lessons = root.findViewById<LinearLayout>(R.id.diagnosis_result_lessons)
        val status = root.findViewById<TextView>(R.id.diagnosis_result_status)
        root.findViewById<View>(R.id.diagnosis_result_close).setOnClickListener { finishCallback() }
        // isSkip changes only the title.
        title.text = if (isSkip) "跳过诊断" else "诊断结果"

        // A local function, so the retry click can call it again with the same captured views.
        fun load() {
            status.visibility = View.VISIBLE
            status.text = "加载中"
            // Cleared while loading, so taps do not start a second request.
            status.setOnClickListener(null)
            // lifecycleScope runs on the main dispatcher, so the views below are touched on the
            // main thread.
            activity.lifecycleScope.launch {
                try {
                    val report = IRpcNetAPI.api.getStudentLessonDiagnosisReport(
                        lessonBase.courseId, lessonBase.lessonId, lessonBase.lessonGroupId
                    )
                    status.visibility = View.GONE
                    bindReport(report, level, points, lessons)
                } catch (e: Exception) {
                    // The status line stays visible and becomes the retry target.
                    status.text = "网络错误，点击重试"
                    status.setOnClickListener { load() }
                }
            }
        }
        load()
    }

    private fun bindReport(
        report: GetStudentLessonDiagnosisReportResponse,
        level: TextView,
        points: LinearLayout,
        lessons: LinearLayout
    ) {
        val stuLevel = report.stuLevel
        // A missing or Unknown level leaves the text empty rather than hiding the view.
        level.text = if (stuLevel == null || stuLevel == StudentLevel.Unknown) "" else "水平：${stuLevel.name}"
        points.removeAllViews()
        report.knowlDiagnosisRadar.orEmpty().forEach {
            // A null list adds nothing. A missing name shows as empty and a missing point as 0.
            // Example: "计算" with 80 gives "计算  80".
            points.addView(line(points, "${it.dimName ?: ""}  ${it.point ?: 0}"))
        }
        lessons.removeAllViews()
        report.recLessonList.orEmpty().forEach {
            // Example: a lesson with a reason shows "name：reason", and one without shows only its
            // name.
            lessons.addView(line(lessons, if (it.recReason.isNullOrEmpty()) it.lessonName else "${it.lessonName}：${it.recReason}"))
        }
    }

    private fun line(parent: ViewGroup, text: String): TextView {
        return TextView(parent.context).apply {
            this.text = text
            setTextColor(resources.getColor(R.color.F1, null))
            // These are raw pixels, not dp.
            setPadding(0, 8, 0, 8)
        }
    }
}
