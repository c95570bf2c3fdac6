/*
 * Enumerates six scale modes: default, 16:9, 4:3, match parent, original and center crop; the
 * companion holds only a redirect field, null by default.
 */
package com.bytedance.edu.pony.video

import com.bytedance.hotfix.base.ChangeQuickRedirect

enum class VideoViewScaleType {
    SCREEN_SCALE_DEFAULT, SCREEN_SCALE_16_9, SCREEN_SCALE_4_3, SCREEN_SCALE_MATCH_PARENT, SCREEN_SCALE_ORIGINAL, SCREEN_SCALE_CENTER_CROP;

    public companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
