/*
 * Loads images into views and caches through Glide, rewriting suitable http(s) image URLs so their
 * suffix requests a WebP of the container's size. Each public loader sizes the container with
 * calculateWH and tries formatUrl. If the URL is rewritten, loadImage fetches that bitmap;
 * otherwise loadImageAndSampling downloads the original file and decodes it down to size on an IO
 * coroutine. Each load stores a fresh token in pendingLoads for its view, and callbacks set a
 * bitmap only while their token is still current, so the newest load on a view wins. Decoded
 * bitmaps larger than MONITOR_MAX_SIZE on either side are reported through monitorImage.
 */
package com.bytedance.pony.xspace.imageload

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.net.Uri
import android.view.View
import android.widget.ImageView
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.Transformation
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.bitmap.BitmapResource
import com.bumptech.glide.load.resource.bitmap.BitmapTransitionOptions
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.bytedance.edu.pony.image.GlideApp
import com.bytedance.edu.pony.utils.AppUtilsCenter
import com.bytedance.pony.xspace.env.EnvProvider
import com.bytedance.pony.xspace.monitor.MonitorWrapper
import com.bytedance.pony.xspace.mvvm.safeLaunch
import jp.wasabeef.glide.transformations.BlurTransformation
import jp.wasabeef.glide.transformations.internal.FastBlur
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import org.json.JSONObject
import java.io.File
import java.util.WeakHashMap

object ImageLoadUtil {

    private const val DEFAULT_SIZE = 400

    /**
     * Maps each view to the token of its latest load; weak keys keep an entry from holding a
     * detached view in memory.
     */
    private val pendingLoads = WeakHashMap<View, Any>()

    /**
     * Anchored prefix: an optional http or https scheme, then "://", then any run of
     * non-whitespace characters, which is followed by one of the SUPPORT_ORIGIN_PATTERN suffixes.
     */
    private const val PATTERN_PREFIX = "^((https|http)?:\\/\\/)[^\\s]+"

    private const val TARGET_SHRINK_PATTERN = "~tplv-vx43yiwzbd-webpshrink:resize_width:resize_height.webp"

    private const val TARGET_SHRINK_PATTERN_BOE = "~tplv-b7oxb1d5cu-webpshrink:resize_width:resize_height.webp"

    private const val TARGET_ZOOM_PATTERN = "~tplv-vx43yiwzbd-webp:resize_width:resize_height.webp"

    private const val TARGET_ZOOM_PATTERN_BOE = "~tplv-b7oxb1d5cu-webp:resize_width:resize_height.webp"

    /**
     * Bitmaps wider or taller than this are reported by monitorImage, and calculateWH halves sizes
     * until neither side exceeds it.
     */
    private const val MONITOR_MAX_SIZE = 1881

    /**
     * Each entry is anchored with $, so it matches only the URL's trailing suffix. The whole URL
     * must match PATTERN_PREFIX plus one entry before formatUrl rewrites anything.
     */
    private val SUPPORT_ORIGIN_PATTERN = listOf(
        "(~tplv-b7oxb1d5cu-origin.[a-zA-Z]+)$",
        "(~tplv-b7oxb1d5cu-image.[a-zA-Z]+)$",
        "(~tplv-b7oxb1d5cu-shrink:(\\d+):(\\d+).[a-zA-Z]+)$",
        "(~tplv-vx43yiwzbd-image-v1:(\\d+):(\\d+).[a-zA-Z]+)$",
        "(~tplv-vx43yiwzbd-image.[a-zA-Z]+)$",
        "(~tplv-vx43yiwzbd-origin.[a-zA-Z]+)$",
    )


    /**
     * Chooses the zoom template by environment. downLoadImage uses this overload.
     */
    private fun formatUrl(originUrl: String?, widthPx: Int, heightPx: Int): String? {
        return formatUrl(
            originUrl, widthPx, heightPx, if (EnvProvider.isBoe()) {
                TARGET_ZOOM_PATTERN_BOE
            } else {
                TARGET_ZOOM_PATTERN
            }
        )
    }

