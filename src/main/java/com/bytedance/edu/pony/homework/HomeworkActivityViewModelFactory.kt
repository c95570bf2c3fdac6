/*
 * A function object that returns the activity's default ViewModelProvider.Factory, which is read
 * only when invoke is called.
 */
package com.bytedance.edu.pony.homework

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider
import kotlin.jvm.functions.Function0

class HomeworkActivityViewModelFactory(private val activity: ComponentActivity) : Function0<ViewModelProvider.Factory> {
    override fun invoke(): ViewModelProvider.Factory = activity.defaultViewModelProviderFactory
}
