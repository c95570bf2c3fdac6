/*
 * Consulting service interface extending IService with no members of its own.
 */
package com.bytedance.pony.module.service

import com.bytedance.news.common.service.manager.IService

interface IConsultingService : IService
