/*
 * Contract implemented by IGuess, INote and ISelfAnswer to receive an IVideoWidget.
 */
package com.bytedance.edu.pony.lesson.common.components

import com.bytedance.edu.pony.lesson.common.video.IVideoWidget

interface IVideoWidgetInjector {

    fun injectVideoWidget(videoWidget: IVideoWidget)
}
