/*
 * Base contract for component beans, where duration() defaults to 0 unless overridden.
 */
package com.bytedance.edu.pony.lesson.common.components

/**
 * 各种类型组件公共的接口
 * 一般必须有的字段放这里，不好统一抽象的，每种类型抽象单独接口
 */
open interface IComponentBean {
    fun duration(): Long = 0
}
