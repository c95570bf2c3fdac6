/*
 * Binds an ILessonSticker and returns a function that calls its get for a given sticker type.
 */
package com.bytedance.edu.pony.lesson.qav2

import com.bytedance.edu.pony.lesson.common.ILessonSticker
import com.bytedance.pony.xspace.network.rpc.common.TeacherStickerType

internal val EnterQaV2StickerGet = { sticker: ILessonSticker -> { type: TeacherStickerType ->
        sticker.get(type)
    }
}
