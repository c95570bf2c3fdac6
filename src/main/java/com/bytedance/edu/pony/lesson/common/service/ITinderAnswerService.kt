/*
 * Narrows the component factory so that building from a ComponentParam returns an ITinderAnswer,
 * and makes it obtainable as an IService.
 */
package com.bytedance.edu.pony.lesson.common.service

import com.bytedance.edu.pony.lesson.common.components.ComponentParam
import com.bytedance.edu.pony.lesson.common.components.IComponentService
import com.bytedance.edu.pony.lesson.common.components.ITinderAnswer
import com.bytedance.news.common.service.manager.IService

interface ITinderAnswerService : IComponentService, IService {
    override fun newComponent(param: ComponentParam): ITinderAnswer
}
