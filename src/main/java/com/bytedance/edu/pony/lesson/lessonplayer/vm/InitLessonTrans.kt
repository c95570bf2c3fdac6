/*
 * Contract for personalised lesson transitions. initPersonalTrans decides whether they apply and
 * prepares transition trees per package from the node map. canUsePersonalTrans reports that
 * decision, and the getters return the current tree root and the history of answered QaComponentV2
 * elements along the route.
 */
package com.bytedance.edu.pony.lesson.lessonplayer.vm

import com.bytedance.edu.pony.lesson.common.MainElementData
import com.bytedance.edu.pony.lesson.common.beans.ComponentReportRequest
import com.bytedance.edu.pony.lesson.common.beans.LessonUsageType
import com.bytedance.edu.pony.lesson.common.beans.NewTransitionEffectsJudge
import com.bytedance.edu.pony.lesson.common.beans.Node
import com.bytedance.edu.pony.lesson.lessonplayer.trans.NodeHistoryPair
import com.bytedance.edu.pony.lesson.lessonplayer.trans.TransTreeNode

interface InitLessonTrans {
    /**
     * Call before the other methods, since the lookups depend on what it prepares.
     */
    fun initPersonalTrans(usegeType: LessonUsageType, sdkVersion: String?, newTransitionEffectsJudge: NewTransitionEffectsJudge?, nodeMap: Map<String, Node>)
    fun canUsePersonalTrans(): Boolean
    /**
     * Rebuilds the lookup from package node to transition tree out of the given node map.
     */
    fun createTransTreeMap(nodeMap: Map<String, Node>)
    fun getCurrentTransRootNode(cur: MainElementData): TransTreeNode?
    fun getQAV2History(cur: MainElementData, routeMap: List<Node>, indexMap: Map<String, Int>, resultMap: Map<String, ComponentReportRequest>, hasStudied: Boolean): List<TransTreeNode>?
    fun getRecentHistory(cur: MainElementData, routeMap: List<Node>, indexMap: Map<String, Int>, resultMap: Map<String, ComponentReportRequest>):Map<String, NodeHistoryPair>
}
