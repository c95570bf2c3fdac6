/*
 * Overrides display density so layouts are sized against a 375dp design edge, and restores system
 * values afterwards. adapterScreen writes the same density, densityDpi and scaledDensity into both
 * the activity's and the application's DisplayMetrics, so dp conversions through either context
 * agree. resetScreen copies the values from Resources.getSystem() back into both.
 */
package com.bytedance.edu.pony.utils

import android.app.Activity
import android.content.res.Configuration
import android.content.res.Resources

// Scales density so that the short screen edge spans 375dp
fun Activity.adapterScreen() {
    val application = AppUtilsCenter.getApplication()
    val appDisplayMetrics = application.resources.displayMetrics
    val activityDisplayMetrics = resources.displayMetrics

    val appWidth = (if (resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) activityDisplayMetrics.widthPixels else activityDisplayMetrics.heightPixels).toFloat()
    val targetDensity = appWidth / 375f
    // For a 1080 px edge, density = 1080 / 375 = 2.88 and densityDpi = (160 × 2.88 + 0.5).toInt()
    // = 461; the +0.5 rounds to the nearest integer.
    val targetDensityDpi = (160 * targetDensity + 0.5f).toInt()

    activityDisplayMetrics.density = targetDensity
    activityDisplayMetrics.densityDpi = targetDensityDpi
    // Setting scaledDensity equal to density makes sp and dp the same size.
    activityDisplayMetrics.scaledDensity = targetDensity

    appDisplayMetrics.density = targetDensity
    appDisplayMetrics.densityDpi = targetDensityDpi
    appDisplayMetrics.scaledDensity = targetDensity
}

fun Activity.resetScreen() {
    val activityDisplayMetrics = resources.displayMetrics
    val appDisplayMetrics = AppUtilsCenter.getApplication().resources.displayMetrics
    val systemDisplayMetrics = Resources.getSystem().displayMetrics

    activityDisplayMetrics.density = systemDisplayMetrics.density
    activityDisplayMetrics.densityDpi = systemDisplayMetrics.densityDpi
    activityDisplayMetrics.scaledDensity = systemDisplayMetrics.scaledDensity

    appDisplayMetrics.density = systemDisplayMetrics.density
    appDisplayMetrics.densityDpi = systemDisplayMetrics.densityDpi
    appDisplayMetrics.scaledDensity = systemDisplayMetrics.scaledDensity
}
