/*
 * Abstract self-answer component base that can also be handed a video widget.
 */
package com.bytedance.edu.pony.lesson.common.components

abstract class ISelfAnswer(componentParam: ComponentParam) : AbsComponent(componentParam), IVideoWidgetInjector
