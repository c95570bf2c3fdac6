/*
 * Creates SimpleAnswer components and supplies preload work for their data. When the bean is a
 * SimpleQABean, preload returns a task that preloads the bean's background image. Any other bean
 * falls through to the parent implementation. onCreate and onDestroy only delegate to the parent
 * after the hotfix check.
 */
package com.bytedance.edu.pony.lesson.simpleqa

import android.content.Context
import androidx.fragment.app.FragmentActivity
import com.bytedance.edu.pony.lesson.common.components.ComponentParam
import com.bytedance.edu.pony.lesson.common.components.PreloadTask
import com.bytedance.edu.pony.lesson.common.service.ISimpleAnswerService
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.pony.xspace.imageload.ImageLoadUtil
import com.bytedance.pony.xspace.network.rpc.common.SimpleQABean

class SimpleAnswerService : ISimpleAnswerService {
    override fun onCreate(context: FragmentActivity) {
        if (PatchProxy.proxy(arrayOf(context), this, changeQuickRedirect, false, 8893).isSupported){
            return
        }
        super.onCreate(context)
    }

    override fun onDestroy() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 8892).isSupported){
            return
        }
        super.onDestroy()
    }

    /**
     * The lambda is handed to PreloadTask and is not run inside preload itself.
     */
    override fun preload(context: Context, bean: Any): PreloadTask {
        val proxy = PatchProxy.proxy(arrayOf(context, bean), this, changeQuickRedirect, false, 8894)
        if (proxy.isSupported){
            return proxy.result as PreloadTask
        }
        if (bean is SimpleQABean) {
            return PreloadTask({
                // The task body has its own patch check, so a patch can skip the image load.
                // return@PreloadTask leaves only the lambda.
                if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 8891).isSupported){
                    return@PreloadTask
                }
                val background = bean.background
                // A missing background is passed on as a null value rather than skipped here.
                ImageLoadUtil.preLoad(context, background?.value)
            })
        }
        return super.preload(context, bean)
    }

    /**
     * The return type narrows the interface's type to SimpleAnswer.
     */
    override fun newComponent(param: ComponentParam): SimpleAnswer {
        val proxy = PatchProxy.proxy(arrayOf(param), this, changeQuickRedirect, false, 8895)
        if (proxy.isSupported){
            return proxy.result as SimpleAnswer
        }
        return SimpleAnswer(param)
    }

    companion object{
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
