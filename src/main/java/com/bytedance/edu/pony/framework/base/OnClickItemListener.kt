/*
 * Receives item clicks with index and data, and card-show requests with a view.
 */
package com.bytedance.edu.pony.framework.base

import android.view.View

import com.bytedance.pony.xspace.network.rpc.student.StudyCardType

interface OnClickItemListener<T> {

    fun showCard(type: StudyCardType, view: View)

    fun onClickItem(index: Int, data: T)
}
