/*
 * A function object that returns the activity's ViewModelStore on each invoke, scoping ViewModel
 * lookups to that activity.
 */
package com.bytedance.edu.pony.homework

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore
import kotlin.jvm.functions.Function0

class HomeworkActivityViewModelStoreProvider(private val activity: ComponentActivity) : Function0<ViewModelStore> {
    override fun invoke(): ViewModelStore = activity.viewModelStore
}
