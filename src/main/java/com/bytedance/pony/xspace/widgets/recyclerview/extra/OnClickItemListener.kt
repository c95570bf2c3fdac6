/*
 * Row callbacks: an item click with its index, and a request to show a floating card anchored to a
 * view.
 */
package com.bytedance.pony.xspace.widgets.recyclerview.extra

import android.view.View
import com.bytedance.pony.xspace.network.rpc.student.StudyCardType

interface OnClickItemListener<T> {
    /**
     * 点击 Item 回调
     */
    fun onClickItem(index: Int, data: T)
    /**
     * 展示 悬浮卡片回调
     */
    fun showCard(type: StudyCardType, view: View)
}
