/*
 * Creates Language components and, for language beans, a preload task that carries only the bean's
 * video id; other beans get the interface's default preload.
 */
package com.bytedance.edu.pony.lesson.language

import android.content.Context
import com.bytedance.edu.pony.lesson.common.components.ComponentParam
import com.bytedance.edu.pony.lesson.common.components.PreloadTask
import com.bytedance.edu.pony.lesson.common.service.ILanguageService
import com.bytedance.pony.xspace.network.rpc.common.LanguageBean

class LanguageService : ILanguageService {
    override fun newComponent(param: ComponentParam): Language {
        return Language(param)
    }

    override fun preload(context: Context, bean: Any): PreloadTask {
        if (bean is LanguageBean) {
            // The task is given no body of its own, only a one-item list holding the video id.
            return PreloadTask(null, listOf(bean.videoId))
        }
        return super.preload(context, bean)
    }
}
