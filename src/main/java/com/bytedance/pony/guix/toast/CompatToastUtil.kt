/*
 * Wraps internals of a Toast on API 25 (N_MR1) only, so that exceptions thrown while the toast is
 * shown or while its messages are handled are caught and logged instead of escaping.
 * tryToHackToast reads the toast's private mTN object and first tries to wrap its mShow runnable.
 * Only if that fails does it install a callback on TN's mHandler that forwards each message. The
 * reflection helpers search the class and its superclasses for the field, make it accessible, and
 * return null or false on failure rather than throwing.
 */
package com.bytedance.pony.guix.toast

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


    private fun checkIfNeedToHack(): Boolean {
        return Build.VERSION.SDK_INT == Build.VERSION_CODES.N_MR1
    }

    private fun tryToHackToast(toast: Toast) {
        try {
            // Get TN
            val tn = getFieldValue(toast, "mTN")
            // If the mTN field is missing, this is null and the method returns without logging
            // anything.
            if (tn != null) {
                var hacked = false
                // Hack mShow
                val show = getFieldValue(tn, "mShow")
                if (show != null && show is Runnable) {
                    val runnable = InternalRunnable(show)
                    // This succeeds only if mShow exists, is a Runnable and can be overwritten.
                    // Otherwise hacked stays false and the handler route is tried.
                    if (setFieldValue(tn, "mShow", runnable)) {
                        hacked = true
                    }
                }
                // Hack mHandler
                if (!hacked) {
                    val obj = getFieldValue(tn, "mHandler")
                    if (obj != null && obj is Handler) {
                        val handler = obj
                        val callback = InternalHandlerCallback(handler)
                        // Handler hands each message that has no Runnable of its own to mCallback
                        // first. Because this callback returns true, the handler's own
                        // handleMessage then runs only inside the callback's try block.
                        if (setFieldValue(handler, "mCallback", callback)) {
                            hacked = true
                        }
                    }
                }
                if (!hacked) {
                    Logger.e(TAG, "tryToHack error.")
                }
            }
        } catch (e: Exception) {
            Logger.e(TAG, "tryToHackToast error.$e")
        }
    }


    private fun setFieldValue(anyObject: Any, fieldName: String, newFieldValue: Any): Boolean {
        var result = false
        val field = getDeclaredField(anyObject, fieldName)
        if (field != null) {
            try {
                // For a final field, the FINAL bit is cleared in the Field object's own
                // accessFlags member before writing. If Field has no such member, the exception is
                // caught and false is returned.
                if (Modifier.isFinal(field.modifiers)) {
                    val accessFlags = Field::class.java.getDeclaredField("accessFlags")
                    accessFlags.isAccessible = true
                    accessFlags.setInt(field, field.modifiers and Modifier.FINAL.inv())
                }
                if (!field.isAccessible) {
                    field.isAccessible = true
                }
                field.set(anyObject, newFieldValue)

                result = true
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }

        return result
    }


    private fun getFieldValue(obj: Any, fieldName: String): Any? {
        return getFieldValue(obj, getDeclaredField(obj, fieldName))
    }


    private fun getFieldValue(obj: Any, field: Field?): Any? {
        var result: Any? = null
        if (field != null) {
            try {
                if (!field.isAccessible) {
                    field.isAccessible = true
                }
                result = field.get(obj)

            } catch (e: Exception) {
                e.printStackTrace()
            }

        }

        return result
    }


    private fun getDeclaredField(obj: Any, fieldName: String): Field? {
        var clazz: Class<*> = obj.javaClass
        // Walks up from the runtime class and stops before Object, so a field declared in a
        // superclass is also found. The first class that declares the name wins.
        while (clazz != Any::class.java) {
            try {
                return clazz.getDeclaredField(fieldName)

            } catch (ignored: NoSuchFieldException) {
            }

            clazz = clazz.superclass
        }

        return null
    }

    private class InternalRunnable(
        private val mRunnable: Runnable?
    ) : Runnable {
        // 内嵌的runnable
        override fun run() {
            try {
                // fire
                mRunnable?.run()
            } catch (e: Throwable) {
                // Any Throwable from the wrapped runnable is logged and swallowed, so the show
                // step ends normally.
                Logger.e(TAG, "[InternalRunnable][run]" + e.toString())
            }

        }
    }


    private class InternalHandlerCallback
    (
        private val mHandler: Handler?
    ) :
        Handler.Callback {
        // 包装原来的handler
        override fun handleMessage(msg: Message): Boolean {
            try {
                // fire
                mHandler?.handleMessage(msg)
            } catch (e: Throwable) {
                Logger.e(TAG, "[InternalHandlerCallback][handleMessage]" + e.toString())
            }

            // 消息已在此处理
            return true
        }
    }
}
