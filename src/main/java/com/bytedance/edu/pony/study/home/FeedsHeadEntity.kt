/*
 * Head row item for the feed, carrying Coin and QuestionEntry data, either of which may be null.
 */
package com.bytedance.edu.pony.study.home

import com.bytedance.pony.xspace.network.rpc.student.Coin
import com.bytedance.pony.xspace.network.rpc.student.QuestionEntry

class FeedsHeadEntity(
        val coin: Coin?,
        val questionEntry: QuestionEntry?
) : FeedsHomeEntity()
