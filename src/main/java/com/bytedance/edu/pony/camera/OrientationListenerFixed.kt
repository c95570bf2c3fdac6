/*
 * Wraps the platform's enable and disable in try/catch, so a failure is only logged. Subclasses
 * still supply onOrientationChanged.
 */
package com.bytedance.edu.pony.camera

import android.content.Context
import android.view.OrientationEventListener
import com.bytedance.common.utility.Logger
import com.bytedance.edu.pony.utils.AppUtilsCenter

/**
 * 方向监听：fragment尚未attach(context为空)时改用Application；部分机型注册传感器会抛异常，此时不再监听
 */
abstract class OrientationListenerFixed(context: Context?) :
    OrientationEventListener(context ?: AppUtilsCenter.application) {

    override fun enable() {
        try {
            super.enable()
        } catch (e: Exception) {
            Logger.e("OrientationListenerFixed", "enable:$e")
        }
    }

    override fun disable() {
        try {
            super.disable()
        } catch (e: Exception) {
            Logger.e("OrientationListenerFixed", "disable:$e")
        }
    }
}
