/*
 * Renders the recommendation-reason panel: a background, a vertical RecyclerView of lessons and a
 * close button. The constructor only inflates the layout and sets the layout manager, so the list
 * stays empty until bindData is called. bindData keeps only the lessons that carry a recommReason
 * and hands them to FeedsRcdAdapter together with the day's periodType. It also forwards
 * close-button clicks to the caller. Each row shows the start time (hidden for V2 plans), the
 * lesson kind, a subject label span followed by the lesson name, and the coloured reason text.
 */
package com.bytedance.edu.pony.study.widgets

import android.content.Context
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.edu.pony.study.LocalTimeCheck
import com.bytedance.edu.pony.study.R
import com.bytedance.edu.pony.utils.onClick
import com.bytedance.edu.pony.utils.ui.UiUtil
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.pony.xspace.network.rpc.common.Subject
import com.bytedance.pony.xspace.network.rpc.student.DayLesson
import com.bytedance.pony.xspace.network.rpc.student.SLesson
import com.bytedance.pony.xspace.network.rpc.student.UserPlanVersion
import com.bytedance.pony.xspace.network.rpc.student.getRealContent

class FeedsRecomdReasonView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {

    init {
        setBackgroundResource(R.drawable.feeds_recomd_reson_bg)

        LayoutInflater.from(context).inflate(R.layout.feeds_recomd_reason_layout, this, true)

        // The layout manager is set once here. bindData only replaces the adapter, so repeated
        // binds reuse the same vertical linear layout.
        findViewById<RecyclerView>(R.id.recomd_recyclerview).apply {
            layoutManager = LinearLayoutManager(context)
        }
    }

    fun bindData(dayLesson: DayLesson, closeBlock: () -> Unit) {
        if (PatchProxy.proxy(arrayOf(dayLesson, closeBlock), this, changeQuickRedirect, false, 12863).isSupported) {
            return
        }
        // Lessons without a recommendation reason are dropped. If none have one, the adapter is
        // empty and no rows are shown.
        val lessons = dayLesson.lessons.filter { it.recommReason != null }

        findViewById<RecyclerView>(R.id.recomd_recyclerview).apply {
            // The adapter receives its own list, so later changes to dayLesson.lessons do not
            // reach it until bindData is called again.
            adapter = FeedsRcdAdapter(lessons.toList(), dayLesson.periodType)
        }

        // The button only invokes closeBlock. The view never removes or hides itself, so the
        // caller decides what closing means.
        findViewById<ImageView>(R.id.close_bt).onClick {
            closeBlock.invoke()
        }
    }

    inner class RcdViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    /**
     * periodType defaults to V1, but bindData passes dayLesson.periodType. A null value is not V2,
     * so rows keep their time visible.
     */
    inner class FeedsRcdAdapter(
        val lessons: List<SLesson>, val periodType: UserPlanVersion? = UserPlanVersion.V1
    ) : RecyclerView.Adapter<RcdViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RcdViewHolder {
            val patchProxyResult = PatchProxy.proxy(arrayOf(parent, viewType), this, changeQuickRedirect, false, 12859)
            if (patchProxyResult.isSupported) {
                // When PatchProxy reports the call as supported, its result replaces the inflated
                // holder.
                return patchProxyResult.result as RcdViewHolder
            }
            return RcdViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.feeds_rcd_item_layout, parent, false)
            )
        }

        override fun onBindViewHolder(holder: RcdViewHolder, position: Int) {
            if (PatchProxy.proxy(arrayOf(holder, position), this, changeQuickRedirect, false, 12858).isSupported) {
                return
            }
            val sLesson = lessons[position]
            // The holder caches no child views, so each bind looks them up again with
            // findViewById.
            val timeTadView = holder.itemView.findViewById<TextView>(R.id.feeds_time_tv)
            val typeTv = holder.itemView.findViewById<TextView>(R.id.feeds_course_label)
            val contentTv = holder.itemView.findViewById<TextView>(R.id.content_title_tv)
            val reasonTv = holder.itemView.findViewById<TextView>(R.id.reason_tv)

            // startTime is multiplied by 1000 before formatting; for example, 3600 becomes
            // 3600000.
            timeTadView.text = LocalTimeCheck.getTimeByHour(sLesson.startTime * 1000)
            // periodType is fixed per adapter, so every row of a V2 list hides its time. The text
            // is still set first.
            if (periodType == UserPlanVersion.V2) {
                timeTadView.visibility = View.GONE
            }
            typeTv.text = sLesson.lessonKindName
            contentTv.text = SpannableStringBuilder().apply {
                append(sLesson.lessonSubjectName ?: "")
                // The span covers only the subject name, from 0 to the current length. It is
                // applied before the space and lesson name are appended, and the
                // EXCLUSIVE_EXCLUSIVE flag keeps the appended text outside it.
                setSpan(
                    SubjectLabelSpan(
                        mContext = context, subject = sLesson.lessonSubjectId ?: Subject.Math,
                        sizeDecrease = UiUtil.dp2px(4f), vPadding = UiUtil.dp2px(1f),
                        hPadding = UiUtil.dp2px(2f)
                    ), 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                append(" ").append(sLesson.lessonName)
            }
            // The reason is rendered with the R.color.Fb colour passed to getRealContent. A null
            // reason would set null text, though the filter in bindData already excludes such
            // lessons.
            reasonTv.text = sLesson.recommReason?.getRealContent(reasonTv.context.getColor(R.color.Fb))
        }

        override fun getItemCount(): Int {
            val patchProxyResult = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 12860)
            if (patchProxyResult.isSupported) {
                return patchProxyResult.result as Int
            }
            // The count is the size of the filtered list, matching the positions used in
            // onBindViewHolder.
            return lessons.size
        }
    }

    companion object {
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
