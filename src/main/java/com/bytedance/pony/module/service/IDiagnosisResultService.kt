/*
 * Service contract that loads the diagnosis result page into a given parent view and calls
 * finishCallback when it is done.
 */
package com.bytedance.pony.module.service

import android.view.ViewGroup

import androidx.fragment.app.FragmentActivity

import com.bytedance.news.common.service.manager.IService

interface IDiagnosisResultService :IService {

    /**
     * 加载诊断结算页
     */
    fun loadDiagnosisResult(activity: FragmentActivity, parentView: ViewGroup, isSkip: Boolean, lessonBase: LessonBaseV2, finishCallback:() -> Unit)

}
