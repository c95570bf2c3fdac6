/*
 * Defines a one-method contract with no arguments and no return value.
 */
package com.bytedance.edu.pony.study

interface IStudyEvent {

    /**
     * 返回当前
     */
    fun backToCurrent()

}
