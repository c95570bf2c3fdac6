/*
 * A callback that receives the mutable list of BugItem entries when a report is submitted.
 */
package com.bytedance.edu.pony.lesson.lessonplayer.video

import com.bytedance.edu.pony.framework.network.BugItem

interface OnReportSubmitListener {
    fun onSubmit(reportItems: MutableList<BugItem>)
}
