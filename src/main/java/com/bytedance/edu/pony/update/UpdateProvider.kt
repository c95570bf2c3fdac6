/*
 * Wraps one update service fetched from ServiceManager, giving app code calls to check for
 * updates, show an update dialog, exit an update and detach the shared listener. Both dialog entry
 * points first ask the service whether an update is possible, on an IO coroutine. Only then do
 * they show the dialog on the main thread.
 */
package com.bytedance.edu.pony.update

import android.content.Context
import com.bytedance.edu.pony.utils.toast.ToastUtil
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.PatchProxyResult
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.news.common.service.manager.ServiceManager
import com.ss.android.update.UpdateService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object UpdateProvider {
    const val TAG = "UpdateProvider"

    /**
     * The service is looked up on first access, and every later call reuses that same instance.
     */
    private val serviceLazy: UpdateService by lazy {
        ServiceManager.getService(UpdateService::class.java)
    }

    /**
     * checkUpdateIfNeed registers this one listener instance and removeListener passes the same
     * object back to unregister it.
     */
    private val onUpdateStatusChangedListener = OnUpdateStatusListenerImpl()

    private val updateService: UpdateService
        get() {
        return serviceLazy
    }

    fun checkUpdateIfNeed() {
        updateService.checkUpdate(2, onUpdateStatusChangedListener)
    }

    fun removeListener() {
        updateService.removeUpdateStatusListener(onUpdateStatusChangedListener)
    }

    fun cancelUpdate() {
        updateService.exitUpdate()
    }

    fun showDialog(context: Context) {
        checkUpdate {
            // The block runs only after isCanUpdate returned true; otherwise the user sees a toast
            // instead.
            updateService.showUpdateDialog(2, context, false, "enter_lesson","lesson")
        }
    }

    fun qaShowDialog(context: Context) {
        checkUpdate {
            updateService.showUpdateDialog(2, context, false, "need_audio_and_video_comment","qa")
        }
    }

    private fun checkUpdate(showDialogBlock: suspend () -> Unit) {
        // Query update availability off the main thread, then show the dialog on the main thread
        GlobalScope.launch(Dispatchers.IO) {
            if (updateService.isCanUpdate) {
                withContext(Dispatchers.Main) {
                    showDialogBlock()
                }
            } else {
                ToastUtil.showToast("暂无新版本")
            }
        }
    }
}
