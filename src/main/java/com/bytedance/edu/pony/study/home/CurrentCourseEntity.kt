/*
 * Wraps one StudyCard as a home feed item for the current-course card.
 */
package com.bytedance.edu.pony.study.home

import com.bytedance.pony.xspace.network.rpc.student.StudyCard

class CurrentCourseEntity(val studyPlan: StudyCard) :
    FeedsHomeEntity()
