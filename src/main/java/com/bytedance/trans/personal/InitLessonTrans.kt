/*
 * Declares what a lesson needs for personal transitions: one setup call that takes lesson data and
 * suppliers, a flag telling whether the feature applies, a lookup of the transition tree for the
 * current slice package, and queries of QA answer history around the current element.
 */
package com.bytedance.trans.personal

import com.bytedance.edu.pony.lesson.common.MainElementData
import com.bytedance.pony.xspace.network.rpc.common.LessonUsageType
import com.bytedance.pony.xspace.network.rpc.common.Node
import com.bytedance.pony.xspace.network.rpc.student.ComponentReportRequest
import com.bytedance.pony.xspace.network.rpc.student.NewTransitionEffectsJudge
import com.bytedance.trans.beans.NodeHistoryPair
import com.bytedance.trans.beans.TransTreeNode

interface InitLessonTrans {
    /**
     * The last three parameters are functions, so implementations can read the data at query time.
     */
    fun initPersonalTrans(usegeType: LessonUsageType, sdkVersion: String?, newTransitionEffectsJudge: NewTransitionEffectsJudge?, nodeMap: Map<String, Node>, getRoutes: () -> List<Node>, getIndexMap: () -> Map<String, Int>, getResultMap: () -> Map<String, ComponentReportRequest>)
    fun canUsePersonalTrans(): Boolean
    fun getCurrentTransRootNode(cur: MainElementData): TransTreeNode?
    fun getQAV2History(cur: MainElementData, hasStudied: Boolean): List<TransTreeNode>?
    fun getRecentHistory(cur: MainElementData): Map<String, NodeHistoryPair>
}
