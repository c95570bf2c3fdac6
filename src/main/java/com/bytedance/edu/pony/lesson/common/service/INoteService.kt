/*
 * Note component service: it creates INote components, shows a note card list inside a given
 * container tied to an ILessonPlayer, and can force that list closed; its lifecycle and preload
 * hooks forward to the IComponentService defaults.
 */
package com.bytedance.edu.pony.lesson.common.service

import android.content.Context
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import com.bytedance.edu.pony.lesson.common.components.ComponentParam
import com.bytedance.edu.pony.lesson.common.components.IComponentService
import com.bytedance.edu.pony.lesson.common.components.INote
import com.bytedance.edu.pony.lesson.common.components.PreloadTask
import com.bytedance.news.common.service.manager.IService

interface INoteService : IComponentService, IService {
  override fun newComponent(param: ComponentParam) : INote

  /**
   * Takes the ILessonPlayer along with the container, giving the list access to that player's
   * controls.
   */
  fun displayNoteCardsList(container: ViewGroup, lessonPlayer: ILessonPlayer)

  fun forceCloseNoteCardsList()

  override fun onCreate(context: FragmentActivity) {
    super.onCreate(context)
  }

  override fun onDestroy() {
    super.onDestroy()
  }

  override fun preload(context: Context, bean: Any): PreloadTask {
    return super.preload(context, bean)
  }
}
