/*
 * A layer without any view: it reports no layout and no UI, sets its z-order to -1, and initView
 * just calls init().
 */
package com.bytedance.edu.pony.video.layer

abstract class BaseComponent : BaseLayer() {

    final override fun getLayoutResId(): Int {
        return -1
    }

    final override fun hasUI(): Boolean {
        return false
    }

    final override fun initView() {
        init()
    }

    final override fun getZOrder(): Int {
        return -1
    }

    abstract fun init()
}
