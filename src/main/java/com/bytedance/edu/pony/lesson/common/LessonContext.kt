/*
 * Holds the host activity, a nullable player, a nullable vm and a tracker as the ILessonContext
 * properties.
 */
package com.bytedance.edu.pony.lesson.common

import androidx.fragment.app.FragmentActivity
import com.bytedance.edu.pony.lesson.common.service.ILessonPlayer

/**
 * Only player and vm accept null; context and tracker must always be supplied.
 */
class LessonContext(
    override val context: FragmentActivity,
    override val player: ILessonPlayer?,
    override val vm: ILessonVM?,
    override val tracker: ILessonTracker
) : ILessonContext
