/*
 * Supplies picture elements and preloading to the lesson through IPictureService. Each
 * newPictureElement call builds a separate PictureElement, and preload handles image loading for
 * Picture beans only.
 */
package com.bytedance.edu.pony.lesson.picture

import android.content.Context
import androidx.fragment.app.FragmentActivity
import com.bytedance.edu.pony.lesson.common.components.PreloadTask
import com.bytedance.edu.pony.lesson.common.picture.AbsPictureElement
import com.bytedance.edu.pony.lesson.common.picture.PictureParam
import com.bytedance.edu.pony.lesson.common.service.IPictureService
import com.bytedance.pony.xspace.imageload.ImageLoadUtil
import com.bytedance.pony.xspace.network.rpc.common.Picture

class PictureService: IPictureService {
    override fun onCreate(activity: FragmentActivity) {
        super.onCreate(activity)
    }
    override fun onDestroy() {
        super.onDestroy()
    }

    override fun newPictureElement(param: PictureParam): AbsPictureElement {
        return PictureElement(param)
    }

    override fun preload(context: Context, bean: Any): PreloadTask {
        // Beans that are not Picture fall back to the interface's default preload.
        if (bean !is Picture) {
            return super.preload(context, bean)
        }
        // The image load is wrapped in the task's lambda rather than started here, and it uses the
        // bean's url.
        return PreloadTask({
            ImageLoadUtil.preLoad(context, bean.url)
        })
    }
}
