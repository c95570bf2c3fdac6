/*
 * Configures Glide for the app through an annotated AppGlideModule. applyOptions sizes the memory
 * cache and bitmap pool from a calculator set to two screens of images, installs a statistics
 * trace listener factory, and makes RGB_565 the default decode format for every request.
 */
package com.bytedance.edu.pony.image

import android.content.Context

import com.bumptech.glide.GlideBuilder
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.engine.bitmap_recycle.LruBitmapPool
import com.bumptech.glide.load.engine.cache.LruResourceCache
import com.bumptech.glide.load.engine.cache.MemorySizeCalculator
import com.bumptech.glide.module.AppGlideModule
import com.bumptech.glide.request.RequestOptions
import com.bytedance.glide.statistics.StatisticsTraceListenerFactory
import com.bytedance.glide.statistics.setTraceListenerFactory
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

/**
 * Glide 预埋配置
 */
@com.bumptech.glide.annotation.GlideModule
class StatisticalGlideApp : AppGlideModule() {

    override fun applyOptions(context: Context, builder: GlideBuilder) {
        // When PatchProxy reports the call as supported, none of the options below are applied and
        // Glide keeps its own defaults.
        if (PatchProxy.proxy(arrayOf(context, builder), this, changeQuickRedirect, false, 4238).isSupported) {
            return
        }
        // setMemoryCacheScreens(2f) sizes the memory cache to hold about two full screens of
        // images; the calculator's byte sizes then feed both the resource cache and the bitmap
        // pool below.
        val calculator = MemorySizeCalculator.Builder(context)
            .setMemoryCacheScreens(2f)
            .build()
        builder.setTraceListenerFactory(StatisticsTraceListenerFactory())

        // PREFER_RGB_565 uses two bytes per pixel instead of four, halving bitmap memory; Glide
        // may still decode ARGB_8888 when an image needs transparency.
        builder.setDefaultRequestOptions(RequestOptions().format(DecodeFormat.PREFER_RGB_565))
            .setMemoryCache(LruResourceCache(calculator.memoryCacheSize.toLong()))
            .setBitmapPool(LruBitmapPool(calculator.bitmapPoolSize.toLong()))
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
