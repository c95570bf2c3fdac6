/*
 * Reports whether a fragment's host activity, or a context, is still usable. Only an Activity that
 * is not finishing (and, from API 17, not destroyed) gives true; null, a detached fragment or a
 * non-Activity context gives false.
 */
package com.bytedance.edu.pony.utils

import android.app.Activity
import android.content.Context
import android.os.Build
import androidx.fragment.app.Fragment

class AndroidLifecycleUtil {

    fun inLifeCycle(fragment: Fragment?): Boolean {
        fragment ?: return false
        return inLifeCycle(fragment.activity)
    }

    fun inLifeCycle(context: Context?): Boolean {
        context ?: return false
        if (context is Activity) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                return !(context.isDestroyed) && !(context.isFinishing)
            }
            return !(context.isFinishing)
        }
        return false
    }
}
