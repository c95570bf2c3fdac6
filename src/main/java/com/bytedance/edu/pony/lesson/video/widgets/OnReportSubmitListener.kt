/*
 * Single callback that receives the list of bug items chosen for a report.
 */
package com.bytedance.edu.pony.lesson.video.widgets

import com.bytedance.pony.xspace.network.rpc.student.BugItem

interface OnReportSubmitListener {

    fun onSubmit(reportItems: List<BugItem>)
}
