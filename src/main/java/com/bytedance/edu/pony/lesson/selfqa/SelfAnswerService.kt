/*
 * Connects the self-test to the lesson component framework. It creates a SelfAnswer per component
 * and builds a preload task that warms the image cache for image options. On destroy it clears the
 * shared SelfQAStatusCache.
 */
package com.bytedance.edu.pony.lesson.selfqa

import android.content.Context
import androidx.fragment.app.FragmentActivity
import com.bytedance.edu.pony.lesson.common.components.ComponentParam
import com.bytedance.edu.pony.lesson.common.components.PreloadTask
import com.bytedance.edu.pony.lesson.common.service.ISelfAnswerService
import com.bytedance.pony.xspace.imageload.ImageLoadUtil
import com.bytedance.pony.xspace.network.rpc.common.MediaType
import com.bytedance.pony.xspace.network.rpc.common.SelfQABean

/**
 * 自测服务
 */
class SelfAnswerService : ISelfAnswerService {

    override fun onCreate(context: FragmentActivity) {
        super.onCreate(context)
    }

    override fun newComponent(param: ComponentParam): SelfAnswer {
        // 创建自测组件
        return SelfAnswer(param)
    }

    override fun preload(context: Context, bean: Any): PreloadTask {
        // Throws ClassCastException if bean is not a SelfQABean.
        bean as SelfQABean
        return PreloadTask({
            // 预加载图片类型选项
            for (option in bean.options) {
                if (option.type == MediaType.Image) {
                    ImageLoadUtil.preLoad(context, option.value)
                }
            }
        })
    }

    override fun onDestroy() {
        SelfQAStatusCache.destroy()
    }

}
