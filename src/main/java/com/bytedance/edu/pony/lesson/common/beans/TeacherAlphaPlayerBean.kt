/*
 * Groups a teacher sticker resource with an alpha-player config and an mp4 path; every field is
 * nullable and defaults to null.
 */
package com.bytedance.edu.pony.lesson.common.beans

import com.bytedance.pony.xspace.network.rpc.common.TeacherStickerResource
import com.bytedance.pony.xspace.widgets.alphaplayer.AlphaConfigModel

class TeacherAlphaPlayerBean (
    val teacherSticker: TeacherStickerResource? = null, // 教师贴纸资源
    var configBean: AlphaConfigModel ? = null,
    var mp4Path: String? = null
){

}
