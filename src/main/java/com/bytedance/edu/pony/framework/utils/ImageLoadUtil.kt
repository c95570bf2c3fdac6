/*
 * Loads network and Uri images into views through Glide. Public entry points work out a target
 * size, may rewrite the URL so the server returns a resized image, and then pick one of two paths:
 * a direct bitmap request, or a download followed by local decoding and sampling. Every load
 * records a fresh token for its view in pendingLoads, and callbacks only set a bitmap if their
 * token is still current. Bitmaps larger than MONITOR_MAX_SIZE on either side are reported through
 * MonitorWrapper. Each method first asks PatchProxy, and when the proxy reports the call as
 * supported, its result replaces the whole body.
 */
package com.bytedance.edu.pony.framework.utils

import android.annotation.SuppressLint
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
import com.bytedance.pony.xspace.monitor.MonitorWrapper
import com.bytedance.edu.pony.utils.AppUtilsCenter
import com.bytedance.pony.xspace.env.EnvProvider
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import jp.wasabeef.glide.transformations.BlurTransformation
import jp.wasabeef.glide.transformations.internal.FastBlur
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import org.json.JSONObject
import java.io.File
import java.util.WeakHashMap

object ImageLoadUtil {

    /**
     * Passed to every PatchProxy.proxy call, together with that method's own numeric id.
     */
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null

    /**
     * Used both as the reporting threshold in monitorImage and as the cap in calculateWH, which
     * halves both sides until neither exceeds it.
     */
    private const val MONITOR_MAX_SIZE = 1881

    /**
     * The zoom and shrink constants in this block are only compared by identity of content in
     * formatUrl's when; the resize_width and resize_height text is never substituted, because
     * formatUrl builds its own suffix from w and h.
     */
    private const val TARGET_ZOOM_PATTERN =
        "~tplv-vx43yiwzbd-webp:resize_width:resize_height.webp"
    private const val TARGET_ZOOM_PATTERN_BOE =
        "~tplv-b7oxb1d5cu-webp:resize_width:resize_height.webp"
    private const val TARGET_SHRINK_PATTERN =
        "~tplv-vx43yiwzbd-webpshrink:resize_width:resize_height.webp"
    private const val TARGET_SHRINK_PATTERN_BOE =
        "~tplv-b7oxb1d5cu-webpshrink:resize_width:resize_height.webp"
    private const val PATTERN_PREFIX = "^((https|http)?:\\/\\/)[^\\s]+"
    /**
     * Stands in for a zero width or height in loadUriImage's override, so a zero size becomes 400.
     */
    private const val DEFAULT_SIZE = 400
    /**
     * Maps each view to the token of its newest load. Weak keys let a detached view be collected,
     * and a callback whose token no longer matches leaves the view's bitmap alone.
     */
    private val pendingLoads = WeakHashMap<View, Any>()
    /**
     * Each entry is anchored at the end with $, so only a trailing suffix is recognised and
     * replaced.
     */
    private val SUPPORT_ORIGIN_PATTERN = listOf(
        "(~tplv-b7oxb1d5cu-origin.[a-zA-Z]+)$",
        "(~tplv-b7oxb1d5cu-image.[a-zA-Z]+)$",
        "(~tplv-b7oxb1d5cu-shrink:(\\d+):(\\d+).[a-zA-Z]+)$",
        "(~tplv-vx43yiwzbd-image-v1:(\\d+):(\\d+).[a-zA-Z]+)$",
        "(~tplv-vx43yiwzbd-image.[a-zA-Z]+)$",
        "(~tplv-vx43yiwzbd-origin.[a-zA-Z]+)$"
    )

