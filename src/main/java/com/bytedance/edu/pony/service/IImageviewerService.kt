/*
 * Declares showing images from a URL list, opening at index at, with an optional source view.
 */
package com.bytedance.edu.pony.service

import android.content.Context
import android.view.View
import com.bytedance.news.common.service.manager.IService

interface IImageviewerService : IService {
    fun showImage(context: Context, urls: List<String>, at: Int, view: View?)
}
