/*
 * Exposes MainActivity's class name to other modules via IMainService.
 */
package com.bytedance.edu.pony.main

import com.bytedance.pony.module.service.IMainService

class MainService : IMainService {
    override fun mainActivityClassName(): String {
        return MainActivity::class.java.name
    }
}
