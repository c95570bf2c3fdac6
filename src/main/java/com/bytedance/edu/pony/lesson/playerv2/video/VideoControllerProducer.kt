/*
 * Builds the video controller used by lessons as a LessonVideoWidget.
 */
package com.bytedance.edu.pony.lesson.playerv2.video

import android.content.Context
import com.bytedance.edu.pony.lesson.video.lightning.IVideoController

fun produceVideoController(context: Context): IVideoController = LessonVideoWidget(context)
