/*
 * Abstract component base that adds nothing beyond AbsComponent's constructor.
 */
package com.bytedance.edu.pony.lesson.common.components

abstract class ILanguage(componentParam: ComponentParam) : AbsComponent(componentParam)
