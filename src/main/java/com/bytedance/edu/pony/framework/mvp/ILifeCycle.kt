/*
 * Two-step lifecycle, create then destroy, shared by models and views.
 */
package com.bytedance.edu.pony.framework.mvp

interface ILifeCycle {

    fun create()

    fun destroy()
}
