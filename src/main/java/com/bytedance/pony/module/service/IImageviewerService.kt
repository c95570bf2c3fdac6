/*
 * Service contract that shows a list of image URLs, starting at index at, tied to a View.
 */
package com.bytedance.pony.module.service

import android.content.Context
import android.view.View

import com.bytedance.news.common.service.manager.IService

interface IImageviewerService : IService {
    fun showImage(context: Context, urls: List<String>, at: Int, view: View)

}
