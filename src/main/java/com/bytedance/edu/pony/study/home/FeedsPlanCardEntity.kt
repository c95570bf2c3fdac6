/*
 * Feed item wrapping a single non-null StudyCard.
 */
package com.bytedance.edu.pony.study.home

import com.bytedance.pony.xspace.network.rpc.student.StudyCard

class FeedsPlanCardEntity(
        val studyCard: StudyCard
) : FeedsHomeEntity()
