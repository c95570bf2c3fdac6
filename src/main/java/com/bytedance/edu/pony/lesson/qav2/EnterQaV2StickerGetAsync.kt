/*
 * Maps an ILessonSticker to a bound reference to its getAsync.
 */
package com.bytedance.edu.pony.lesson.qav2

import com.bytedance.edu.pony.lesson.common.ILessonSticker

internal val EnterQaV2StickerGetAsync = { sticker: ILessonSticker -> sticker::getAsync }
