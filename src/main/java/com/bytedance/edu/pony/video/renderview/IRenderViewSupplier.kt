/*
 * Supplies the Android View that renders video, for adding to layouts.
 */
package com.bytedance.edu.pony.video.renderview

import android.view.View

interface IRenderViewSupplier {
    fun getRenderView(): View
}
