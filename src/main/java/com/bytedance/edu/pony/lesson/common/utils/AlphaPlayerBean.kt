/*
 * Mutable holder that pairs a cached MP4 file path with its parsed alpha-player config.
 */
package com.bytedance.edu.pony.lesson.common.utils

import com.bytedance.pony.xspace.widgets.alphaplayer.AlphaConfigModel

class AlphaPlayerBean(mp4Path: String = "", config: AlphaConfigModel? = null) {

    var mp4Path = mp4Path
    var config = config
}
