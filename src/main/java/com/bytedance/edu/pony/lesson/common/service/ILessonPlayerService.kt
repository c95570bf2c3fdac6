package com.bytedance.edu.pony.lesson.common.service

import com.bytedance.news.common.service.manager.IService

/**
 * Makes the player provider available as an IService.
 */
interface ILessonPlayerService : ILessonPlayerProvider, IService
