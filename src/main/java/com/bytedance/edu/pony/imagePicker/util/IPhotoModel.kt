/*
 * Contract for a photo source that is driven by lifecycle calls, load calls and activity results,
 * and reports its data to the callback set through setPhotoDataUpdateCallback.
 */
package com.bytedance.edu.pony.imagePicker.util

import android.content.Intent

import com.bytedance.edu.pony.imagePicker.entity.SelectablePhoto

interface IPhotoModel<DATA : SelectablePhoto> {

    fun create()

    fun loadPre()

    fun loadMore()

    fun onDestroy()

    /**
     * 设置数据更新时的处理接口
     */
    fun setPhotoDataUpdateCallback(callBack: IOnPhotoDataUpdateCallback<DATA>)

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?)
}
