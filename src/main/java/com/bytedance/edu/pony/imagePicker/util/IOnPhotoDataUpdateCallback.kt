/*
 * Receives updated photo lists from a loader, with an integer append count and a flag for full
 * updates.
 */
package com.bytedance.edu.pony.imagePicker.util

import com.bytedance.edu.pony.imagePicker.entity.SelectablePhoto

interface IOnPhotoDataUpdateCallback<T : SelectablePhoto> {

    /**
     * @param updateAll 是否全量更新
     */
    fun onUpdatePhotos(photos: MutableList<T>, append: Int, updateAll: Boolean = false)
}
