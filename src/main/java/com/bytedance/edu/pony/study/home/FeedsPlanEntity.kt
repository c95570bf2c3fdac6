/*
 * Holds one feed item for a study plan: a schema string plus optional grade-user and study plan
 * lists.
 */
package com.bytedance.edu.pony.study.home

import com.bytedance.pony.xspace.network.rpc.student.GradeUserPlan
import com.bytedance.pony.xspace.network.rpc.student.SStudyPlan

class FeedsPlanEntity(var new_plan_schema: String?, val gradeUserPlan: List<GradeUserPlan>?,val studyPlans: List<SStudyPlan>?) : FeedsHomeEntity()
