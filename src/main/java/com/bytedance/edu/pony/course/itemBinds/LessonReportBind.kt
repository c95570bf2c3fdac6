/*
 * Binds one LessonAnalysis to a report row, choosing its icon, status text, background and click
 * behaviour from the item's status and analysis type. onBindViewHolder first resets the status
 * text style and picks blue and gray icons by type. The status branch then overrides the visuals
 * and the click action, and one click listener runs whatever action was chosen. Generating rows
 * show a toast on click, Generated rows open the report, and any other status does nothing.
 */
package com.bytedance.edu.pony.course.itemBinds

import android.graphics.Typeface
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import com.bytedance.edu.pony.course.R
import com.bytedance.edu.pony.course.bean.LessonAnalysis
import com.bytedance.edu.pony.utils.onClick
import com.bytedance.pony.guix.toast.ToastUtil
import com.bytedance.pony.xspace.network.rpc.common.AnalysisType
import com.bytedance.pony.xspace.network.rpc.common.LessonAnalysisStatus
import com.bytedance.pony.xspace.widgets.recyclerview.multitype.KotlinViewHolder
import com.bytedance.pony.xspace.widgets.recyclerview.multitype.itembinder.SimpleItemViewBinder
import com.bytedance.router.SmartRouter

class LessonReportBind : SimpleItemViewBinder<LessonAnalysis>() {

    override fun getLayoutResId(): Int = R.layout.fragment_course_chapter_lesson_report

    override fun onBindViewHolder(holder: KotlinViewHolder, item: LessonAnalysis) {
        // Default click action; only the Generating branch keeps it, so clicking a report that is
        // still being built shows the toast.
        var jumpAction = {
            ToastUtil.showToast(holder.itemView.context.getString(R.string.course_report_toast))
        }
        // Color and typeface are reset on every bind because recycled rows may still carry the
        // bold or CB styling set by the Generated branch.
        holder.containerView.findViewById<TextView>(R.id.status_name_tv).setTextColor(ResourcesCompat.getColor(holder.itemView.resources, R.color.F3, null))
        holder.containerView.findViewById<TextView>(R.id.status_name_tv).typeface = Typeface.DEFAULT
        // Diagnosis analyses use the diagnosis icons and every other type uses the report icons;
        // the blue one marks Generating and Generated rows.
        val bulIcon = if (item.analysis_type == AnalysisType.Diagnosis) {
            R.drawable.course_diagnosis_blue_iv
        } else {
            R.drawable.course_report_blue_iv
        }
        // The gray icon is used only by the else branch, for reports that are not yet available.
        val grayIcon = if (item.analysis_type == AnalysisType.Diagnosis) {
            R.drawable.course_diagnosis_gray_iv
        } else {
            R.drawable.course_report_gray_iv
        }
        when (item.status) {
            LessonAnalysisStatus.Generating -> {
                holder.containerView.findViewById<ImageView>(R.id.report_name_iv).setImageResource(bulIcon)
                holder.containerView.findViewById<TextView>(R.id.status_name_tv).text = holder.itemView.context.getText(R.string.course_report_generating)
                holder.containerView.findViewById<LinearLayout>(R.id.lesson_report_ll).setBackgroundResource(R.drawable.bg_course_report_item)
            }

            LessonAnalysisStatus.Generated -> {
                holder.containerView.findViewById<ImageView>(R.id.report_name_iv).setImageResource(bulIcon)
                holder.containerView.findViewById<TextView>(R.id.status_name_tv).text = holder.itemView.context.getText(R.string.course_report_generated)
                holder.containerView.findViewById<LinearLayout>(R.id.lesson_report_ll).setBackgroundResource(R.drawable.bg_course_report_item)
                // Generated reports the user has not read get color CB instead of the F3 set
                // above.
                if (!item.is_self_read) {
                    holder.containerView.findViewById<TextView>(R.id.status_name_tv).setTextColor(ResourcesCompat.getColor(holder.itemView.resources, R.color.CB, null))
                }
                holder.containerView.findViewById<TextView>(R.id.status_name_tv).typeface = Typeface.DEFAULT_BOLD
                // Routes to the report's analysis_url through SmartRouter, using the holder's
                // context.
                jumpAction = {
                    SmartRouter.buildRoute(holder.context, item.analysis_url)
                        .open()
                }
            }
            else -> {
                // Report not available yet: clicking does nothing
                jumpAction = {
                }
                holder.containerView.findViewById<TextView>(R.id.status_name_tv).text = holder.itemView.context.getText(R.string.course_report_not_ready)
                holder.containerView.findViewById<LinearLayout>(R.id.lesson_report_ll).setBackgroundResource(R.drawable.bg_course_report_item_not_ready)
                holder.containerView.findViewById<ImageView>(R.id.report_name_iv).setImageResource(grayIcon)
            }
        }

        // The listener calls jumpAction at click time, so it runs the action assigned by the
        // status branch.
        holder.itemView.onClick {
            jumpAction()
        }
    }
}
