/*
 * Declares a study service whose only member is go with a nullable id.
 */
package com.bytedance.edu.pony.service

import com.bytedance.news.common.service.manager.IService

interface IStudyService : IService {

    fun go(id: String?)

}