    /**
     * Returns null for a null URL. It returns the URL unchanged when no suffix matches, when the
     * template is not one of the four constants, or when any exception is thrown.
     */
    private fun formatUrl(originUrl: String?, widthPx: Int, heightPx: Int, targetPatten: String): String? {
        originUrl ?: return originUrl
        try {
            val targetUrl = originUrl
            // forEach is inline, so the return inside it leaves formatUrl at the first suffix that
            // matches and has a known template; later entries are not tried.
            SUPPORT_ORIGIN_PATTERN.forEach { pattern ->
                if (Regex(PATTERN_PREFIX + pattern).matches(targetUrl)) {
                    // The template is compared by string equality with the four constants, and the
                    // placeholder is filled with the real size. Example: 200x100 with
                    // TARGET_SHRINK_PATTERN gives "~tplv-vx43yiwzbd-webpshrink:200:100.webp".
                    val targetPath = when (targetPatten) {
                        TARGET_SHRINK_PATTERN -> {
                            "~tplv-vx43yiwzbd-webpshrink:$widthPx:$heightPx.webp"
                        }
                        TARGET_ZOOM_PATTERN -> {
                            "~tplv-vx43yiwzbd-webp:$widthPx:$heightPx.webp"
                        }
                        TARGET_ZOOM_PATTERN_BOE -> {
                            "~tplv-b7oxb1d5cu-webp:$widthPx:$heightPx.webp"
                        }
                        TARGET_SHRINK_PATTERN_BOE -> {
                            "~tplv-b7oxb1d5cu-webpshrink:$widthPx:$heightPx.webp"
                        }
                        else -> {
                            null
                        }
                    }
                    targetPath?.let {
                        return Regex(pattern).replace(targetUrl, it)
                    }
                }
            }
            return targetUrl
        } catch (e: Exception) {
        }
        return originUrl
    }

    /**
     * 加载网络图片
     *
     * @param imageView
     * @param url
     * @param width
     * @param height
     * @param errorImg       加载异常占位图
     * @param placeholder    加载前占位图
     * @param localDownSampling
     *          true：图片按照传入width以及height做采样
     *          false：优先加载按width以及height处理后的网络图片
     * @param blurRadius     模糊度
     * @param monitorMap     图片上报map
     */
    fun loadNetImage(
        imageView: View,
        url: String?,
        width: Int = 0,
        height: Int = 0,
        errorImg: Drawable? = null,
        placeholder: Drawable? = null,
        localDownSampling: Boolean = false,
        blurRadius: Int? = null,
        monitorMap: Map<String, Any>? = null,
        bitmapTransformation: Transformation<Bitmap>? = null,
        imageLoadListener: IImageLoadListener? = null
    ) {
        // Both values are 0 when no size is given and layout params give none; formatUrl then
        // writes 0:0 into the suffix.
        val containerWH = calculateWH(imageView, width, height)
        val netUrl =
            formatUrl(url, containerWH.first, containerWH.second, if (EnvProvider.isBoe()) TARGET_SHRINK_PATTERN_BOE else TARGET_SHRINK_PATTERN)
                ?: url
        // An unchanged URL, including a null one, means the server cannot resize it, so the
        // original file is downloaded and sampled locally. Otherwise the resized URL is loaded
        // directly.
        if (localDownSampling || netUrl == url) {
            loadImageAndSampling(
                imageView,
                url,
                containerWH.first,
                containerWH.second,
                errorImg,
                placeholder,
                imageLoadListener,
                blurRadius,
                monitorMap,
                bitmapTransformation
            )
        } else {
            loadImage(
                imageView,
                netUrl,
                imageLoadListener,
                errorImg,
                placeholder,
                blurRadius,
                monitorMap,
                bitmapTransformation
            )
        }
    }

