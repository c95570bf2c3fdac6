/*
 * Adds a string videoId to the component contract, while duration() keeps the zero default.
 */
package com.bytedance.edu.pony.lesson.common.components

interface ILanguageBean : IComponentBean {
    fun videoId(): String
}
