/*
 * Registers the course preview interceptor with the shared Retrofit setup.
 */
package com.bytedance.edu.pony.course

import com.bytedance.pony.middleware.network.PonyRetrofitUtil

object CourseInitEnv {
    fun init() {
        PonyRetrofitUtil.addInterceptor(CoursePreviewInterceptor())
    }
}
