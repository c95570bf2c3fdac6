/*
 * Declares lesson entry through gotoLesson with a LessonParam, along with finishLessonDevice and
 * config loading.
 */
package com.bytedance.edu.pony.service

import android.content.Context
import com.bytedance.news.common.service.manager.IService

interface ILessonService : IService {
    fun gotoLesson(context: Context, param: LessonParam)
    fun finishLessonDevice()
    fun loadConfig()
}
