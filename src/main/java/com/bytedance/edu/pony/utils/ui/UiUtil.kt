/*
 * Static helpers for Android UI code: resource lookups, view visibility, padding and size updates,
 * dp and px conversion, screen, status bar and navigation bar sizes, colour alpha, drawables and
 * fonts, view snapshots and blurring. Every method is independent and works on the arguments it is
 * given. Some methods fall back to the application context from AppUtilsCenter. The two
 * screen-size getters also record the last measured size in private fields.
 */
package com.bytedance.edu.pony.utils.ui

import android.app.Activity
import android.content.Context
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Point
import android.graphics.RectF
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.renderscript.Allocation
import android.renderscript.Element
import android.renderscript.RenderScript
import android.renderscript.ScriptIntrinsicBlur
import android.util.DisplayMetrics
import android.view.KeyCharacterMap
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.WindowManager

import androidx.annotation.ColorInt
import androidx.annotation.FontRes
import androidx.annotation.NonNull
import androidx.annotation.Px
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.res.ResourcesCompat

import com.bumptech.glide.Glide
import com.bytedance.common.utility.Logger
import com.bytedance.edu.pony.utils.AppUtilsCenter

object UiUtil {
    /**
     * Marker meaning "keep the current value" for updatePadding. -3 cannot be confused with
     * MATCH_PARENT (-1) or WRAP_CONTENT (-2).
     */
    const val KEEP = -3

    const val LAYOUT_PARAMS_KEEP_OLD = -3

    private var realScreenWidth = 0
    private var realScreenHeight = 0
    private var navigationHeight = -1

    fun getResources(context: Context): Resources {
        return context.resources
    }
    fun getString(context: Context, resId: Int): String {
        return getResources(context).getString(resId)
    }

    @Throws(Resources.NotFoundException::class)
    fun getString(context: Context, id: Int, vararg formatArgs: Any): String {
        return getResources(context).getString(id, *formatArgs)
    }

    fun getStringArray(context: Context, resId: Int): Array<String> {
        return getResources(context).getStringArray(resId)
    }
    fun getDimens(context: Context, resId: Int): Int {
        return getResources(context).getDimensionPixelSize(resId)
    }
    fun getDrawable(context: Context, resId: Int): Drawable {
        return getResources(context).getDrawable(resId)
    }

    /**
     * 获取ColorRes 请使用 ContextCompat.getColor
     */
    fun getColor(context: Context, resId: Int) = getResources(context).getColor(resId)

    /**
     * Clamps alpha*255 to 0..255 and puts it in the top byte over the base colour's RGB. For
     * example, 0.5 on 0xFF112233 gives 127, so the result is 0x7F112233.
     */
    fun getColorWithAlpha(alpha: Float, baseColor: Int): Int {
        val a = (alpha * 255).toInt().coerceAtLeast(0).coerceAtMost(255)
        return a shl 24 or (baseColor and 0x00ffffff)
    }

