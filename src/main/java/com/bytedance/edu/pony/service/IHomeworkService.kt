/*
 * Declares a homework service whose only member initializes it with a Context.
 */
package com.bytedance.edu.pony.service

import android.content.Context
import com.bytedance.news.common.service.manager.IService

interface IHomeworkService : IService {
    fun init(context: Context)
}
