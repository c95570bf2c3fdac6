/*
 * Holds one question card's data, adding extraAddIndexNum to both the one-based position and the
 * total.
 */
package com.bytedance.edu.pony.lesson.tinderqa

import com.bytedance.edu.pony.lesson.common.components.TinderResult
import com.bytedance.pony.xspace.network.rpc.common.TinderQAOption
import com.bytedance.pony.xspace.network.rpc.common.TinderQAQuestion

data class TinderCardBean(
    val isNormalMode: Boolean,
    val extraAddIndexNum: Int,
    val questionIndex: Int,
    val total: Int,
    val countDown: Long,
    val options: List<TinderQAOption>,
    val question: TinderQAQuestion,
    val result: TinderResult? = null,
) {
    /**
     * For example, questionIndex 0 with extraAddIndexNum 2 gives 3, and total 5 gives realTotal 7.
     */
    val realIndex: Int = questionIndex + 1 + extraAddIndexNum
    val realTotal: Int = total + extraAddIndexNum
}
