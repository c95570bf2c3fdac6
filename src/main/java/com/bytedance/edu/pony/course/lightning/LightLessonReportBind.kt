/*
 * Binds the report row under a lesson, titling it by whether analysisType is Diagnosis and styling
 * it by LessonAnalysisStatus and isSelfRead. Only a Generated report that has not been read yet
 * gets the CB color and blue arrow. A click on a Generated report opens analysis_url through
 * SmartRouter and then records tracking. Generating shows a toast that matches the report kind,
 * and every other status ignores the click.
 */
package com.bytedance.edu.pony.course.lightning

import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import android.widget.TextView
import com.bytedance.edu.pony.course.R
import com.bytedance.edu.pony.course.bean.LightningAnalysisEntity
import com.bytedance.edu.pony.utils.onClick
import com.bytedance.pony.guix.toast.ToastUtil
import com.bytedance.pony.xspace.network.rpc.common.AnalysisType
import com.bytedance.pony.xspace.network.rpc.common.LessonAnalysisStatus
import com.bytedance.pony.xspace.tracker.Tracker
import com.bytedance.pony.xspace.widgets.recyclerview.multitype.KotlinViewHolder
import com.bytedance.pony.xspace.widgets.recyclerview.multitype.itembinder.SimpleItemViewBinder
import com.bytedance.router.SmartRouter

/**
 * Here isPreview only adds an extra audit tracking event. It does not change appearance or what a
 * click opens.
 */
class LightLessonReportBind(private val isPreview: Boolean = false) : SimpleItemViewBinder<LightningAnalysisEntity>() {

    companion object {
        const val REQUEST_CODE_OPEN_VIDEO = 100
    }
    override fun getLayoutResId(): Int {
        return R.layout.light_lesson_report_module
    }

    override fun onBindViewHolder(holder: KotlinViewHolder, item: LightningAnalysisEntity) {
        // 复盘icon
        val reportIcon = R.drawable.ic_lesson_module_tiyao_lock
        // 复盘标题文案
        val moduleName = if (item.analysisType != AnalysisType.Diagnosis) {
            "学习报告"
        } else {
            "诊断报告"
        }
        // These defaults remain for every case except a Generated report not yet read.
        val normalColor = R.color.F1
        val subNormalColor = R.color.F3
        var moduleColor = ResourcesCompat.getColor(holder.itemView.resources, normalColor, null)
        var moduleStatusColor = ResourcesCompat.getColor(holder.itemView.resources, subNormalColor, null)
        // 箭头图标默认为灰色
        with(holder.containerView) {
            // Reset on every bind because reused rows could still show the blue arrow from an
            // earlier unread report.
            findViewById<AppCompatImageView>(R.id.right_icon).setImageResource(R.drawable.ic_lesson_module_right_gray)
            // For example, Generated with isSelfRead false gives blue text, a blue arrow and the
            // tiyao icon. Generated and already read keeps the tiyao icon but gray colors.
            // Generating and NotStart use the tiyao lock icon, and any other status uses the
            // jiangjie lock icon.
            val moduleTypeIcon: Int = when (item.status) {
                LessonAnalysisStatus.Generated -> {
                    if (!item.isSelfRead) {
                        moduleColor = ResourcesCompat.getColor(holder.itemView.resources, R.color.CB, null)
                        moduleStatusColor = moduleColor
                        // 箭头图标变蓝色
                        findViewById<AppCompatImageView>(R.id.right_icon).setImageResource(R.drawable.ic_lesson_module_right_blue)
                    }
                    R.drawable.ic_lesson_module_tiyao
                }
                LessonAnalysisStatus.Generating -> {
                    reportIcon
                }
                LessonAnalysisStatus.NotStart -> {
                    reportIcon
                }
                else -> {
                    R.drawable.ic_lesson_module_jiangjie_lock
                }
            }
            findViewById<TextView>(R.id.module_name).setTextColor(moduleColor)
            findViewById<TextView>(R.id.module_status_name).setTextColor(moduleStatusColor)
            findViewById<AppCompatImageView>(R.id.type_icon).setImageResource(moduleTypeIcon)
            findViewById<TextView>(R.id.module_name).text = moduleName
            // Unlisted statuses fall back to the same label as NotStart.
            val moduleStatusText = when (item.status) {
                LessonAnalysisStatus.NotStart -> {
                    "学完课程后生成"
                }
                LessonAnalysisStatus.Generating -> {
                    "生成中"
                }
                LessonAnalysisStatus.Generated -> {
                    "去查看"
                }
                else -> {
                    "学完课程后生成"
                }
            }
            findViewById<TextView>(R.id.module_status_name).text = moduleStatusText
            findViewById<ConstraintLayout>(R.id.lesson_module).onClick {
                // Only Generating and Generated react to a tap, and every other status does
                // nothing.
                when (item.status) {
                    LessonAnalysisStatus.Generating -> {
                        // The toast text uses the same Diagnosis test as the title, so the message
                        // matches the report kind shown.
                        ToastUtil.showToast(holder.itemView.context.getString(
                            if (item.analysisType != AnalysisType.Diagnosis) {
                                R.string.course_report_toast
                            } else {
                                R.string.course_diagnose_toast
                            }
                        ))
                    }
                    LessonAnalysisStatus.Generated -> {
                        // The route opens before any tracking, so tracking runs after navigation
                        // has already been requested.
                        SmartRouter.buildRoute(holder.context, item.analysis_url).open()
                        if (isPreview) {
                            Tracker().withContext(it.context)
                                .withEvent("click_button")
                                .withParams(
                                    "page_name" to "audit_lesson_page",
                                    "button_type" to "lesson_report"
                                )
                                .track()
                        }
                        // course_click fires on every Generated click, so in preview two events
                        // are sent. position reflects isSelfRead as it was at bind time, because
                        // nothing here updates it after opening.
                        Tracker().withContext(it.context)
                            .withEvent("course_click")
                            .withParams("module_id" to "",
                                "module_name" to "",
                                "position" to if (item.isSelfRead) "report_already_enter" else "report_not_enter")
                            .track()
                    }
                    else -> {}
                }
            }
        }
    }
}
