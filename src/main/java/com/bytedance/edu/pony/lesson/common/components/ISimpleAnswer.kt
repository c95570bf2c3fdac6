/*
 * Abstract component base that adds nothing beyond AbsComponent's constructor.
 */
package com.bytedance.edu.pony.lesson.common.components

abstract class ISimpleAnswer(componentParam: ComponentParam) : AbsComponent(componentParam)
