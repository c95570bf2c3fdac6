/*
 * Backs a debug screen with actions that wipe the app's cache and files, clear Glide image caches,
 * and switch environment by logging out, running a caller-supplied change and killing the process.
 * Each action reports its outcome through a toast. clearImgCache clears memory on the calling
 * thread, then suspends in viewModelScope on clearImgFromDisk, which clears the disk cache on a
 * new thread.
 */
package com.bytedance.edu.pony.debug

import android.content.Context
import android.os.Environment

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.bumptech.glide.Glide
import com.bytedance.common.utility.Logger
import com.bytedance.common.utility.io.IOUtils
import com.bytedance.edu.pony.account.AccountProvider
import com.bytedance.edu.pony.utils.ProcessUtil
import com.bytedance.edu.pony.framework.utils.ToastUtil

import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine

class DebugViewModel : ViewModel() {

    companion object {
        const val TAG = "DebugViewModel"
    }

    /**
     * Resumes with true when the background thread finishes the disk clear. The try wraps only the
     * thread's creation and start, so false comes from a failure to start the thread.
     */
    suspend fun clearImgFromDisk(context: Context) = suspendCancellableCoroutine<Boolean> {
        try {
            Thread {
                Glide.get(context).clearDiskCache()
                it.resume(true) {}
            }.start()
        } catch (e: Exception) {
            it.resume(false) {}
        }
    }

    fun clearCache(context: Context) {
        try {
            IOUtils.deletePath(context.cacheDir.absolutePath)
            IOUtils.deletePath(context.filesDir.absolutePath)
            // External cache is deleted only while external storage is mounted, and a null
            // externalCacheDir is skipped.
            if (Environment.MEDIA_MOUNTED == Environment.getExternalStorageState()) {
                context.externalCacheDir?.let {
                    IOUtils.deletePath(it.absolutePath)
                }
            }
            ToastUtil.showToast("app缓存清理成功")
        } catch (e: Exception) {
            ToastUtil.showToast("app缓存清理失败")
        }
    }

    fun clearImgCache(context: Context) {
        try {
            Glide.get(context).clearMemory() // 要在ui线程
            viewModelScope.launch {
                if (clearImgFromDisk(context)) {
                    ToastUtil.showToast("图片缓存清理成功")
                } else {
                    ToastUtil.showToast("图片缓存清理失败")
                }
            }
        } catch (e: Exception) {
            ToastUtil.showToast("图片缓存清理失败")
        }
    }

    /**
     * In both branches changeEnv runs before killSelf, so its effects happen before the process
     * ends. If logout fails, neither runs and a toast is shown.
     */
    fun logoutAndChangeEnv(context: Context, changeEnv: () -> Unit) {
        if (AccountProvider.isLogin()) {
            AccountProvider.userLogOut { isSuccess: Boolean, errorMsg: String ->
                if (isSuccess) {
                    changeEnv.invoke()
                    ProcessUtil.killSelf(context)
                } else {
                    Logger.i(TAG, "logout fail:$errorMsg")
                    ToastUtil.showToast("环境切换失败")
                }
            }
        } else {
            changeEnv.invoke()
            ProcessUtil.killSelf(context)
        }
    }
}
