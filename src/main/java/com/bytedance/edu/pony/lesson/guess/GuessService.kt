/*
 * Creates Guess components and builds preload tasks for guess beans. Image answers are preloaded
 * through the image loader. Any other answer goes to a player preload manager chosen by the
 * current lesson view model's version. Beans of any other class get the interface's default
 * preload.
 */
package com.bytedance.edu.pony.lesson.guess

import android.content.Context
import com.bytedance.edu.pony.lesson.common.GLessonContext
import com.bytedance.edu.pony.lesson.common.components.ComponentParam
import com.bytedance.edu.pony.lesson.common.components.PreloadTask
import com.bytedance.edu.pony.lesson.common.service.IGuessService
import com.bytedance.edu.pony.lesson.common.service.ILessonPlayerService
import com.bytedance.edu.pony.lesson.common.service.ILessonPlayerV2Service
import com.bytedance.news.common.service.manager.ServiceManager
import com.bytedance.pony.xspace.imageload.ImageLoadUtil
import com.bytedance.pony.xspace.network.rpc.common.GuessBean
import com.bytedance.pony.xspace.network.rpc.common.MediaType

class GuessService : IGuessService {
    override fun newComponent(param: ComponentParam): Guess {
        return Guess(param)
    }

    override fun preload(context: Context, bean: Any): PreloadTask {
        if (bean is GuessBean) {
            return PreloadTask({
                if (bean.type == MediaType.Image) {
                    ImageLoadUtil.preLoad(context, bean.answer)
                } else {
                    // When no lesson view model is set, nothing is preloaded for a non-image
                    // answer.
                    GLessonContext.vm?.let {
                        // Lightning versions use the V2 player service's preload manager; every
                        // other version uses the original player service's manager.
                        if (it.version.isLightning) {
                            ServiceManager.getService(ILessonPlayerV2Service::class.java).getPreloadManager().preload(arrayListOf(
                                    bean.answer!!))
                        }
                        else {
                            ServiceManager.getService(ILessonPlayerService::class.java).getPreloadManager().preload(arrayListOf(
                                    bean.answer!!))
                        }
                    }
                }
            })
        }
        return super.preload(context, bean)
    }
}
