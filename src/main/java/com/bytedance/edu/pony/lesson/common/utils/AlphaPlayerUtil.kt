/*
 * Copies the transition MP4 out of assets on an IO coroutine, parses its config.json, and stores
 * both in a shared map keyed by directory. getAlphaPlayerBean returns null until that coroutine
 * has stored the entry.
 */
package com.bytedance.edu.pony.lesson.common.utils

import android.content.Context
import com.bytedance.em.lib.extensions.utils.JsonUtils
import com.bytedance.pony.xspace.mvvm.safeLaunch
import com.bytedance.pony.xspace.widgets.alphaplayer.AlphaConfigModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import java.util.concurrent.ConcurrentHashMap

object AlphaPlayerUtil {

    /**
     * Keyed by directory prefix such as AlphaPlayerPathKey.TRANSITION; written on IO and readable
     * from any thread.
     */
    private val cacheMap = ConcurrentHashMap<String, AlphaPlayerBean>()

    fun preLoad(context: Context, lifecycleScope: CoroutineScope) {
        lifecycleScope.safeLaunch(Dispatchers.IO) {
            cache(context, AlphaPlayerPathKey.TRANSITION)
        }
    }

    fun getAlphaPlayerBean(keyPath: String): AlphaPlayerBean? {
        return cacheMap[keyPath]
    }

    fun release() {
        cacheMap.forEach {
            // Entries stay in the map, so later lookups get the old path with a null config.
            it.value.config = null
        }
    }

    /**
     * 资源从assets缓存到本地
     */
    private fun cache(context: Context, resDir: String) {
        ResourceUtil.assetToCache(context, "${resDir}output.mp4")
        val mp4 = ResourceUtil.getAssetToCachePath(
            context,
            "${resDir}output.mp4"
        )
        val config = JsonUtils.parse(
            ResourceUtil.readAssetFile(
                context,
                resDir + "config.json"
            ), AlphaConfigModel::class.java
        )
        //cache
        cacheMap[resDir] = AlphaPlayerBean(mp4, config)
    }

}
