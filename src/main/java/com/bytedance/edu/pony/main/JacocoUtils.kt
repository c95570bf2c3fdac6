package com.bytedance.edu.pony.main

import com.bytedance.pony.xspace.context.GlobalContextManager
import java.io.File

/**
 * Coverage of instrumented builds: the JaCoCo agent's execution data is written to
 * files/coverage.ec, where the coverage tools collect it. A build without the agent has none.
 */
object JacocoUtils {
    fun uploadCoverageFileTask() {
        Thread { uploadCoverageFileNow() }.start()
    }

    fun uploadCoverageFileNow() {
        val data = try {
            val agent = Class.forName("org.jacoco.agent.rt.RT").getMethod("getAgent").invoke(null)
            agent.javaClass.getMethod("getExecutionData", Boolean::class.java).invoke(agent, false) as ByteArray
        } catch (e: ReflectiveOperationException) {
            return
        }
        File(GlobalContextManager.context().filesDir, "coverage.ec").writeBytes(data)
    }
}
