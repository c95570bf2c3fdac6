/*
 * Builds the lesson map fragment for a lesson. The map version chooses one of three fragment
 * classes, and the lesson data is copied into that fragment's argument bundle. The WebView and
 * listener are then handed over through the ILessonMapFragment interface before the fragment is
 * returned.
 */
package com.bytedance.edu.pony.course

import android.os.Bundle
import android.webkit.WebView
import androidx.fragment.app.Fragment
import com.bytedance.edu.pony.course.mapv0.ui.LessonMapFragment
import com.bytedance.edu.pony.course.mapv1.LessonMapPathFragment
import com.bytedance.edu.pony.course.mapv2.LessonMapV2PathFragment
import com.bytedance.pony.module.service.ICourseService
import com.bytedance.pony.module.service.ILessonMapFragment
import com.bytedance.pony.module.service.LessonMapListener
import com.bytedance.pony.module.service.OpenLessonMapV2Bean

class CourseService : ICourseService {
    override fun getLessonMapFragment(
        data: OpenLessonMapV2Bean,
        webView: WebView?,
        mapListener: LessonMapListener?
    ): Fragment {
        // Version 0 gives the mapv0 fragment and 1 the mapv1 path fragment; any other value, such
        // as 2 or -1, gives the V2 path fragment.
        val fragment: Fragment = when (data.xVersion) {
            0L -> {
                LessonMapFragment()
            }

            1L -> {
                LessonMapPathFragment()
            }

            else -> {
                LessonMapV2PathFragment()
            }
        }
        // The same keys are written whichever version was chosen, so each fragment reads only the
        // ones it needs.
        fragment.arguments = Bundle().apply {
            putLong("lesson_id", data.lessonId)
            putLong("course_id", data.courseId)
            putLong("module_id", data.moduleId)
            putInt("used_time", data.currentUsedTime)
            // mapv0 reads the used time as "used_time", the path maps (mapv1, mapv2) as "currentUserTime".
            putInt("currentUserTime", data.currentUsedTime)
            putLong("sliceId", data.sliceId)
            // A null componentId is stored as an empty string rather than left out.
            putString("componentId", data.componentId ?: "")
            putInt("componentStartType", data.componentStartType)
            putLong("start_time", data.startTime)
            putLong("start_time_video", data.startTimeVideo)
            putLong("start_time_container", data.startTimeContainer)
        }
        (fragment as ILessonMapFragment).apply {
            setWebView(webView)
            setListener(mapListener)
        }
        return fragment
    }
}
