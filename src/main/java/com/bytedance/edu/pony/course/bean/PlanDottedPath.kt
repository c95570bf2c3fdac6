/*
 * Groups a required current node with optional previous and next neighbours.
 */
package com.bytedance.edu.pony.course.bean

data class PlanDottedPath constructor(val preNode: PlanNode?, val currentNode: PlanNode, val nextNode: PlanNode?) {
}
