/*
 * Factory for picture elements that is an IService but not an IComponentService, so it supplies
 * its own lifecycle defaults that do nothing.
 */
package com.bytedance.edu.pony.lesson.common.service

import android.content.Context
import androidx.fragment.app.FragmentActivity
import com.bytedance.edu.pony.lesson.common.components.PreloadTask
import com.bytedance.edu.pony.lesson.common.picture.AbsPictureElement
import com.bytedance.edu.pony.lesson.common.picture.PictureParam
import com.bytedance.news.common.service.manager.IService

interface IPictureService : IService {
  // 没有引入 IComponent, 因此没有使用 IComponentService 的生命周期，只是简单托管了部分
  fun onCreate(context: FragmentActivity) {}
  fun onDestroy() {}

  fun preload(context: Context, bean: Any): PreloadTask {
    // The default returns a fresh PreloadTask, so implementations that need no preloading can skip
    // overriding it.
    return PreloadTask()
  }

  fun newPictureElement(param: PictureParam): AbsPictureElement
}
