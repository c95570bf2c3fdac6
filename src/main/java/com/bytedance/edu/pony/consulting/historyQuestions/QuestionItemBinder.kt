/*
 * Binds one history question task to its list row: it loads a thumbnail, sets the status image,
 * the unread badge, the type label and the subject label, and opens the detail route on click.
 * Every value comes from the item's taskInfo, firstQuestionInfo and showDesc. All views are set on
 * every bind, so a row reused for another item shows no leftovers.
 */
package com.bytedance.edu.pony.consulting.historyQuestions

import android.view.View
import com.bytedance.edu.pony.consulting.R
import com.bytedance.edu.pony.utils.ui.UiUtil
import com.bytedance.pony.xspace.imageload.ImageLoadUtil
import com.bytedance.pony.xspace.network.rpc.common.Subject
import com.bytedance.pony.xspace.network.rpc.student.QaQuestionType
import com.bytedance.pony.xspace.network.rpc.student.QaSolveStatus
import com.bytedance.pony.xspace.network.rpc.student.QaTaskListInfo
import com.bytedance.pony.xspace.widgets.recyclerview.multitype.KotlinViewHolder
import com.bytedance.pony.xspace.widgets.recyclerview.multitype.itembinder.SimpleItemViewBinder
import com.bytedance.router.SmartRouter
import kotlinx.android.synthetic.main.history_question_item.view.*

class QuestionItemBinder : SimpleItemViewBinder<QaTaskListInfo>() {
    override fun getLayoutResId(): Int = R.layout.history_question_item
    override fun onBindViewHolder(holder: KotlinViewHolder, item: QaTaskListInfo) {
        // enterFrom stays empty unless showDesc is non-empty, and then gets a middle-dot prefix;
        // for example, showDesc "A" gives "·A", which is appended to the type label below.
        var enterFrom = ""
        if (item.showDesc != "") {
            enterFrom = "\u00B7" + item.showDesc
        }
        // The thumbnail load is skipped when content is null; when content is an empty list, a
        // null url is passed.
        item.firstQuestionInfo.content?.let {
            ImageLoadUtil.loadNetImage(
                holder.containerView.first_image_view, url = it.firstOrNull()?.image?.url,
                errorImg = UiUtil.getDrawable(
                    holder.context, R.drawable.ic_network_error
                )
            )
        }
        // The badge is hidden on the view only; the item is not changed here, so a later bind of
        // the same item still decides visibility from isRead.
        holder.itemView.setOnClickListener {
            holder.containerView.badge.visibility = View.GONE
            SmartRouter.buildRoute(holder.context, "//qa_detail")
                .withParam("task_id", item.taskInfo.taskId)
                .withParam("page_from",  "qa_history_list")
                .withParam("solve_status", item.taskInfo.solveStatus)
                .open()
        }
        // Each branch sets badge visibility explicitly so a reused row never keeps a badge from an
        // earlier item; only statuses outside the four listed can show it.
        when (item.taskInfo.solveStatus) {
            QaSolveStatus.WaitAnswer -> {
                holder.containerView.solve_status_text.setImageResource(R.drawable.status_wait_answer)
                holder.containerView.badge.visibility = View.GONE
            }
            QaSolveStatus.NotPass -> {
                holder.containerView.solve_status_text.setImageResource(R.drawable.status_not_pass)
                holder.containerView.badge.visibility = View.GONE
            }
            QaSolveStatus.InSolving -> {
                holder.containerView.solve_status_text.setImageResource(R.drawable.status_in_solving)
                holder.containerView.badge.visibility = View.GONE
            }
            QaSolveStatus.End -> {
                holder.containerView.solve_status_text.setImageResource(R.drawable.status_solved)
                holder.containerView.badge.visibility = View.GONE
            }
            else -> {
                // Any other status shows as solved, with the badge marking unread tasks
                holder.containerView.solve_status_text.setImageResource(R.drawable.status_solved)
                if (item.taskInfo.isRead) {
                    holder.containerView.badge.visibility = View.GONE
                } else {
                    holder.containerView.badge.visibility = View.VISIBLE
                }
            }
        }
        // Only the three listed types get the enterFrom suffix; any other type gets a fixed label
        // with none.
        holder.containerView.question_type_text.text = when (item.taskInfo.questionType) {
            QaQuestionType.QuestionAnswer ->
                "题目问答$enterFrom"
            QaQuestionType.AssignmentReview ->
                "作业批阅$enterFrom"
            QaQuestionType.PaperAnalysis ->
                "试卷分析$enterFrom"
            else -> "未知"
        }
        // Each label is padded with one space on each side; any subject not listed falls to the
        // last label.
        holder.containerView.question_subject_text.text = when (item.taskInfo.subject) {
            Subject.Math ->
                " 数 "
            Subject.Chinese ->
                " 语 "
            Subject.English ->
                " 英 "
            Subject.Physical ->
                " 物 "
            Subject.Chemical ->
                " 化 "
            Subject.Biology ->
                " 生 "
            Subject.Political ->
                " 政 "
            Subject.History ->
                " 史 "
            Subject.Geographic ->
                " 地 "
            else ->
                " 艺 "
        }
    }
}
