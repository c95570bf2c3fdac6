/*
 * Implements IElectiveService; its go method takes an id and does nothing.
 */
package com.bytedance.edu.pony.elective

import com.bytedance.pony.module.service.IElectiveService

class ElectiveService : IElectiveService {
    override fun go(id: String) {
    }
}
