/*
 * Callback interface that receives a fragment's new visibility each time it changes.
 */
package com.bytedance.pony.xspace.mvvm

interface OnFragmentVisibilityChangedListener {

    /**
     * Fragment可见性变化时回调。
     * @param visible true代表Fragment可见，false代表Fragment不可见。
     */
    fun onFragmentVisibilityChanged(visible: Boolean)
}
