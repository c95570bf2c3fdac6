/*
 * Declares a lookup that returns the main activity's class name as a String.
 */
package com.bytedance.edu.pony.service

import com.bytedance.news.common.service.manager.IService

interface IMainService : IService {
    fun mainActivityClassName() : String
}
