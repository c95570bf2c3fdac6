/*
 * Turns a chosen option into a result: -1 means timeout, a match with data.answer means all right,
 * anything else is wrong. -1 is checked first, so it wins even if answer is -1.
 */
package com.bytedance.edu.pony.lesson.selfqa

import com.bytedance.pony.xspace.network.rpc.common.ComponentResult
import com.bytedance.pony.xspace.network.rpc.common.SelfQABean

object SelfQAJudgement {

    fun judgement(data: SelfQABean, choice: Int): ComponentResult {
        val result = when (choice) {
            -1 -> ComponentResult.Timeout
            data.answer -> ComponentResult.AllRight
            else -> {
                ComponentResult.Wrong
            }
        }
        return result
    }

}
