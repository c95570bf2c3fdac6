/*
 * Holds process-wide LaTeX rendering settings: the application context, image downloader,
 * listener, font flags and image hosts. Call init before anything touches Utils, because Utils
 * reads the stored context when it first loads. Later calls to init are ignored. setImageHost
 * stores the hosts that getImageUrls prepends to relative image paths.
 */
package com.edu.ev.latex.common.platform

import android.content.Context
import android.graphics.Color
import android.net.Uri

import com.edu.ev.latex.android.LaTeXtView
import com.edu.ev.latex.android.exception.FontNotAvailableException
import com.edu.ev.latex.android.image.IImageDownloader
import com.edu.ev.latex.common.Configuration
import com.edu.ev.latex.common.TeXFormula

import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

object LatexConfiguration {

        /**
         * Holds the application context, so it outlives any Activity passed to init.
         */
        internal lateinit var context: Context

    var imageDownloader: IImageDownloader? = null
    var laTeXtViewListener: LaTeXtView.LaTeXtViewListener? = null
    var forceLatexImage: Boolean = false

    /**
     * Reruns the font check on every read instead of using the cached isAvailableFonts.
     */
    val isForceLatexImage: Boolean
        get() = forceLatexImage || !Utils.isAvailableFonts

    var isAvailableFonts = true
        internal set
    var checkImageHost = true
    /**
     * 设置数学公式使用 sans serif 字体
     */
    var isSansSerifFont = false

    /**
     * 设置字体属性
     * 例如：开启衬线字体连字属性
     * override.lfrac→"1";frac→"1";num→"1";den→"1"
     */
    var fontFeatureSettings = ""

    var placeholderColor: Int = Color.parseColor("#f0f0f0")


    /**
     * Only the first call has an effect. context is assigned before Utils is read because Utils
     * initializes PIXELS_PER_POINT from it. A font failure reaches the listener only if
     * laTeXtViewListener was set before this call.
     */
    fun init(context: Context) {
        if (this::context.isInitialized) {
            return
        }

        this.context = context.applicationContext
        isAvailableFonts = Utils.isAvailableFonts
        if (!isAvailableFonts) {
            laTeXtViewListener?.onError(FontNotAvailableException())
        }
    }

    fun preload(context: Context) {
        // The map result is discarded. Building a trivial formula and reading each font warms them
        // up on a computation thread. subscribe has no error callback.
        Single.just("\\text {a}")
            .map { formula ->
                LatexConfiguration.init(context)

                TeXFormula.createTeXIcon(formula, 1.0, null)

                Configuration.fonts.cmr10.font
                Configuration.fonts.cmsy10.font
                Configuration.fonts.cmmi10.font
                Configuration.fonts.cmex10.font
                Configuration.fonts.cmmi10.font
                Configuration.fonts.msam10.font
                Configuration.fonts.stmary10.font
                Configuration.fonts.cmbsy10.font
                Configuration.fonts.cmmib10.font
                Configuration.fonts.cmbx10.font
                Configuration.fonts.msbm10.font
            }
            .subscribeOn(Schedulers.computation())
            .subscribe()
    }

    private var imageHost = ""
    private var backupImageHosts = ArrayList<String>()

    /**
     * An empty host or an empty backup list leaves the previous value in place, so backups cannot
     * be cleared this way.
     */
    fun setImageHost(host: String, backups: List<String>) {
        if (host.isNotEmpty()) {
            imageHost = host.appendSuffix("/")
        }

        if (backups.isNotEmpty()) {
            backupImageHosts.clear()
            backupImageHosts.addAll(backups.map { it.appendSuffix("/") })
        }
    }

    internal fun getImageUrls(imagePath: String): Pair<String, ArrayList<String>> {
        val backupUrls = ArrayList<String>()

        val uri = Uri.parse(imagePath)

        // A path with no scheme counts as relative. With host "h/" and backups ["b/"], "/x.png"
        // gives ("h/x.png", ["b/x.png"]). A path with a scheme is returned unchanged, with no
        // backups.
        val resultImagePath = if (uri.scheme.isNullOrEmpty()) {
            backupUrls.addAll(backupImageHosts.map { it + imagePath.removePrefix("/") })
            imageHost + imagePath.removePrefix("/")
        } else {
            imagePath
        }

        return Pair(resultImagePath, backupUrls)
    }

    /**
     * Throws only while checkImageHost is true and no primary host has been set.
     */
    internal fun checkImageHost() {
        if (checkImageHost && imageHost.isEmpty()) {
            throw IllegalArgumentException("You must set a default image server by LatexConfiguration.setImageHost()")
        }
    }


}

fun Context.dip(value: Int): Int = (value * resources.displayMetrics.density).toInt()

fun Context.dip(value: Float): Int = (value * resources.displayMetrics.density).toInt()

fun Context.xdpi(): Float = resources.displayMetrics.xdpi

/**
 * "a" becomes "a/", while "a/" stays the same.
 */
fun String.appendSuffix(suffix: String): String = if (!endsWith(suffix)) this + suffix else this