    /**
     * 加载网络图片(滚动中快速加载，采用网络预览图加载方式)
     *
     * @param imageView
     * @param url
     * @param width
     * @param height
     * @param localDownSampling
     *          true：图片按照传入width以及height做采样
     *          false：优先加载按width以及height处理后的网络图片
     * @param blurRadius     模糊度
     * @param monitorMap     图片上报map
     */
    fun loadNetScrollImage(
        imageView: View,
        url: String?,
        width: Int = 0,
        height: Int = 0,
        localDownSampling: Boolean = false,
        blurRadius: Int? = null,
        monitorMap: Map<String, Any>? = null,
        bitmapTransformation: Transformation<Bitmap>? = null,
        imageLoadListener: IImageLoadListener? = null
    ) {
        val containerWH = calculateWH(imageView, width, height)
        // Same flow as loadNetImage, but with the zoom template and never any placeholder or error
        // drawable.
        val netUrl =
            formatUrl(url, containerWH.first, containerWH.second, if (EnvProvider.isBoe()) TARGET_ZOOM_PATTERN_BOE else TARGET_ZOOM_PATTERN)
                ?: url
        if (localDownSampling || netUrl == url) {
            loadImageAndSampling(
                imageView,
                url,
                containerWH.first,
                containerWH.second,
                null,
                null,
                imageLoadListener,
                blurRadius,
                monitorMap,
                bitmapTransformation
            )
        } else {
            loadImage(
                imageView,
                netUrl,
                imageLoadListener,
                null,
                null,
                blurRadius,
                monitorMap,
                bitmapTransformation
            )
        }
    }

