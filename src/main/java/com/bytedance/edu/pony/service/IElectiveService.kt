/*
 * Declares a single go entry that accepts a nullable id string.
 */
package com.bytedance.edu.pony.service

import com.bytedance.news.common.service.manager.IService

interface IElectiveService : IService {
    fun go(id: String?)

}
