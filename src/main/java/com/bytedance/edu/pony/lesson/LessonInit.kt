/*
 * Registers the lesson-kick interceptor with the shared Retrofit utility.
 */
package com.bytedance.edu.pony.lesson

/**
 * 标题：LessonInit
 */

object LessonInit {

    fun init() {
        com.bytedance.pony.middleware.network.PonyRetrofitUtil.addInterceptor(LessonKickInterceptor())
    }


}
