/*
 * Holds the alpha video layout for portrait and landscape; either may be absent.
 */
package com.bytedance.pony.xspace.widgets.alphaplayer

data class AlphaConfigModel(val portrait: VideoItem?, val landscape: VideoItem?)
