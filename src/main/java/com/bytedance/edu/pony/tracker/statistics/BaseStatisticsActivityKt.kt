/*
 * Gets the IReportPageable activity behind a Context, or null.
 */
@file:JvmName("BaseStatisticsActivityKt")

package com.bytedance.edu.pony.tracker.statistics

import android.content.Context

fun Context.pageReporter(): IReportPageable? {
    return (findActivity() as? IReportPageable)
}
