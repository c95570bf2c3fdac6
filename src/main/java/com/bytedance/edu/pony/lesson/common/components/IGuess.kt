/*
 * Abstract guess component that can also receive an outside View and a video widget.
 */
package com.bytedance.edu.pony.lesson.common.components

abstract class IGuess(componentParam: ComponentParam) : AbsComponent(componentParam), IGuessInjectView, IVideoWidgetInjector
