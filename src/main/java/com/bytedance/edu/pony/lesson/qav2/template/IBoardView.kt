/*
 * A contract for a board view: it exposes its root view, binds data of type T, and takes click,
 * background and safe-height settings.
 */
package com.bytedance.edu.pony.lesson.qav2.template

import android.view.View

interface IBoardView<T> {
    fun contentView(): View

    fun bindData(data: T)
    fun enableClick(enable: Boolean)
    fun setOptionBackground(resource: Int)
    fun bottomSafeHeight(height: Int)
}
