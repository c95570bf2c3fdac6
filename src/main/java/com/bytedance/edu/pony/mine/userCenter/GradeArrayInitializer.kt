/*
 * Returns Grade10, Grade11 and Grade12 in that order, building a new array on every call.
 */
package com.bytedance.edu.pony.mine.userCenter

import com.bytedance.pony.xspace.network.rpc.common.Grade

internal object GradeArrayInitializer : () -> Array<Grade> {
    override fun invoke(): Array<Grade> {
        return arrayOf(
            Grade.Grade10,
            Grade.Grade11,
            Grade.Grade12)
    }
}