    //# 图片链接格式化规则
    //# 1，满足链接：https://内容分发网络地址;
    //# 2，满足资源类型：~tplv-b7oxb1d5cu-xxx 或 ~tplv-vx43yiwzbd-xxx；
    private fun formatUrl(
        origin: String?, w: Int, h: Int, targetPatten: String
    ): String? {
        // Returns the URL with its recognised suffix swapped for a webp or webpshrink suffix sized
        // w by h. Example: an http(s) URL ending in ~tplv-vx43yiwzbd-image.png with w=200, h=100
        // and the shrink pattern ends up ending in ~tplv-vx43yiwzbd-webpshrink:200:100.webp.
        val patchProxy =
            PatchProxy.proxy(arrayOf(origin, w, h, targetPatten), this, changeQuickRedirect, false, 3786)
        if (patchProxy.isSupported) {
            return patchProxy.result as String?
        }
        // A null origin skips all of this and null is returned below.
        origin?.let { origin ->
            try {
                var result = origin
                // The return inside the lambda leaves formatUrl itself, so only the first matching
                // pattern is rewritten.
                SUPPORT_ORIGIN_PATTERN.map { pattern ->
                    if (Regex(PATTERN_PREFIX + pattern).matches(result)) {
                        // An unknown targetPatten yields null here, and the loop goes on to the
                        // next pattern.
                        val targ = when (targetPatten) {
                            TARGET_ZOOM_PATTERN -> "~tplv-vx43yiwzbd-webp:$w:$h.webp"
                            TARGET_ZOOM_PATTERN_BOE -> "~tplv-b7oxb1d5cu-webp:$w:$h.webp"
                            TARGET_SHRINK_PATTERN -> "~tplv-vx43yiwzbd-webpshrink:$w:$h.webp"
                            TARGET_SHRINK_PATTERN_BOE -> "~tplv-b7oxb1d5cu-webpshrink:$w:$h.webp"
                            else -> null
                        }
                        targ?.let {
                            // The pattern is replaced without the prefix; because it is anchored
                            // with $, only the suffix changes and the host and path stay as they
                            // were.
                            result = Regex(pattern).replace(result, targ)
                            return result
                        }
                    }
                }
                // Reached when no pattern matches, so the URL comes back unchanged; callers treat
                // that as the cue to sample locally.
                return result
            } catch (e: Exception) {
            }
        }
        // Also reached after an exception, which is swallowed so the original URL is still loaded.
        return origin
    }

