/*
 * Wraps an UpdateService, looked up through ServiceManager, to check for app updates and show
 * update dialogs. Each entry point that shows or checks first installs new UpdateMainDialog and
 * UpdateDialog instances built from the caller's context. The dialog entry points run
 * isCanUpdate(false) on the IO dispatcher and switch to Main before showing anything.
 * checkUpdateIfNeed keeps at most one status listener registered at a time, and removeListener
 * detaches it.
 */
package com.bytedance.pony.xspace.update

import android.content.Context
import com.bytedance.edu.pony.utils.toast.ToastProxy
import com.bytedance.news.common.service.manager.ServiceManager
import com.ss.android.update.IUpdateCheckDialog
import com.ss.android.update.IUpdateMainDialog
import com.ss.android.update.OnUpdateStatusChangedListener
import com.ss.android.update.UpdateService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object UpdateProvider {
    const val TAG = "UpdateProvider"

    /**
     * Resolved on first access by any method, then reused for the life of the object.
     */
    private val updateService by lazy {
        ServiceManager.getService(UpdateService::class.java)
    }
    /**
     * Kept so that the same instance can be passed back to removeUpdateStatusListener later.
     */
    private var onUpdateStatusChangedListener: OnUpdateStatusListenerImpl? = null
    var uiAdapter: UpdateUIAdapter? = null

    fun init(adapter: UpdateUIAdapter) {
        uiAdapter = adapter
    }

    fun isCanUpdate(): Boolean {
        return updateService.isCanUpdate(false)
    }

    fun checkHasHighVersion(): Boolean {
        return updateService.isRealCurrentVersionOut()
    }

    fun checkUpdateIfNeed(context: Context) {
        updateService.setCustomUpdateDialog(
            UpdateMainDialog(context) as IUpdateMainDialog,
            UpdateDialog(context) as IUpdateCheckDialog
        )
        // The listener is rebuilt on every call so it uses the current context; the previous one
        // is unregistered first.
        onUpdateStatusChangedListener?.let {
            updateService.removeUpdateStatusListener(it)
        }
        onUpdateStatusChangedListener = OnUpdateStatusListenerImpl(context, true)
        updateService.checkUpdate(-2, onUpdateStatusChangedListener as OnUpdateStatusChangedListener?, true)
    }

    fun startDownload() {
        updateService.startDownload()
    }

    fun removeListener() {
        // The field is not cleared; the next checkUpdateIfNeed replaces this instance.
        onUpdateStatusChangedListener?.let {
            updateService.removeUpdateStatusListener(it)
        }
    }

    fun cancelUpdate() {
        updateService.exitUpdate()
    }

    /**
     * Unlike lessonShowDialog and qaShowDialog, this does not go through checkUpdate, so nothing
     * is shown when no update is available.
     */
    fun showDialog(context: Context) {
        updateService.setCustomUpdateDialog(
            UpdateMainDialog(context),
            UpdateDialog(context)
        )
        GlobalScope.launch(Dispatchers.IO) {
            if (updateService.isCanUpdate(false)) {
                withContext(Dispatchers.Main) {
                    // Empty strings fill the two trailing arguments, where the lesson and qa
                    // variants pass their own label pairs.
                    updateService.showUpdateDialog(-1, context, false, "", "")
                }
            }
        }
    }

    fun lessonShowDialog(context: Context) {
        updateService.setCustomUpdateDialog(
            UpdateMainDialog(context),
            UpdateDialog(context)
        )
        checkUpdate {
            updateService.showUpdateDialog(
                -1,
                context,
                false,
                "enter_lesson",
                "lesson"
            )
        }
    }

    fun qaShowDialog(context: Context) {
        updateService.setCustomUpdateDialog(
            UpdateMainDialog(context),
            UpdateDialog(context)
        )
        checkUpdate {
            updateService.showUpdateDialog(
                -1,
                context,
                false,
                "need_audio_and_video_comment",
                "qa"
            )
        }
    }

    /**
     * Shared by lessonShowDialog and qaShowDialog. It runs the isCanUpdate(false) check off the
     * main thread, then runs the block on Main when it returns true, or shows a toast otherwise.
     */
    private fun checkUpdate(showDialogBlock: suspend () -> Unit) {
        GlobalScope.launch(Dispatchers.IO) {
            if (updateService.isCanUpdate(false)) {
                withContext(Dispatchers.Main) {
                    showDialogBlock()
                }
            } else {
                ToastProxy.showToast("暂无新版本")
            }
        }
    }
}
