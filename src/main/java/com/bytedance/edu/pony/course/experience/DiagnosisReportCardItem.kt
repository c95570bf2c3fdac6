/*
 * Turns a DiagnosisReportInfo into a row for the multi-type adapter. onCreateViewHolder inflates
 * the row, and the ViewHolder keeps its background ImageView. onBindViewHolder loads the card's
 * background picture from its url and attaches the click handler. A click sends the tracking event
 * first and only then routes to the web view, and both use the context of the clicked view.
 */
package com.bytedance.edu.pony.course.experience

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.edu.pony.course.R
import com.bytedance.pony.xspace.imageload.ImageLoadUtil
import com.bytedance.pony.xspace.tracker.Tracker
import com.bytedance.pony.xspace.widgets.recyclerview.multitype.itembinder.ItemViewBinder
import com.bytedance.router.SmartRouter

/**
 * Binds the diagnosis report card: its background picture; a tap opens the report page (the
 * card's url) in the web view.
 */
class DiagnosisReportCardItem : ItemViewBinder<DiagnosisReportInfo, DiagnosisReportCardItem.ViewHolder>() {

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val background: ImageView = itemView.findViewById(R.id.experience_diagnosis_report_bg)
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        return ViewHolder(inflater.inflate(R.layout.experience_diagnosis_report_item, parent, false))
    }

    override fun onBindViewHolder(holder: ViewHolder, item: DiagnosisReportInfo) {
        val card = item.diagnosisReportInfo
        ImageLoadUtil.loadNetImage(holder.background, card.backgroundPic.url)
        // The listener is set again on every bind, so a recycled row always acts on the card it
        // shows now.
        holder.itemView.setOnClickListener {
            Tracker().withContext(it.context)
                .withEvent("click_button")
                .withParams("button_type" to "diagnosis_report", "is_first" to item.isFirst)
                .track()
            SmartRouter.buildRoute(it.context, "//webview")
                .withParam("url", card.url)
                .open()
        }
    }
}
