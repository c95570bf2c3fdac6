/*
 * Creates a new StayTimeCalculator on each call, so callers never share an instance.
 */
package com.bytedance.edu.pony.lesson.playerv2.video

import com.bytedance.edu.pony.utils.system.StayTimeCalculator

object StayTimeCalculatorProvider : () -> StayTimeCalculator {
    override fun invoke(): StayTimeCalculator {
        return StayTimeCalculator()
    }

}
