/*
 * Homework service whose only member is an init taking a Context.
 */
package com.bytedance.pony.module.service

import android.content.Context

import com.bytedance.news.common.service.manager.IService

interface IHomeworkService:IService {
    fun init(context: Context)
}