    /**
     * 加载Uri图片
     *
     * @param imageView
     * @param uri
     * @param width
     * @param height
     * @param errorImg       加载异常占位图
     * @param placeholder    加载前占位图
     * @param blurRadius     模糊度
     * @param monitorMap     图片上报map
     */
    fun loadUriImage(
        imageView: View,
        uri: Uri?,
        width: Int = 0,
        height: Int = 0,
        errorImg: Drawable? = null,
        placeholder: Drawable? = null,
        blurRadius: Int? = null,
        monitorMap: Map<String, Any>? = null,
        bitmapTransformation: Transformation<Bitmap>? = null,
        imageLoadListener: IImageLoadListener? = null
    ) {
        val containerWH = calculateWH(imageView, width, height)
        // A fresh token per call. Storing it replaces any older token for this view, so callbacks
        // from older loads stop touching the view.
        val loadToken = Any()
        pendingLoads[imageView] = loadToken
        // A size of 0 on either side falls back to DEFAULT_SIZE, so a view with no size and no
        // layout size is decoded at 400x400.
        val request = GlideApp.with(imageView)
            .asBitmap()
            .load(uri)
            .override(
                if (containerWH.first == 0) DEFAULT_SIZE else containerWH.first,
                if (containerWH.second == 0) DEFAULT_SIZE else containerWH.second
            )
            .error(errorImg)
            .placeholder(placeholder)
        bitmapTransformation?.apply {
            request.apply(RequestOptions.bitmapTransform(bitmapTransformation))
        }
        // When both are given, this replaces the option set just above with a MultiTransformation
        // that runs the custom transformation first and then the blur.
        blurRadius?.apply {
            request.apply(RequestOptions.bitmapTransform(
                bitmapTransformation?.let { MultiTransformation(it, BlurTransformation(blurRadius)) } ?: BlurTransformation(blurRadius)))
        }
        // DATA caches only the fetched source data on disk, not the transformed bitmap.
        request.diskCacheStrategy(DiskCacheStrategy.DATA)
            .listener(object : RequestListener<Bitmap?> {
                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any?,
                    target: Target<Bitmap?>?,
                    isFirstResource: Boolean
                ): Boolean {
                    imageLoadListener?.onLoadFailed()
                    // Returning true tells Glide the failure is handled. The error drawable is set
                    // by hand, and only if this is still the view's latest load.
                    if (imageView is ImageView && errorImg != null && pendingLoads[imageView] === loadToken) imageView.setImageDrawable(errorImg)
                    return true
                }

                override fun onResourceReady(
                    resource: Bitmap?,
                    model: Any?,
                    target: Target<Bitmap?>?,
                    dataSource: DataSource?,
                    isFirstResource: Boolean
                ): Boolean {
                    // preload() has no view target, so the bitmap is placed here, again only if no
                    // newer load has replaced the token.
                    if (imageView is ImageView && pendingLoads[imageView] === loadToken) {
                        imageView.setImageBitmap(resource)
                    }
                    monitorImage(imageView, resource, monitorMap)
                    imageLoadListener?.onLoadSuccess(resource, resource?.width, resource?.height)
                    return true
                }
            })
        // With preload(), the request is not tied to the view, so a newer load on the view only
        // keeps this one from setting its bitmap; the placeholder is set here by hand.
        if (imageView is ImageView && placeholder != null) imageView.setImageDrawable(placeholder)
        request.preload()
    }

    // 预加载图片
    fun preLoad(context: Context, url: String?, width: Int = 0, height: Int = 0, enlarge: Boolean = false) {
        // Returns at once for a null URL. Without a width or height the URL is preloaded
        // unchanged.
        var urlCopy: String? = url ?: return
        if (width != 0 || height != 0) {
            val containerWH = calculateWH(null, width, height)
            // enlarge picks the zoom templates and otherwise the shrink templates, each in its
            // environment's variant.
            val tplPattern = when {
                enlarge && EnvProvider.isBoe() -> {
                    TARGET_ZOOM_PATTERN_BOE
                }
                enlarge && !EnvProvider.isBoe() -> {
                    TARGET_ZOOM_PATTERN
                }
                !enlarge && EnvProvider.isBoe() -> {
                    TARGET_SHRINK_PATTERN_BOE
                }
                !enlarge && !EnvProvider.isBoe() -> {
                    TARGET_SHRINK_PATTERN
                }
                else -> {
                    TARGET_SHRINK_PATTERN
                }
            }
            urlCopy = formatUrl(
                urlCopy, containerWH.first, containerWH.second, tplPattern
            )
        }
        // Only warms Glide's disk cache with the source data. Nothing is displayed.
        GlideApp.with(context)
            .load(urlCopy)
            .apply(
                RequestOptions()
                    .diskCacheStrategy(DiskCacheStrategy.DATA)
            )
            .preload()
    }

    // 图片上报
    internal fun monitorImage(view: View?, bitmap: Bitmap?, monitorMap: Map<String, Any>?) {
        try {
            // Recycled bitmaps are skipped. Example: a 2400x1600 bitmap is reported with
            // resolution "2400*1600", while 1881x1881 is not reported.
            if (bitmap != null && !bitmap.isRecycled &&
                (bitmap.width > MONITOR_MAX_SIZE || bitmap.height > MONITOR_MAX_SIZE)
            ) {
                // The caller's map is copied into a new JSONObject, then the resolution, the top
                // activity's class name and the parent view's class name are added.
                val params = if (monitorMap == null || monitorMap.isEmpty()) JSONObject() else JSONObject(monitorMap)
                params.put("resolution", "${bitmap.width}*${bitmap.height}")
                params.put("currentActivity", AppUtilsCenter.getTopActivity()?.javaClass?.simpleName)
                view?.parent?.let {
                    params.put("parent_view", it.javaClass.simpleName)
                }
                MonitorWrapper.monitorEvent("image_monitor", params, null, null)
            }
        } catch (e: Throwable) {
            throw e
        }
    }

    /**
     * Explicit sizes win whenever either is nonzero. A null view with both sizes 0 yields (0, 0).
     */
    private fun calculateWH(imageView: View?, width: Int, height: Int): Pair<Int, Int> {
        var tWidth = width
        var tHeight = height
        if (tHeight == 0 && tWidth == 0) {
            tWidth = imageView?.layoutParams?.width ?: 0
            tHeight = imageView?.layoutParams?.height ?: 0
            // Negative layout sizes, such as the MATCH_PARENT and WRAP_CONTENT constants, are
            // treated as unknown (0).
            if (tWidth < 0) {
                tWidth = 0
            }
            if (tHeight < 0) {
                tHeight = 0
            }
        }
        // Both sides are halved together until neither exceeds 1881, keeping the aspect ratio.
        // Example: 4000x3000 becomes 2000x1500, then 1000x750.
        while (tHeight > MONITOR_MAX_SIZE || tWidth > MONITOR_MAX_SIZE) {
            tHeight /= 2
            tWidth /= 2
        }
        return Pair(tWidth, tHeight)
    }

    private fun loadImageAndSampling(
        imageView: View,
        url: String?,
        width: Int,
        height: Int,
        errorImg: Drawable? = null,
        placeholder: Drawable? = null,
        imageLoadListener: IImageLoadListener?,
        blurRadius: Int? = null,
        monitorMap: Map<String, Any>? = null,
        bitmapTransformation: Transformation<Bitmap>? = null
    ) {
        val loadToken = Any()
        pendingLoads[imageView] = loadToken
        // downloadOnly delivers the cached source File rather than a decoded bitmap, so decoding
        // and scaling happen below.
        val request = GlideApp.with(imageView)
            .downloadOnly()
            .load(url)
            .error(errorImg)
            .placeholder(placeholder)
        bitmapTransformation?.apply {
            request.apply(RequestOptions.bitmapTransform(bitmapTransformation))
        }
        blurRadius?.apply {
            request.apply(RequestOptions.bitmapTransform(BlurTransformation(blurRadius)))
        }
        request.diskCacheStrategy(DiskCacheStrategy.DATA)
            .listener(object : RequestListener<File> {
                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any?,
                    target: Target<File?>?,
                    isFirstResource: Boolean
                ): Boolean {
                    imageLoadListener?.onLoadFailed()
                    if (imageView is ImageView && errorImg != null && pendingLoads[imageView] === loadToken) imageView.setImageDrawable(errorImg)
                    return true
                }

                override fun onResourceReady(
                    resource: File?,
                    model: Any?,
                    target: Target<File?>?,
                    dataSource: DataSource?,
                    isFirstResource: Boolean
                ): Boolean {
                    val parent = imageView.parent
                    // With no caller map, a map holding only the parent view's class name is
                    // passed on to the sampler.
                    val map = if (monitorMap.isNullOrEmpty()) {
                        hashMapOf("parent_view" to (parent?.javaClass?.simpleName ?: ""))
                    } else {
                        monitorMap
                    }
                    // Decoding, transforming and blurring run off the main thread. Every view
                    // update and listener call is posted back to the view's thread.
                    GlobalScope.safeLaunch(Dispatchers.IO) {
                        // A file that is missing or cannot be decoded yields null, which is reported
                        // through onLoadFailed.
                        val bitmap = ImageSampleUtil.scaleBitmapInWidth(resource?.absolutePath ?: "", width, height, MONITOR_MAX_SIZE, map)
                        if (bitmap != null) {
                            with(bitmap) {
                                // The custom transformation is applied by hand, wrapping the
                                // bitmap in a pooled BitmapResource. If obtain returns null, the
                                // untransformed bitmap is used.
                                val shown = bitmapTransformation?.let { t ->
                                    BitmapResource.obtain(bitmap, GlideApp.get(imageView.context).bitmapPool)
                                        ?.let { t.transform(imageView.context, it, bitmap.width, bitmap.height).get() }
                                } ?: bitmap
                                // The blur is applied after the custom transformation. Without a
                                // blur radius, the transformed bitmap is shown.
                                val bitmapWithFilter: Bitmap? = blurRadius?.let {
                                    FastBlur.blur(shown, blurRadius, true)
                                }
                                imageView.post {
                                    // The token check drops the result if a newer load on this
                                    // view started during the background decode.
                                    if (imageView is ImageView && pendingLoads[imageView] === loadToken) {
                                        imageView.setImageBitmap(bitmapWithFilter ?: shown)
                                    }
                                    // The listener is called even when a newer load has taken the
                                    // view. It receives the decoded bitmap, not the transformed or
                                    // blurred one.
                                    imageLoadListener?.onLoadSuccess(bitmap, bitmap.width, bitmap.height)
                                }
                            }
                        } else {
                            imageView.post { imageLoadListener?.onLoadFailed() }
                        }
                    }
                    return true
                }

            })
        if (imageView is ImageView && placeholder != null) imageView.setImageDrawable(placeholder)
        request.preload()
    }

    private fun loadImage(
        imageView: View,
        targetUrl: String?,
        imageLoadListener: IImageLoadListener?,
        errorImg: Drawable? = null,
        placeholder: Drawable? = null,
        blurRadius: Int? = null,
        monitorMap: Map<String, Any>? = null,
        bitmapTransformation: Transformation<Bitmap>? = null
    ) {
        // The token is not captured. Storing it only stops older sampling or Uri loads on this
        // view from setting their result; into() takes care of replacing older Glide requests.
        pendingLoads[imageView] = Any()
        val request = GlideApp.with(imageView.context)
            .asBitmap()

        // If a custom transformation is also given, the block below replaces this option with both
        // combined, blur first.
        blurRadius?.apply {
            request.apply(RequestOptions.bitmapTransform(BlurTransformation(blurRadius)))
        }

        bitmapTransformation?.apply {
            request.apply(RequestOptions.bitmapTransform(
                blurRadius?.let { MultiTransformation(BlurTransformation(it), bitmapTransformation) } ?: bitmapTransformation))
        }

        request.error(errorImg)
        request.placeholder(placeholder)
        request.diskCacheStrategy(DiskCacheStrategy.DATA)
        //显示动画
        request.transition(BitmapTransitionOptions.withCrossFade(200))
        // The URL is already resized by the server, so no override is set and Glide sizes the
        // bitmap from the target.
        request.load(targetUrl)
            .listener(object : RequestListener<Bitmap> {
                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any?,
                    target: Target<Bitmap>?,
                    isFirstResource: Boolean
                ): Boolean {
                    imageLoadListener?.onLoadFailed()
                    // False lets the view target show the error drawable.
                    return false
                }

                override fun onResourceReady(
                    resource: Bitmap?,
                    model: Any?,
                    target: Target<Bitmap>?,
                    dataSource: DataSource?,
                    isFirstResource: Boolean
                ): Boolean {
                    // Returning true skips Glide's own target update, so the bitmap is set
                    // directly here. A null or recycled resource is reported as a failure.
                    if (resource != null && !resource.isRecycled) {
                        if (imageView is ImageView) {
                            imageView.setImageBitmap(resource)
                        }
                        monitorImage(imageView, resource, monitorMap)
                        imageLoadListener?.onLoadSuccess(resource, resource.width, resource.height)
                    } else {
                        imageLoadListener?.onLoadFailed()
                    }
                    return true
                }
            })
        // A plain View cannot be a Glide target, so the request only runs for its listener
        // callbacks and the disk cache.
        if (imageView is ImageView) {
            request.into(imageView)
        } else {
            request.preload()
        }
    }

    /**
     * 加载网络图片
     *
     * @param context
     * @param url
     * @param width
     * @param height
     * @param monitorMap     图片上报map
     */
    fun downLoadImage(
        context: Context,
        url: String,
        width: Int? = null,
        height: Int? = null,
        imageLoadListener: IImageLoadListener?,
        monitorMap: Map<String, Any>? = null
    ) {
        // Only when both width and height are given is the URL rewritten with the zoom template.
        // The sizes are used as given, without calculateWH.
        val netUrl =
            if (width != null && height != null) formatUrl(url, width, height) else url
        val request = GlideApp.with(context)
            .asBitmap()
            .load(netUrl)
        // The bitmap is handed only to the listener; returning true from both callbacks means
        // nothing else receives it.
        request.listener(object : RequestListener<Bitmap?> {
            override fun onLoadFailed(
                e: GlideException?,
                model: Any?,
                target: Target<Bitmap?>?,
                isFirstResource: Boolean
            ): Boolean {
                imageLoadListener?.onLoadFailed()
                return true
            }

            override fun onResourceReady(
                resource: Bitmap?,
                model: Any?,
                target: Target<Bitmap?>?,
                dataSource: DataSource?,
                isFirstResource: Boolean
            ): Boolean {
                if (resource != null && !resource.isRecycled) {
                    monitorImage(null, resource, monitorMap)
                    imageLoadListener?.onLoadSuccess(resource, resource.width, resource.height)
                } else {
                    imageLoadListener?.onLoadFailed()
                }
                return true
            }
        })
            .preload()
    }
}
