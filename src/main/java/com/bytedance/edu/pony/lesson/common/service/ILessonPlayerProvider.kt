/*
 * Factory contract for lesson players, their video widgets and the preload manager, plus a
 * device-level finish hook.
 */
package com.bytedance.edu.pony.lesson.common.service

import android.content.Context
import com.bytedance.edu.pony.lesson.common.video.IVideoPreloadManager
import com.bytedance.edu.pony.lesson.common.video.IVideoWidget

interface ILessonPlayerProvider {
  fun createPlayer(param: ILessonPlayerParam): InitLessonPlayer
  fun produceVideoWidget(context: Context): IVideoWidget

  fun getPreloadManager(): IVideoPreloadManager

  fun finishPlayerDevice()
}
