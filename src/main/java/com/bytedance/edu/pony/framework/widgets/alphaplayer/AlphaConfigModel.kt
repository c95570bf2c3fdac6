/*
 * Holds a parsed alpha-video config with optional portrait and landscape video descriptions,
 * either of which may be absent.
 */
package com.bytedance.edu.pony.framework.widgets.alphaplayer

import com.bytedance.hotfix.base.ChangeQuickRedirect

data class AlphaConfigModel(
    val portrait: VideoItem?, // 竖屏视频素材信息
    val landscape: VideoItem? // 横屏视频素材信息
) {
    companion object {
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
