/*
 * On API 25 only, wraps a Toast's internal show path so that exceptions thrown while showing are
 * logged instead of propagated. BaseToast.show calls tryCompat before the platform show. By
 * reflection it reads the toast's mTN object and first swaps its mShow Runnable for a catching
 * wrapper. If that fails, it falls back to a catching callback on mTN's mHandler. The helpers
 * find, read and write fields up the class hierarchy, turning reflection failures into null or
 * false.
 */
package com.bytedance.edu.pony.framework.widgets.toast

import android.os.Build
import android.os.Handler
import android.os.Message
import android.widget.Toast

import com.bytedance.common.utility.Logger

import java.lang.reflect.Field
import java.lang.reflect.Modifier

object CompatToastUtil {

    const val TAG = "CompatToast"

    fun tryCompat(toast: Toast) {
        if (checkIfNeedToHack()) {
            tryToHackToast(toast)
        }
    }

    /**
     * 仅Android 7.1(API 25)需要hook Toast
     */
    private fun checkIfNeedToHack(): Boolean {
        return Build.VERSION.SDK_INT == Build.VERSION_CODES.N_MR1
    }

    private fun tryToHackToast(toast: Toast) {
        try {
            val tn = getFieldValue(toast, "mTN")
            if (tn != null) {
                var result = false
                val oriShowRunnable = getFieldValue(tn, "mShow")
                if (oriShowRunnable != null && oriShowRunnable is Runnable) {
                    // result stays false if mShow is missing, is not a Runnable, or cannot be
                    // written, which triggers the Handler fallback.
                    result = setFieldValue(tn, "mShow", InternalRunnable(oriShowRunnable))
                }
                if (!result) {
                    val oriHandler = getFieldValue(tn, "mHandler")
                    if (oriHandler != null && oriHandler is Handler) {
                        result = setFieldValue(oriHandler, "mCallback", InternalHandlerCallback(oriHandler))
                    }
                }
                if (!result) {
                    Logger.e(TAG, "tryToHack error.")
                }
            }
        } catch (e: Exception) {
            Logger.e(TAG, "tryToHackToast error.$e")
        }
    }

    private fun setFieldValue(anyObject: Any, fieldName: String, newFieldValue: Any?): Boolean {
        val field = getDeclaredField(anyObject, fieldName)
        if (field != null) {
            try {
                // For a final field, the FINAL bit is first cleared through Field's own
                // accessFlags member; if that member is missing, the exception is caught and false
                // returned.
                if (Modifier.isFinal(field.modifiers)) {
                    val modifiersField = Field::class.java.getDeclaredField("accessFlags")
                    modifiersField.isAccessible = true
                    modifiersField.setInt(field, field.modifiers and Modifier.FINAL.inv())
                }
                if (!field.isAccessible) field.isAccessible = true
                field.set(anyObject, newFieldValue)
                return true
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return false
    }

    private fun getFieldValue(obj: Any, fieldName: String): Any? {
        val field = getDeclaredField(obj, fieldName)
        return field.getValue(obj)
    }

    private fun Field?.getValue(obj: Any): Any? {
        return try {
            // A null field, meaning the name was not found, yields null, as does any access
            // failure.
            this?.apply {
                if (!isAccessible) isAccessible = true
            }?.get(obj)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    private fun getDeclaredField(obj: Any, fieldName: String): Field? {
        var clazz: Class<*> = obj.javaClass
        // Searches the object's class and then each superclass below Object. For example, mTN on a
        // BaseToast is not found in BaseToast and is then found in Toast.
        while (clazz != Any::class.java) {
            try {
                return clazz.getDeclaredField(fieldName)
            } catch (e: NoSuchFieldException) {
                clazz = clazz.superclass
            }
        }
        return null
    }

    private class InternalRunnable constructor(private val mRunnable: Runnable) : Runnable {
        override fun run() {
            try {
                mRunnable.run()
            }catch (e: Throwable) {
                Logger.e(TAG, "[InternalRunnable][run]" + e.toString());
            }
        }
    }

    private class InternalHandlerCallback constructor(private val mHandler: Handler) : Handler.Callback {
        override fun handleMessage(msg: Message): Boolean {
            try {
                mHandler.handleMessage(msg)
            } catch (e: Throwable) {
                Logger.e(TAG, "[InternalHandlerCallback][handleMessage]" + e.toString());
            }
            // Returning true tells Handler.dispatchMessage the message is handled, so the
            // handler's handleMessage, already called above, does not run again.
            return true
        }
    }
}
