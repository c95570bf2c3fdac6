/*
 * Service contract that builds the course directory Fragment from an OpenLessonMapV2Bean, with an
 * optional WebView and listener.
 */
package com.bytedance.pony.module.service

import android.webkit.WebView

import androidx.fragment.app.Fragment

import com.bytedance.news.common.service.manager.IService

interface ICourseService : IService {

    /** 获取课程目录Fragment*/
    fun getLessonMapFragment(data: OpenLessonMapV2Bean, webView: WebView?, mapListener : LessonMapListener?): Fragment

}
