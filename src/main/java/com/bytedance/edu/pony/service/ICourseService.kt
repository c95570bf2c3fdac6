/*
 * Declares a course service contract that builds a lesson-map Fragment from a bean, a
 * caller-supplied WebView and a LessonMapListener.
 */
package com.bytedance.edu.pony.service

import android.webkit.WebView
import androidx.fragment.app.Fragment
import com.bytedance.news.common.service.manager.IService

interface ICourseService : IService {

    fun getLessonMapFragment(
        data: OpenLessonMapV2Bean,
        webView: WebView,
        mapListener: LessonMapListener
    ): Fragment
}
