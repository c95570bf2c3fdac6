/*
 * Declares a callback that receives a progress value together with the list of BugItem entries
 * reported at that point.
 */
package com.bytedance.edu.pony.lesson.common.video

import com.bytedance.pony.xspace.network.rpc.student.BugItem

interface IVideoBugsReporter {
    fun onBugsReport(progress: Long, bugIds: List<BugItem>)
}
