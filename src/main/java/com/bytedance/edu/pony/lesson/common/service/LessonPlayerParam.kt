/*
 * Bundles everything a lesson player is started with into one value object that implements
 * ILessonPlayerParam. It carries the hosting activity and container, identifying ids and flags. It
 * also carries three callbacks (activityFinish, openMap, closeMap) through which the player calls
 * back into the host.
 */
package com.bytedance.edu.pony.lesson.common.service

import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import com.bytedance.pony.xspace.network.rpc.common.LessonVersion

/**
 * isFirstLesson, lessonEnterFrom, advisorType and hasSchedule have defaults, but isAudit and
 * lessonNoteId do not. So a caller that skips the earlier defaults must pass those two by name.
 */
class LessonPlayerParam(
    override val activity: FragmentActivity,
    override val container: ViewGroup,
    override val version: LessonVersion,
    override val uuid: String,
    override val from: String,
    override val courseId: Long,
    override val lessonGroupId: Long,
    override val lessonId: Long,
    override val moduleId: Long,
    override val teacherId: Long,
    override val activityFinish: (FinishReason, Any?) -> Unit,
    override val openMap: (Long, Long, Int, String?, Boolean?, Long, Long, Long, Long?) -> Unit,
    override val closeMap: () -> Unit,
    override val isFirstLesson: Boolean = false,
    override val lessonEnterFrom: String = "",
    override val advisorType: String = "",
    override val isAudit: String,
    override val lessonNoteId: Long,
    override val hasSchedule: Boolean = true
) : ILessonPlayerParam
