/*
 * Carries a locked branch's start side, line count and dotted-connector flags.
 */
package com.bytedance.edu.pony.course.mapv1.item

class LockBranchItemData(val from: Int, val num: Int, var hasQuestionNodeTopLine: Boolean = false, var hasQuestionNodeBottomLine: Boolean = false) {

}
