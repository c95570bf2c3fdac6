package com.bytedance.edu.pony.imagePicker.util

import com.bytedance.edu.pony.imagePicker.entity.SelectablePhoto

/**
 * describe 获取PhotoData的工厂
 */
interface IPhotoDataFactory<T : SelectablePhoto> {
    /**
     * 工厂的生产方法
     */
    fun newPhoto(): T

    /**
     * 最终逻辑处理
     *
     * @param data 待处理的data
     */
    fun process(data: List<T>): List<T>
}
