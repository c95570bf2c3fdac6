/*
 * Main service that reports the main activity's class name as a string.
 */
package com.bytedance.pony.module.service

import com.bytedance.news.common.service.manager.IService

interface IMainService:IService {

    fun mainActivityClassName(): String

}
