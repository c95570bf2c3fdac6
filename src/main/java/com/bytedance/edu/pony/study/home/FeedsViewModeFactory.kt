/*
 * Supplies the study tab's view model: whatever class is requested, it returns a StudyTabViewModel
 * built from the optional subject and the application.
 */
package com.bytedance.edu.pony.study.home

import android.app.Application

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.bytedance.pony.xspace.network.rpc.common.Subject

class FeedsViewModeFactory(private val subject: Subject?= null,private val application: Application) : ViewModelProvider.Factory {
    override fun <T : ViewModel?> create(modelClass: Class<T>): T {
        return StudyTabViewModel(subject, application) as T
    }
}
