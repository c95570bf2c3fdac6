/*
 * Cover image URL and video model string, both defaulting to empty.
 */
package com.bytedance.edu.pony.consulting.detail.itembinder

data class VideoComment(val coverImgUrl: String = "", val videoModel: String = "")
