/*
 * Declares the no-argument finish callback that component parameters must supply.
 */
package com.bytedance.edu.pony.lesson.common.components

interface IComponentFinishParam {

    val finish: () -> Unit
}
