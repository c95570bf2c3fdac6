/*
 * Sizes a SurfaceView to a portrait aspect ratio on the current screen, and sets or clears system
 * UI visibility bits on a window's decor view. adjustSurface takes the screen width and the real
 * display height and passes them with the default 9:16 ratio to calScreenSurfaceLocation. It then
 * applies only the resulting width and height as LinearLayout params. The flag helpers take an
 * Activity or a Window, do nothing on null, and skip the write when the bits are already in the
 * requested state.
 */
package com.bytedance.edu.pony.utils

import android.app.Activity
import android.content.Context
import android.util.DisplayMetrics
import android.view.SurfaceView
import android.view.Window
import android.view.WindowManager
import android.widget.LinearLayout
import com.bytedance.common.utility.UIUtils

object SystemUiUtils {

    /**
     * Positions in the four-float array built by calScreenSurfaceLocation: x offset, y offset,
     * width, height.
     */
    const val SURFACE_LOCATION_X_INDEX = 0
    const val SURFACE_LOCATION_Y_INDEX = 1
    const val SURFACE_LOCATION_WIDTH_INDEX = 2
    const val SURFACE_LOCATION_HEIGHT_INDEX = 3
    //SurfaceView的默认比例
    const val DEFAULT_SURFACE_SCALE_WIDTH = 9f
    const val DEFAULT_SURFACE_SCALE_HEIGHT = 16f

    fun appendSystemUiFlags(activity: Activity?, flags: Int) {
        if (activity == null) {
            return
        }
        appendSystemUiFlags(activity.window, flags)
    }

    fun appendSystemUiFlags(window: Window?, flags: Int) {
        if (window == null) {
            return
        }
        window.decorView?.let {
            val oldFlag = it.systemUiVisibility
            // Skips the write when every requested bit is already set, e.g. old 0x6 with flags
            // 0x2.
            if ((oldFlag and flags) == flags) {
                return
            }
            it.systemUiVisibility = oldFlag or flags
        }
    }

    fun clearSystemUiFlags(activity: Activity?, flags: Int) {
        if (activity == null) {
            return
        }
        clearSystemUiFlags(activity.window, flags)
    }

    fun clearSystemUiFlags(window: Window?, flags: Int) {
        if (window == null) {
            return
        }
        window.decorView?.let {
            val oldFlag = it.systemUiVisibility
            // Skips when none of the requested bits is set; otherwise only those bits are cleared
            // and all others stay as they were.
            if ((oldFlag and flags) == 0) {
                return
            }
            it.systemUiVisibility = oldFlag and flags.inv()
        }
    }

    fun adjustSurface(context: Context, surfaceView: SurfaceView?) {
        if (surfaceView == null) {
            return
        }
        val maxWidth = UIUtils.getScreenWidth(context)
        // Width comes from UIUtils while height comes from the real display metrics, so the two
        // may be measured differently.
        val maxHeight = getRealDisplayHeight(context)
        val locationSize = calScreenSurfaceLocation(
            context,
            maxWidth,
            maxHeight,
            DEFAULT_SURFACE_SCALE_WIDTH.toInt(),
            DEFAULT_SURFACE_SCALE_HEIGHT.toInt()
        )
        // The x and y offsets in the array are dropped here, and toInt truncates any fractional
        // width or height.
        surfaceView.layoutParams = LinearLayout.LayoutParams(
            locationSize[SURFACE_LOCATION_WIDTH_INDEX].toInt(),
            locationSize[SURFACE_LOCATION_HEIGHT_INDEX].toInt()
        )
    }

    fun getRealDisplayHeight(context: Context?): Int {
        if (context == null) {
            return 0
        }
        try {
            val displayMetrics = DisplayMetrics()
            val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            // getRealMetrics fills displayMetrics with the full display size; any exception falls
            // back to the UIUtils screen height.
            windowManager.defaultDisplay.getRealMetrics(displayMetrics)
            return displayMetrics.heightPixels
        } catch (e: Exception) {
            return UIUtils.getScreenHeight(context.applicationContext)
        }
    }

    fun getRealDisplayWidth(context: Context?): Int {
        if (context == null) {
            return 0
        }
        try {
            val displayMetrics = DisplayMetrics()
            val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            windowManager.defaultDisplay.getRealMetrics(displayMetrics)
            return displayMetrics.widthPixels
        } catch (e: Exception) {
            return UIUtils.getScreenWidth(context.applicationContext)
        }
    }

    /**
     * With a null context, returns the raw ratio values as width and height at origin 0,0; y is 0
     * on every path.
     */
    fun calScreenSurfaceLocation(
        context: Context?, maxWidth: Int, maxHeight: Int,
        scaleWidth: Int, scaleHeight: Int
    ): FloatArray {
        val locationSize = FloatArray(4)
        //原点坐标为0，宽高先取比例值
        locationSize[SURFACE_LOCATION_X_INDEX] = 0f
        locationSize[SURFACE_LOCATION_Y_INDEX] = 0f
        locationSize[SURFACE_LOCATION_WIDTH_INDEX] = scaleWidth.toFloat()
        locationSize[SURFACE_LOCATION_HEIGHT_INDEX] = scaleHeight.toFloat()
        if (context == null) {
            return locationSize
        }
        // Compares the ratio with 9:16 by cross-multiplying instead of dividing; e.g. 16:9 gives
        // 16*16=256 > 9*9=81, so the width fills the screen.
        if (scaleWidth * DEFAULT_SURFACE_SCALE_HEIGHT > scaleHeight * DEFAULT_SURFACE_SCALE_WIDTH) {
            //比例比默认比例更宽，按屏幕宽度铺满
            locationSize[SURFACE_LOCATION_WIDTH_INDEX] = maxWidth.toFloat()
            locationSize[SURFACE_LOCATION_HEIGHT_INDEX] =
                locationSize[SURFACE_LOCATION_WIDTH_INDEX] * scaleHeight * 1.0f / scaleWidth
        } else {
            locationSize[SURFACE_LOCATION_HEIGHT_INDEX] = maxHeight.toFloat()
            // Fits to full height first; e.g. 9:16 on a 1080x2400 screen gives width 2400*9/16 =
            // 1350 and x = (1080-1350)/2 = -135, so the surface is wider than the screen.
            locationSize[SURFACE_LOCATION_WIDTH_INDEX] = locationSize[SURFACE_LOCATION_HEIGHT_INDEX] * scaleWidth * 1.0f / scaleHeight
            locationSize[SURFACE_LOCATION_X_INDEX] = (maxWidth - locationSize[SURFACE_LOCATION_WIDTH_INDEX]) / 2.0f
            // A positive x means the fitted width is narrower than the screen; e.g. 9:16 on
            // 1080x1600 gives width 900 and x 90, so it switches to width 1080 and height 1920.
            if (locationSize[SURFACE_LOCATION_X_INDEX] > 0) {
                //宽度不足屏幕宽度时改为按屏幕宽度铺满
                locationSize[SURFACE_LOCATION_X_INDEX] = 0f
                locationSize[SURFACE_LOCATION_WIDTH_INDEX] = maxWidth.toFloat()
                locationSize[SURFACE_LOCATION_HEIGHT_INDEX] = locationSize[SURFACE_LOCATION_WIDTH_INDEX] * scaleHeight * 1.0f / scaleWidth
            }
        }
        return locationSize
    }


}
