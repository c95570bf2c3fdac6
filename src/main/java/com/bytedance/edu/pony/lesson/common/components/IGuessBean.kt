/*
 * Adds askTypeName to the component contract, while duration() keeps the zero default.
 */
package com.bytedance.edu.pony.lesson.common.components

interface IGuessBean : IComponentBean {
    fun askTypeName(): String
}
