/*
 * Reacts to changes in the external images MediaStore table by deciding whether the newest image
 * is a fresh screenshot. If it is, its file path goes to every listener in
 * ScreenCaptureHelper.observers. onChange calls onchange, which queries the table newest-modified
 * first and goes on only on the first count or when the count rose. It then requires the top row
 * to have been added within 1.5 seconds and its path to contain a keyword. setContext must supply
 * a non-null context first, and imageNum carries the last row count between calls.
 */
package com.bytedance.edu.pony.framework.screencapture

import android.content.Context
import android.database.ContentObserver
import android.database.Cursor
import android.database.SQLException
import android.os.Handler
import android.provider.MediaStore

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

import java.util.Locale

class ScreenCaptureObserver(handler: Handler?) : ContentObserver(handler) {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    private var context: Context? = null
    /**
     * Last row count seen; 0 means no baseline yet.
     */
    private var imageNum: Int = 0
    private val TAG_SUFFIX = "dump"

    fun setContext(context: Context?) {
        this.context = context
    }

    override fun onChange(selfChange: Boolean) {
        // The Boolean is passed to the proxy as byte 1 or 0.
        val proxyRes =
            PatchProxy.proxy(
                arrayOf<Any?>(if (selfChange) 1.toByte() else 0.toByte()),
                this,
                changeQuickRedirect,
                false,
                3502
            )
        if (proxyRes.isSupported) {
            return
        }
        super.onChange(selfChange)
        onchange()
    }

    private fun onchange() {
        val proxyRes = PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 3501)
        if (proxyRes.isSupported) {
            return
        }
        context?.let { context ->
            var cursor: Cursor? = null
            // Only SQLException is swallowed; other exceptions propagate out of onChange. The
            // finally block still closes the cursor on every exit, including the early returns.
            try {
                val projection = arrayOf(
                    MediaStore.Images.Media.DATE_ADDED,
                    MediaStore.Images.Media.DATA
                )
                // Rows sort by DATE_MODIFIED descending, so the first row is the most recently
                // modified image, and its DATE_ADDED is what gets checked.
                cursor = context.contentResolver.query(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    projection,
                    null,
                    null,
                    MediaStore.Images.Media.DATE_MODIFIED + " desc"
                )
                if (cursor == null) {
                    return
                }
                // Only react when the number of images has grown since the last check
                val localImageNum = cursor.count
                // With a baseline of 10, a count of 11 proceeds and becomes the baseline. Another
                // 11 returns without changing it; a drop to 10 lowers the baseline and returns.
                if (imageNum == 0) {
                    // The first query, or any query after a count of zero, sets the baseline and
                    // still goes on to check the newest row.
                    imageNum = localImageNum
                } else if (imageNum < localImageNum) {
                    imageNum = localImageNum
                } else {
                    imageNum = localImageNum
                    return
                }
                if (cursor.moveToFirst()) {
                    val data = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA))
                    val dateTaken = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.Media.DATE_ADDED))
                    if (!matchAddTime(dateTaken)) {
                        return
                    }
                    if (matchPath(data)) {
                        for (listener in ScreenCaptureHelper.observers.values) {
                            listener?.onChange(data)
                        }
                    }
                }
            } catch (e: SQLException) {
            } finally {
                try {
                    cursor?.close()
                } catch (ignore: SQLException) {
                }
            }
        }
    }

    private fun matchAddTime(addTime: Long): Boolean {
        val proxyRes = PatchProxy.proxy(arrayOf<Any?>(addTime), this, changeQuickRedirect, false, 3503)
        if (proxyRes.isSupported) {
            return proxyRes.result as Boolean
        }
        // DATE_ADDED is in seconds, hence the multiply to milliseconds. Added at 1,000,000 s with
        // now at 1,000,001,200 ms gives 1200 < 1500, so true; a time in the future gives a
        // negative difference and also passes.
        return System.currentTimeMillis() - addTime * 1000 < 1500
    }

    private fun matchPath(filePath: String): Boolean {
        val proxyRes = PatchProxy.proxy(arrayOf(filePath), this, changeQuickRedirect, false, 3504)
        if (proxyRes.isSupported) {
            return proxyRes.result as Boolean
        }
        val lowerCase = filePath.lowercase(Locale.ROOT)
        for (keyword in ScreenCaptureHelper.KEYWORDS) {
            // Plain substring match: "/DCIM/Screenshots/Screenshot_1.png" lowercases to a path
            // containing "screenshot".
            if (lowerCase.contains(keyword)) {
                return true
            }
        }
        return false
    }
}
