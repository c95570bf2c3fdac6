// Stand-in for the image SDK's Glide load statistics (com.bytedance.glide.statistics), which plugs
// into a Glide fork's GlideBuilder.setTraceListenerFactory. Stock Glide has no trace listeners, so
// the factory hands Glide a global RequestListener that logs each load's outcome and source.
package com.bytedance.glide.statistics

import com.bumptech.glide.GlideBuilder
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.bytedance.common.utility.Logger

class StatisticsTraceListenerFactory {

    fun create(): RequestListener<Any> = object : RequestListener<Any> {
        override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Any>?, isFirstResource: Boolean): Boolean {
            Logger.w(TAG, "load failed: $model ${e?.message}")
            return false
        }

        override fun onResourceReady(resource: Any?, model: Any?, target: Target<Any>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
            Logger.d(TAG, "loaded: $model from $dataSource")
            return false
        }
    }

    companion object {
        private const val TAG = "GlideStatistics"
    }
}

/** Installs the factory's listener on every request that Glide runs. */
fun GlideBuilder.setTraceListenerFactory(factory: StatisticsTraceListenerFactory): GlideBuilder =
    addGlobalRequestListener(factory.create())
