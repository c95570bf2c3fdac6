/*
 * Lesson service that opens a lesson from LessonParam, finishes lesson devices and loads config.
 */
package com.bytedance.pony.module.service

import android.content.Context

import com.bytedance.news.common.service.manager.IService

interface ILessonService:IService {
    fun gotoLesson(context: Context, param: LessonParam)

    /** 完成清课*/
    fun finishLessonDevice()

    fun loadConfig()

}
