/*
 * Contract that each component service implements: build a component from its param, with
 * lifecycle hooks and preloading that do nothing by default.
 */
package com.bytedance.edu.pony.lesson.common.components

import android.content.Context
import androidx.fragment.app.FragmentActivity

interface IComponentService {
    fun newComponent(param: ComponentParam): AbsComponent

    fun onCreate(context: FragmentActivity) {

    }

    fun onDestroy() {

    }

    // 预加载
    fun preload(context: Context, bean: Any): PreloadTask {
        return PreloadTask()
    }
}