    /**
     * On API 23 and above, the drawable is set as the decor view's foreground and alpha is
     * ignored. Below that, the window's alpha is changed and the drawable is ignored.
     */
    fun setForegroundDrawable(activity: Activity?, alpha: Float, drawable: Drawable?){
        activity?.window?.apply {
            decorView.also {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    it.foreground = drawable
                } else {
                    // The attributes are assigned back because Window only applies layout
                    // attribute changes through its setter.
                    attributes = attributes.apply {
                        this.alpha = alpha
                    }
                }
            }
        }
    }

    @JvmStatic
    fun show(view: View?) {
        if (view != null) {
            view.visibility = View.VISIBLE
        }
    }

    @JvmStatic
    fun hide(view: View?) {
        if (view != null) {
            view.visibility = View.GONE
        }
    }

    fun invisible(view: View?) {
        if (view != null) {
            view.visibility = View.INVISIBLE
        }
    }

    fun isVisible(view: View?): Boolean {
        return view != null && view.visibility == View.VISIBLE
    }

    /**
     * False hides with GONE, not INVISIBLE, so the view also gives up its layout space.
     */
    fun display(view: View?, isToShow: Boolean) {
        if (isToShow) {
            show(view)
        } else {
            hide(view)
        }
    }

    @JvmStatic
    fun dp2px(dpValue: Float): Int {
        val scale = AppUtilsCenter.getApplication().resources.displayMetrics.density
        return (dpValue * scale + 0.5f).toInt()
    }

    /**
     * 按设计稿尺寸等比换算为屏幕上的像素值
     */
    fun dp2pxByScale(context: Context, dpValue: Float, designValue: Float, isWidth: Boolean): Int {
        if (AppUtilsCenter.getTopActivity() != null) {
            return (dpValue / designValue * (if (isWidth) getScreenWidth(context) else getScreenHeight(context))).toInt()
        }
        return (dpValue / designValue * (if (isWidth) getScreenWidth(context) else getScreenHeight(context))).toInt()
    }

    @JvmStatic
    fun dp2px(context: Context, dpValue: Float): Int {
        val scale = context.resources.displayMetrics.density
        return (dpValue * scale + 0.5f).toInt()
    }

    /**
     * Inverse of dp2px with the same half-up rounding. For example, 28px at density 2.75 is 10.18
     * + 0.5, which truncates to 10dp.
     */
    fun px2dp(context: Context, pxValue: Float): Int {
        val scale = context.resources.displayMetrics.density
        return (pxValue / scale + 0.5f).toInt()
    }

    /**
     * 判断 activity 是否仍在运行
     */
    fun isActivityRunning(activity: Activity?): Boolean {
        // A null activity counts as not running.
        return activity?.let {
            isActivityRunningInner(activity)
        } ?: false
    }

    private fun isActivityRunningInner(activity: Activity): Boolean {
        return !(activity.isDestroyed || activity.isFinishing)
    }

    /**
     * 判断是否触摸到了这个view，无视child override onTouch
     */
    private var reactionArea: RectF? = null
    /**
     * The location array and rectangle live in the object and are overwritten on every call. Using
     * screen coordinates with rawX and rawY makes the test independent of which view received the
     * event.
     */
    private val reactionLoc = IntArray(2)
    fun isHoverOnView(view: View, event: MotionEvent): Boolean {
        view.getLocationOnScreen(reactionLoc)
        reactionArea = RectF(
            reactionLoc[0].toFloat(), reactionLoc[1].toFloat(), (reactionLoc[0] + view.width).toFloat(), (reactionLoc[1] + view.height).toFloat()
        )
        return reactionArea!!.contains(event.rawX, event.rawY)
    }

    fun getCompatDrawable(context: Context?, drawableRes: Int): Drawable? {
        // A null context makes the !! throw instead of returning null.
        return AppCompatResources.getDrawable(context!!, drawableRes)
    }

    /**
     * 判断是否显示了导航栏
     */
    fun isNavigationBarShow(activity: Activity): Boolean {
        // On API 17 and above, the full display height is compared with the height available to
        // the app. This only detects a bar that takes vertical space. Older devices are assumed to
        // show a bar when they have neither a menu key nor a back key.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            val display = activity.windowManager.defaultDisplay
            val size = Point()
            val realSize = Point()
            display.getSize(size)
            display.getRealSize(realSize)
            return realSize.y != size.y
        } else {
            val menu = ViewConfiguration.get(activity).hasPermanentMenuKey()
            val back = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK)
            if (menu || back) {
                return false
            } else {
                return true
            }
        }
    }

    fun isNavigationBarExist(@NonNull activity: Activity): Boolean {
        var hasNavigationBar = false
        // Scans only the decor view's direct children for the system's navigationBarBackground
        // view.
        val vp: ViewGroup = activity.window.decorView as ViewGroup
        for (i in 0 until vp.childCount) {
            vp.getChildAt(i).context.packageName
            // Views without an id are skipped first, because getResourceEntryName throws for
            // NO_ID.
            if (vp.getChildAt(i).id != View.NO_ID && "navigationBarBackground" == activity.resources.getResourceEntryName(
                    vp.getChildAt(
                        i
                    ).id
                )
            ) {
                hasNavigationBar = true
                break
            }
        }
        return hasNavigationBar
    }

    /**
     * 获取 虚拟按键的高度
     * 如果不显示虚拟按键， 获取的值为 0
     */
    @JvmStatic
    fun getNavigationBarHeight(activity: Activity): Int {
        // Returns 0 when no bar takes vertical space, even if the system defines a height.
        if (!isNavigationBarShow(activity)) {
            return 0
        }
        var result = 0
        val resourceId = activity.resources
            .getIdentifier("navigation_bar_height", "dimen", "android")
        // getIdentifier returns 0 when the system dimen is missing, so the result stays 0.
        if (resourceId > 0) {
            result = activity.resources
                .getDimensionPixelSize(resourceId)
        }
        return result
    }

    /**
     * real screen height, including system bars
     */
    @JvmStatic
    fun getScreenHeight(context: Context): Int {
        // getRealMetrics includes the system bars. The value is also stored in realScreenHeight as
        // a side effect.
        val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val display = wm.defaultDisplay
        val dm = DisplayMetrics()
        display.getRealMetrics(dm)
        realScreenHeight = dm.heightPixels
        return dm.heightPixels
    }

    fun getScreenWidth(context: Context): Int {
        // Same measurement as getScreenHeight, for the full real width.
        val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val display = wm.defaultDisplay
        val dm = DisplayMetrics()
        display.getRealMetrics(dm)
        realScreenWidth = dm.widthPixels
        return dm.widthPixels
    }

    /**
     * keep the view on 1/3 screen
     */
    fun setViewOnScreenOneThirdPlaceByTranslationY(view: View) {
        val context = view.context
        // Waits until the view is laid out, so its on-screen position is known.
        view.viewTreeObserver.addOnPreDrawListener(object :
            ViewTreeObserver.OnPreDrawListener {
            override fun onPreDraw(): Boolean {
                // Removed first so the adjustment runs once, not on every frame.
                view.viewTreeObserver.removeOnPreDrawListener(this)
                val screenShouldY: Float = getScreenHeight(context).toFloat() / 3
                val loc = IntArray(2)
                view.getLocationOnScreen(loc)
                // Subtracting the current translation gives the untranslated position. For
                // example, loc 500 with translation 100 gives 400. With a 2400px screen the target
                // is 800, so the new translation is 400.
                val currentY: Float = loc[1] - view.translationY
                val space: Float = screenShouldY - currentY
                view.translationY = space
                // False cancels this draw pass, so the next frame is drawn with the new
                // translation.
                return false
            }
        })
    }

    /**
     * 传入 KEEP 的边保持原值，仅在 padding 有变化时才重新设置
     */
    fun updatePadding(view: View?, @Px left: Int, @Px top: Int, @Px right: Int, @Px bottom: Int) {
        if (view == null) return
        val _left: Int = view.paddingLeft
        val _top: Int = view.paddingTop
        val _right: Int = view.paddingRight
        val _bottom: Int = view.paddingBottom
        val l: Int = if (left == KEEP) _left else left
        val t: Int = if (top == KEEP) _top else top
        val r: Int = if (right == KEEP) _right else right
        val b: Int = if (bottom == KEEP) _bottom else bottom
        // For example, a view with padding (8,8,8,8) called with (KEEP,16,KEEP,KEEP) becomes
        // (8,16,8,8). Calling it with (KEEP,8,KEEP,KEEP) changes nothing and skips setPadding.
        if (_left != l || _top != t || _right != r || _bottom != b) {
            view.setPadding(l, t, r, b)
        }
    }

    /**
     * 传入 LAYOUT_PARAMS_KEEP_OLD 的宽或高保持原值，仅在有变化时才重新设置
     */
    fun updateLayout(view: View?, w: Int, h: Int) {
        if (view == null) {
            return
        }
        val lp = view.layoutParams
        // The change test compares the raw arguments. A LAYOUT_PARAMS_KEEP_OLD value therefore
        // differs from any real size and still lets the block run, but only non-KEEP values are
        // written. Reassigning layoutParams is what requests a new layout.
        if (lp != null && (lp.width != w || lp.height != h)) {
            if (w != LAYOUT_PARAMS_KEEP_OLD) {
                lp.width = w
            }
            if (h != LAYOUT_PARAMS_KEEP_OLD) {
                lp.height = h
            }
            view.layoutParams = lp
        }
    }

    /**
     * 获取状态栏高度(像素值)
     */
    fun getStatusBarHeight(context: Context?): Int {
        if (context == null) {
            return 0
        }
        // Reads the platform's status_bar_height dimen. The result is 0 when the context is null
        // or the dimen is not found.
        val resourceId = context.resources
            .getIdentifier("status_bar_height", "dimen", "android")
        return if (resourceId > 0) {
            context.resources
                .getDimensionPixelSize(resourceId)
        } else 0
    }

    /**
     * 创建长方形背景
     *
     * @param color       背景颜色
     * @param strokeColor 描边颜色
     * @param radius      圆角半径（像素）
     * @return 长方形背景
     */
    fun createRectangleDrawable(
        @ColorInt color: Int,
        @ColorInt strokeColor: Int = Color.TRANSPARENT,
        strokeWidth: Int = 0,
        radius: Float
    ): GradientDrawable {
        // Any exception while configuring yields a plain, unconfigured GradientDrawable instead of
        // propagating.
        return try {
            val rectangleDrawable = GradientDrawable()
            rectangleDrawable.apply {
                shape = GradientDrawable.RECTANGLE
                setColor(color)
                // A zero stroke width skips the border, so strokeColor is then ignored. Because
                // radius comes after the defaulted parameters, Kotlin callers that omit the stroke
                // arguments must pass radius by name.
                if (strokeWidth != 0) {
                    setStroke(strokeWidth, strokeColor)
                }
                cornerRadius = radius
            }
        } catch (e: Exception) {
            GradientDrawable()
        }
    }

    /**
     * get font
     */
    fun getFont(context: Context?, @FontRes id: Int): Typeface? {
        if (context != null) {
            // Resource or font-loading failures are logged under TAG and reported as null.
            return try {
                ResourcesCompat.getFont(context, id)
            } catch (e: Exception) {
                Logger.e(TAG, "getFont occur exception：$e")
                null
            }
        }
        return null
    }

    fun viewShot(v: View?, needCompress: Boolean = true): Bitmap? {
        if (v == null) return null;
        // The elvis operator binds tighter than <=, so a view with zero width or height yields
        // null before a bitmap is requested.
        if(v?.width ?: 0 <= 0 || v?.height ?: 0 <= 0) {
            return null
        }
        // Takes a view-sized RGB_565 bitmap from Glide's bitmap pool and draws the view into it,
        // so any transparency is lost. The result is null if any step in the chain returns null.
        return Glide.get(AppUtilsCenter.getApplication())?.bitmapPool?.get(v.width, v.height, Bitmap.Config.RGB_565)?.let { finalBitmap ->
            val canvas = Canvas(finalBitmap)
            v.draw(canvas)
            if (needCompress) {
                // Compression scales each side to a quarter, so 1080x1920 becomes 270x480. The
                // full-size bitmap is recycled once the scaled copy exists.
                Bitmap.createScaledBitmap(finalBitmap, v.width / 4, v.height / 4, true).also {
                    finalBitmap.recycle()
                }
            } else {
                finalBitmap
            }
        }
    }

    /**
     * bitmap 高斯模糊
     */
    fun bitmapBlur(context: Context, source: Bitmap, radius: Float): Bitmap {
        // The output is a new ARGB_8888 bitmap the same size as the source. The source bitmap is
        // only read.
        val bufferBitmap: Bitmap = Bitmap.createBitmap(source.width, source.height, Bitmap.Config.ARGB_8888)
        val rs = RenderScript.create(context)
        val blurScript = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs))
        val allIn = Allocation.createFromBitmap(rs, source)
        val allOut = Allocation.createFromBitmap(rs, bufferBitmap)
        // ScriptIntrinsicBlur accepts radii above 0 up to 25.
        blurScript.setRadius(radius)
        blurScript.setInput(allIn)
        blurScript.forEach(allOut)
        // The blurred pixels are copied out before the RenderScript context is destroyed.
        allOut.copyTo(bufferBitmap)
        rs.destroy()
        return bufferBitmap
    }

    /**
     * 是否是全面屏手机 ，全面屏 高：宽 >= 1.78
     */
    fun isFullScreen(@NonNull context: Context): Boolean {
        var height = getScreenHeight(context)
        var width = getScreenWidth(context)
        // Swaps the values so the ratio is always long side over short side, whatever the
        // orientation. For example, 1080x2340 gives about 2.17.
        if (width < height) {
            val temp = height
            height = width
            width = temp
        }
        return width * 1.0 / height >= 1.78
    }

    /**
     * Integer counterpart of getColorWithAlpha. The alpha is clamped to 0..255, so 300 becomes 255
     * and -5 becomes 0, and then replaces the colour's top byte.
     */
    fun setColorAlpha(color: Int, alpha: Int): Int {
        var alpha = alpha
        if (alpha > 255) {
            alpha = 255
        } else if (alpha < 0) {
            alpha = 0
        }
        return alpha shl 24 or (0x00ffffff and color)
    }

    const val TAG = "UiUtil"
}
