/*
 * Receives a study-tab response to refresh the header and tab.
 */
package com.bytedance.edu.pony.study.home

import com.bytedance.pony.xspace.network.rpc.student.GetStudyTabResponse

interface UpdateListener {
    fun updateHeadAndTab(entity: GetStudyTabResponse)
}
