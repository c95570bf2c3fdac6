/*
 * Study service exposing a single go call that takes a string id.
 */
package com.bytedance.pony.module.service

import com.bytedance.news.common.service.manager.IService

interface IStudyService : IService {

    fun go(id: String)

}
