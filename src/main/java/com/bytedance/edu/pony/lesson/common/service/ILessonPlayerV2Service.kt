/*
 * A second player provider registered as an IService, with the same provider contract.
 */
package com.bytedance.edu.pony.lesson.common.service

import com.bytedance.news.common.service.manager.IService

interface ILessonPlayerV2Service : ILessonPlayerProvider, IService
