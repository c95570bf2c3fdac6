/*
 * Declares ConsultingService as an IConsultingService, with no body of its own.
 */
package com.bytedance.edu.pony.consulting

import com.bytedance.pony.module.service.IConsultingService

class ConsultingService: IConsultingService
