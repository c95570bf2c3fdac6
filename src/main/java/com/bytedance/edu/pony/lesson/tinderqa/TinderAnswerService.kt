/*
 * Supplies the tinder question component to the lesson framework. newComponent creates a
 * TinderAnswer for each param. preload returns a task that preloads every question's image url
 * when the bean is a TinderQABean, and leaves any other bean to the interface's default preload.
 */
package com.bytedance.edu.pony.lesson.tinderqa

import android.content.Context
import androidx.fragment.app.FragmentActivity
import com.bytedance.edu.pony.lesson.common.components.ComponentParam
import com.bytedance.edu.pony.lesson.common.components.PreloadTask
import com.bytedance.edu.pony.lesson.common.service.ITinderAnswerService
import com.bytedance.pony.xspace.imageload.ImageLoadUtil
import com.bytedance.pony.xspace.network.rpc.common.TinderQABean

class TinderAnswerService : ITinderAnswerService {

    override fun onCreate(context: FragmentActivity) {
        super.onCreate(context)
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun newComponent(param: ComponentParam) = TinderAnswer(param)


    override fun preload(context: Context, bean: Any): PreloadTask {

        return if (bean is TinderQABean) {
            PreloadTask({
                // Null questions preload nothing.
                bean.questions?.forEach {
                    ImageLoadUtil.preLoad(context, it.url)
                }
            })
        } else {
            super.preload(context, bean)
        }
    }
}