    /**
     * 加载小图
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
        monitorMap: Map<String, Any?>? = null,
        bitmapTransformation: Transformation<Bitmap>? = null,
        imageLoadListener: IImageLoadListener? = null
    ) {
        // When PatchProxy reports the call as supported, nothing below runs and no load starts.
        if (PatchProxy.proxy(
                arrayOf(
                    imageView,
                    url,
                    width,
                    height,
                    errorImg,
                    placeholder,
                    localDownSampling,
                    blurRadius,
                    monitorMap,
                    bitmapTransformation,
                    imageLoadListener
                ),
                this,
                changeQuickRedirect,
                false,
                3784
            ).isSupported
        ) {
            return
        }
        // Explicit sizes win; only when both are zero are the view's layout params used. Either
        // way, both sides are halved until neither exceeds 1881.
        val (w, h) = calculateWH(imageView, width, height)
        // Uses the shrink suffix, choosing the variant by EnvProvider.isBoe(). With both sizes
        // zero, the suffix is built as :0:0.
        val targetUrl = formatUrl(
            url, w, h,
            if (EnvProvider.isBoe()) TARGET_SHRINK_PATTERN_BOE else TARGET_SHRINK_PATTERN
        ) ?: url
        // An unchanged URL means the server cannot resize it, so the original is downloaded and
        // sampled locally; the same happens when the caller asks for local sampling.
        if (localDownSampling || targetUrl == url) {
            loadImageAndSampling(
                imageView, url, w, h, errorImg, placeholder,
                imageLoadListener, blurRadius, monitorMap, bitmapTransformation
            )
        } else {
            // The server already returns the image at w by h, so the bitmap is loaded directly.
            loadImage(
                imageView, targetUrl, imageLoadListener,
                errorImg, placeholder, blurRadius, monitorMap, bitmapTransformation
            )
        }
    }

    /**
     * 加载scroll图
     */
    fun loadNetScrollImage(
        imageView: View,
        url: String?,
        width: Int = 0,
        height: Int = 0,
        localDownSampling: Boolean = false,
        blurRadius: Int? = null,
        monitorMap: Map<String, Any?>? = null,
        bitmapTransformation: Transformation<Bitmap>? = null,
        imageLoadListener: IImageLoadListener? = null
    ) {
        // Same flow as loadNetImage, but it passes no error or placeholder drawable and uses the
        // zoom suffix instead of shrink.
        if (PatchProxy.proxy(
                arrayOf(
                    imageView,
                    url,
                    width,
                    height,
                    localDownSampling,
                    blurRadius,
                    monitorMap,
                    bitmapTransformation,
                    imageLoadListener
                ),
                this,
                changeQuickRedirect,
                false,
                3777
            ).isSupported
        ) {
            return
        }
        val (w, h) = calculateWH(imageView, width, height)
        // Picks the zoom suffix variant with the same EnvProvider.isBoe() check used by
        // loadNetImage.
        val targetUrl = formatUrl(
            url, w, h,
            if (EnvProvider.isBoe()) TARGET_ZOOM_PATTERN_BOE else TARGET_ZOOM_PATTERN
        ) ?: url
        if (localDownSampling || targetUrl == url) {
            loadImageAndSampling(
                imageView, url, w, h, null, null,
                imageLoadListener, blurRadius, monitorMap, bitmapTransformation
            )
        } else {
            loadImage(
                imageView,
                targetUrl,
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
     * 加载 Uri 图片
     */
    fun loadUriImage(
        imageView: View,
        uri: Uri?,
        width: Int = 0,
        height: Int = 0,
        errorImg: Drawable? = null,
        placeholder: Drawable? = null,
        blurRadius: Int? = null,
        monitorMap: Map<String, Any?>? = null,
        bitmapTransformation: Transformation<Bitmap>? = null,
        imageLoadListener: IImageLoadListener? = null
    ) {
        if (PatchProxy.proxy(
                arrayOf(
                    imageView, uri, width, height,
                    errorImg, placeholder, blurRadius,
                    monitorMap, bitmapTransformation, imageLoadListener
                ),
                this,
                changeQuickRedirect,
                false,
                3774
            ).isSupported
        ) {
            return
        }
        val (w, h) = calculateWH(imageView, width, height)
        // A new identity object per call, so only the latest load for this view may set its
        // bitmap.
        val loadToken = Any()
        pendingLoads[imageView] = loadToken
        // Zero dimensions fall back to DEFAULT_SIZE. For example, w=0 and h=300 request a 400 by
        // 300 bitmap.
        val req = GlideApp.with(imageView)
            .asBitmap()
            .load(uri)
            .override(
                if (w == 0) DEFAULT_SIZE else w,
                if (h == 0) DEFAULT_SIZE else h
            )
            .error(errorImg)
            .placeholder(placeholder)

        // The custom transformation is applied alone first.
        bitmapTransformation?.apply {
            req.apply(
                RequestOptions.bitmapTransform(this)
            )
        }

        // When a blur radius is also given, this second apply sends one MultiTransformation with
        // the custom transformation first and the blur second.
        blurRadius?.apply {
            req.apply(
                RequestOptions.bitmapTransform(
                    bitmapTransformation?.let { MultiTransformation(it, BlurTransformation(this)) }
                        ?: BlurTransformation(this)
                )
            )
        }

        // DATA keeps the fetched source bytes in the disk cache, not the transformed result.
        req.diskCacheStrategy(DiskCacheStrategy.DATA)
        // The request is started with preload(), so the listener below is what puts the bitmap
        // into the view.
        req
            .listener(
                object : RequestListener<Bitmap> {
                    override fun onLoadFailed(
                        e: GlideException?, model: Any?,
                        target: Target<Bitmap>?, isFirstResource: Boolean
                    ): Boolean {
                        val patchProxy = PatchProxy.proxy(
                            arrayOf(e, model, target, isFirstResource),
                            this,
                            changeQuickRedirect,
                            false,
                            3773
                        )
                        if (patchProxy.isSupported) {
                            return patchProxy.result as Boolean
                        }
                        imageLoadListener?.onLoadFailed()
                        // Returning true marks the failure as handled by this listener.
                        return true
                    }

                    override fun onResourceReady(
                        resource: Bitmap?, model: Any?,
                        target: Target<Bitmap>?, dataSource: DataSource?,
                        isFirstResource: Boolean
                    ): Boolean {
                        val patchProxy = PatchProxy.proxy(
                            arrayOf(resource, model, target, dataSource, isFirstResource),
                            this,
                            changeQuickRedirect,
                            false,
                            3772
                        )
                        if (patchProxy.isSupported) {
                            return patchProxy.result as Boolean
                        }
                        // A stale load whose token has been replaced by a newer one still reports
                        // success, but it does not touch the view.
                        if (pendingLoads[imageView] === loadToken) {
                            (imageView as? ImageView)?.setImageBitmap(resource)
                        }
                        // Only bitmaps wider or taller than MONITOR_MAX_SIZE are reported; smaller
                        // ones return at once.
                        monitorImage(imageView, resource, monitorMap)
                        imageLoadListener?.onLoadSuccess(resource, resource?.width, resource?.height)
                        return true
                    }
                }
            )
            .preload()
    }

    /**
     * Warms Glide's cache for a URL without showing it. Passing no size keeps the URL as is; any
     * non-zero size picks a zoom or shrink suffix from enlarge and the environment.
     */
    fun preLoad(
        context: Context,
        url: String?,
        width: Int = 0,
        height: Int = 0,
        enlarge: Boolean = false
    ) {
        if (PatchProxy.proxy(
                arrayOf(context, url, width, height, enlarge),
                this,
                changeQuickRedirect,
                false,
                3790
            ).isSupported
        ) {
            return
        }
        // A null URL starts no request.
        url ?: return
        var targetUrl: String? = url

        if (width != 0 || height != 0) {
            // No view is passed, so no layout size is read; the given sizes are only halved down
            // to the cap. For example, 4000 by 3000 becomes 2000 by 1500 and then 1000 by 750.
            val (w, h) = calculateWH(null, width, height)
            // enlarge picks zoom over shrink, and EnvProvider.isBoe() picks the variant.
            val targeUrlPattern = when {
                enlarge && EnvProvider.isBoe() -> {
                    // 放大， boe
                    TARGET_ZOOM_PATTERN_BOE
                }
                !enlarge && EnvProvider.isBoe() -> {
                    // 缩小， boe
                    TARGET_SHRINK_PATTERN_BOE
                }
                enlarge && !EnvProvider.isBoe() -> {
                    // 放大， cn
                    TARGET_ZOOM_PATTERN
                }
                !enlarge && !EnvProvider.isBoe() -> {
                    // 缩小， cn
                    TARGET_SHRINK_PATTERN
                }
                else -> {
                    TARGET_SHRINK_PATTERN
                }
            }
            // Because url is non-null here, formatUrl returns either the rewritten URL or the
            // original one.
            targetUrl = formatUrl(
                url, w, h,
                targeUrlPattern
            )
        }
        // Uses the same DATA disk strategy as the view loads.
        GlideApp.with(context)
            .load(targetUrl)
            .apply(
                RequestOptions()
                    .diskCacheStrategy(DiskCacheStrategy.DATA)
            )
            .preload()
    }

    /**
     * Sends an image_monitor event for oversized bitmaps, with the caller's monitorMap entries as
     * the base.
     */
    @Suppress("NewApi")
    private fun monitorImage(view: View, bitmap: Bitmap?, monitorMap: Map<String, Any?>?) {
        if (PatchProxy.proxy(arrayOf(view, bitmap, monitorMap), this, changeQuickRedirect, false, 3775).isSupported) {
            return
        }
        bitmap?.apply {
            // Either side over 1881 triggers the report. A 2000 by 1000 bitmap is reported, but
            // 1881 by 1881 is not.
            if (this.width > MONITOR_MAX_SIZE || this.height > MONITOR_MAX_SIZE) {
                // A null or empty map starts with an empty JSON object; otherwise the map's
                // entries are copied in.
                val params = if (monitorMap.isNullOrEmpty()) JSONObject() else JSONObject(monitorMap)
                params.put("resolution", "${this.width}*${this.height}")
                // The top activity's class name is added, and it is null when there is no top
                // activity.
                params.put("currentActivity", AppUtilsCenter.getTopActivity()?.javaClass?.simpleName)
                view.parent?.apply {
                    params.put("parent_view", this.javaClass.simpleName)
                }
                MonitorWrapper.monitorEvent(
                    "image_monitor",
                    params,
                    null,
                    null
                )
            }
        }
    }

    /**
     * Returns the width and height to request. The view is only consulted when both arguments are
     * zero.
     */
    private fun calculateWH(targetView: View?, width: Int, height: Int): Pair<Int, Int> {
        val patchProxy = PatchProxy.proxy(arrayOf(targetView, width, height), this, changeQuickRedirect, false, 3781)
        if (patchProxy.isSupported) {
            return patchProxy.result as Pair<Int, Int>
        }
        var w = width
        var h = height
        // If only one side is given, the other side stays zero and is not taken from the view.
        if (h == 0 && w == 0) {
            w = targetView?.layoutParams?.width ?: 0
            h = targetView?.layoutParams?.height ?: 0
            // Negative layout sizes, such as MATCH_PARENT (-1) or WRAP_CONTENT (-2), become 0.
            w = if (w < 0) 0 else w
            h = if (h < 0) 0 else h
        }

        // Integer halving keeps the ratio roughly the same. For example, 3800 by 2000 becomes 1900
        // by 1000 and then 950 by 500.
        while (h > MONITOR_MAX_SIZE || w > MONITOR_MAX_SIZE) {
            w /= 2
            h /= 2
        }
        return Pair(w, h)
    }

    /**
     * Downloads the source file, decodes it on an IO coroutine through ImageSampleUtil using the
     * requested size and MONITOR_MAX_SIZE, applies the optional transformation and blur by hand,
     * and then posts the result to the view.
     */
    @SuppressLint("CheckResult")
    private fun loadImageAndSampling(
        imageView: View,
        url: String?,
        width: Int,
        height: Int,
        errorImg: Drawable?,
        placeholder: Drawable?,
        imageLoadListener: IImageLoadListener?,
        blurRadius: Int?,
        monitorMap: Map<String, Any?>?,
        bitmapTransformation: Transformation<Bitmap>?
    ) {
        if (PatchProxy.proxy(
                arrayOf(
                    imageView,
                    url,
                    width,
                    height,
                    errorImg,
                    placeholder,
                    imageLoadListener,
                    blurRadius,
                    monitorMap,
                    bitmapTransformation
                ),
                this,
                changeQuickRedirect,
                false,
                3776
            ).isSupported
        ) {
            return
        }
        // Same token scheme as the other loaders; the token is checked again on the main thread
        // after decoding.
        val loadToken = Any()
        pendingLoads[imageView] = loadToken
        // downloadOnly hands the listener a File rather than a bitmap.
        val req = GlideApp.with(imageView)
            .downloadOnly()
            .load(url)
            .error(errorImg)
            .placeholder(placeholder)

        bitmapTransformation?.apply {
            req.apply(
                RequestOptions.bitmapTransform(this)
            )
        }

        blurRadius?.apply {
            req.apply(
                RequestOptions.bitmapTransform(
                    BlurTransformation(this)
                )
            )
        }

        req.diskCacheStrategy(DiskCacheStrategy.DATA)
        req
            .listener(
                object : RequestListener<File?> {
                    override fun onLoadFailed(
                        e: GlideException?, model: Any?,
                        target: Target<File?>?, isFirstResource: Boolean
                    ): Boolean {
                        val patchProxy = PatchProxy.proxy(
                            arrayOf(e, model, target, isFirstResource),
                            this,
                            changeQuickRedirect,
                            false,
                            3771
                        )
                        if (patchProxy.isSupported) {
                            return patchProxy.result as Boolean
                        }
                        imageLoadListener?.onLoadFailed()
                        return true
                    }

                    override fun onResourceReady(
                        resource: File?,
                        model: Any?,
                        target: Target<File?>?,
                        dataSource: DataSource?,
                        isFirstResource: Boolean
                    ): Boolean {
                        val patchProxy = PatchProxy.proxy(
                            arrayOf(resource, model, target, dataSource, isFirstResource),
                            this,
                            changeQuickRedirect,
                            false,
                            3770
                        )
                        if (patchProxy.isSupported) {
                            return patchProxy.result as Boolean
                        }
                        // Without caller data, the parent view's class name (or an empty string)
                        // goes to the sampler as its monitor data.
                        val localMonitorMap = when {
                            monitorMap.isNullOrEmpty() -> {
                                // 取parent class 作为 monitor
                                val parentViewClass = imageView.parent?.javaClass?.simpleName ?: ""
                                hashMapOf(
                                    "parent_view" to parentViewClass
                                )
                            }
                            else -> {
                                monitorMap
                            }
                        }

                        // Decoding runs off the main thread; the view is only touched inside
                        // imageView.post.
                        GlobalScope.safeLaunch(Dispatchers.IO) {
                            // A missing file becomes an empty path, which is still passed to the
                            // sampler.
                            val path = resource?.absolutePath ?: ""
                            // It receives the requested width and height, the size cap and the
                            // monitor data; its nullable result decides between success and
                            // failure below.
                            val bp = ImageSampleUtil.scaleBitmapInWidth(
                                path,
                                width,
                                height,
                                MONITOR_MAX_SIZE,
                                localMonitorMap
                            )
                            // A null bitmap from the sampler is reported through onLoadFailed.
                            bp?.let {
                                // The custom transformation runs on a pooled wrapper of the
                                // decoded bitmap; if it is absent, or obtain returns null, the
                                // decoded bitmap is shown as is.
                                val shown = bitmapTransformation?.let { t ->
                                    BitmapResource.obtain(bp, GlideApp.get(imageView.context).bitmapPool)
                                        ?.let { t.transform(imageView.context, it, bp.width, bp.height).get() }
                                } ?: bp
                                // The blur runs after the custom transformation, on its output.
                                val final = blurRadius?.let { radius ->
                                    FastBlur.blur(shown, radius, true)
                                }
                                // Posting moves both the view update and the listener callback
                                // onto the view's UI thread.
                                imageView.post {
                                    if (pendingLoads[imageView] === loadToken) {
                                        (imageView as? ImageView)?.setImageBitmap(final ?: shown)
                                    }
                                    // The listener gets the decoded bitmap and its size, not the
                                    // transformed or blurred one.
                                    imageLoadListener?.onLoadSuccess(bp, bp.width, bp.height)
                                }
                            } ?: imageView.post { imageLoadListener?.onLoadFailed() }
                        }
                        return true
                    }
                }
            )
            .preload()
    }

    /**
     * Loads an already resized URL straight into a bitmap, with a 200 ms cross fade and the
     * optional blur and transformation.
     */
    private fun loadImage(
        imageView: View,
        targetUrl: String?,
        imageLoadListener: IImageLoadListener?,
        errorImg: Drawable?,
        placeholder: Drawable?,
        blurRadius: Int?,
        monitorMap: Map<String, Any?>?,
        bitmapTransformation: Transformation<Bitmap>?
    ) {
        if (PatchProxy.proxy(
                arrayOf(
                    imageView,
                    targetUrl,
                    imageLoadListener,
                    errorImg,
                    placeholder,
                    blurRadius,
                    monitorMap,
                    bitmapTransformation
                ),
                this,
                changeQuickRedirect,
                false,
                3783
            ).isSupported
        ) {
            return
        }
        // The newest load for the view wins; older callbacks skip setImageBitmap.
        val loadToken = Any()
        pendingLoads[imageView] = loadToken
        GlideApp.with(imageView.context)
            .asBitmap()
            .apply {
                // The blur alone is applied first.
                blurRadius?.apply {
                    apply(RequestOptions.bitmapTransform(BlurTransformation(this)))
                }
                // With a custom transformation present, this later apply combines both, with the
                // blur first and the custom transformation second, which is the reverse of
                // loadUriImage.
                bitmapTransformation?.apply {
                    apply(RequestOptions.bitmapTransform(blurRadius?.let { MultiTransformation(BlurTransformation(it), this) } ?: this))
                }
                error(errorImg)
                placeholder(placeholder)
                // The cross fade is configured on the request, but the bitmap is set directly by
                // the listener, because preload() drives the request.
                transition(BitmapTransitionOptions.withCrossFade(200))
            }
            .load(targetUrl)
            .listener(object : RequestListener<Bitmap> {
                override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Bitmap>?, isFirstResource: Boolean): Boolean {
                    val patchProxy = PatchProxy.proxy(
                        arrayOf(e, model, target, isFirstResource),
                        this,
                        changeQuickRedirect,
                        false,
                        3765
                    )
                    if (patchProxy.isSupported) {
                        return patchProxy.result as Boolean
                    }
                    imageLoadListener?.onLoadFailed()
                    return true
                }

                override fun onResourceReady(resource: Bitmap?, model: Any?, target: Target<Bitmap>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
                    val patchProxy = PatchProxy.proxy(
                        arrayOf(resource, model, target, dataSource, isFirstResource),
                        this,
                        changeQuickRedirect,
                        false,
                        3764
                    )
                    if (patchProxy.isSupported) {
                        return patchProxy.result as Boolean
                    }
                    // As in loadUriImage, monitoring and the success callback run even when this
                    // load is stale.
                    if (pendingLoads[imageView] === loadToken) {
                        (imageView as? ImageView)?.setImageBitmap(resource)
                    }
                    monitorImage(imageView, resource, monitorMap)
                    imageLoadListener?.onLoadSuccess(resource, resource?.width, resource?.height)
                    return true
                }
            })
            .preload()
    }
}
