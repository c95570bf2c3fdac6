/*
 * Service contract producing ISelfAnswer components from a ComponentParam and exposed as an
 * IService; onCreate, onDestroy and preload merely call the IComponentService defaults and add no
 * behavior.
 */
package com.bytedance.edu.pony.lesson.common.service

import android.content.Context
import androidx.fragment.app.FragmentActivity
import com.bytedance.edu.pony.lesson.common.components.ComponentParam
import com.bytedance.edu.pony.lesson.common.components.IComponentService
import com.bytedance.edu.pony.lesson.common.components.ISelfAnswer
import com.bytedance.edu.pony.lesson.common.components.PreloadTask
import com.bytedance.news.common.service.manager.IService

interface ISelfAnswerService : IComponentService, IService  {
  /**
   * Covariant return type, so callers receive ISelfAnswer rather than the base component type.
   */
  override fun newComponent(param: ComponentParam) :  ISelfAnswer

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
