/*
 * Marker annotation with no members, kept only in source, for fields, parameters, locals and
 * functions.
 */
package com.bytedance.edu.pony.homework.widgets

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget

@Retention(AnnotationRetention.SOURCE)
@Target(AnnotationTarget.FIELD, AnnotationTarget.VALUE_PARAMETER, AnnotationTarget.LOCAL_VARIABLE, AnnotationTarget.FUNCTION)
annotation class SwipeDirection
