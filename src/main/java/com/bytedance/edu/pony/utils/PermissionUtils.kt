/*
 * Checks runtime permissions and requests them from an Activity. requestPermissions asks for the
 * whole array only when at least one permission is missing, and isPermissionsGranted reports
 * whether every entry is granted.
 */
package com.bytedance.edu.pony.utils

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.os.Process
import android.text.TextUtils
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

const val WRITE_EXTERNAL_STORAGE_REQUEST_CODE = 100

object PermissionUtils {

    /**
     * 检测权限
     */
    fun checkSelfPermission(context: Context?, permission: String?): Boolean {
        // The null-context and empty-name checks run first, so the !! below is only reached with a
        // non-empty permission.
        return (context != null && !TextUtils.isEmpty(permission)
                && context.checkPermission(
            permission!!, Process.myPid(), Process.myUid()
        ) == PackageManager.PERMISSION_GRANTED)
    }

    /**
     * 申请权限
     * 注意：避免检测到系统已经授权，后续逻辑在onRequestPermissionsResult回调中处理
     */
    fun requestPermissions(context: Activity, requestCode: Int, permissions: Array<String>) {
        var allGranted = true
        for (permission in permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                allGranted = false
                break
            }
        }
        // When every permission is already granted, no request is made, so
        // onRequestPermissionsResult is not called for this requestCode.
        if (!allGranted) {
            ActivityCompat.requestPermissions(context, permissions, requestCode)
        }
    }

    /**
     * 检测权限是否全部授权
     */
    fun isPermissionsGranted(context: Activity, permissions: Array<String>): Boolean {
        // An empty array counts as fully granted.
        for (permission in permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false
            }
        }
        return true
    }

}
