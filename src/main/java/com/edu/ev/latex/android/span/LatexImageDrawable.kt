package com.edu.ev.latex.android.span

import android.content.res.Resources
import android.graphics.Bitmap

/**
 * Uses ARGB_4444 and gets no placeholder fill.
 */
class LatexImageDrawable constructor(
    resources: Resources,
    width: Float,
    height: Float,
    depth: Int
) : ImageDrawable(resources, width.toInt(), height.toInt(), depth, Bitmap.Config.ARGB_4444) {
    /**
     * Called from the base init, before this class's own initializers.
     */
    override fun initDrawable() {
        // No placeholder fill; the bitmap is left as it is
    }
}
