/*
 * Shows the main update dialog through UpdateProvider.uiAdapter, using the service's title,
 * message and force flag, once the service exists and the held activity is alive. It passes true
 * to showUpdateAlphaDialogScene and to the click reports, and needs no status value. isShowing
 * tracks the open dialog for isShowMainDialog.
 */
package com.bytedance.pony.xspace.update

import android.content.Context

import com.bytedance.edu.pony.utils.activityAlive
import com.bytedance.news.common.service.manager.ServiceManager
import com.ss.android.update.IUpdateMainDialog
import com.ss.android.update.UpdateService

import java.lang.ref.WeakReference

class UpdateMainDialog(context: Context) : IUpdateMainDialog {
    private var isShowing = false
    private val contextRef: WeakReference<Context> = WeakReference(context)

    /**
     * The flag is ignored, so showMainDialog behaves the same for auto and manual updates.
     */
    override fun isAutoUpdate(autoUpdate: Boolean) {
        // nothing to do
    }

    override fun isShowMainDialog(): Boolean {
        return this.isShowing
    }

    override fun showMainDialog() {
        val updateService = ServiceManager.getService(UpdateService::class.java)
        val activity = contextRef.get()
        // The method returns early, with isShowing unchanged, if the service is missing or the
        // weakly held context was collected or is no longer alive.
        if (updateService == null || activity == null || !activity.activityAlive()) {
            return
        }
        isShowing = true
        // Passing true marks this as the main-dialog scene, where UpdateDialog passes false.
        updateService.showUpdateAlphaDialogScene(true)
        UpdateProvider.uiAdapter?.showDialog(
            context = activity!!,
            updateTitle = updateService.updateTitle,
            updateMsg = updateService.whatsNew,
            isForceUpdate = updateService.isForceUpdate(),
            confirm = {
                updateService.startDownload()
                updateService.clickUpdateButton(true)
                isShowing = false
            },
            cancel = {
                updateService.clickCloseButton(true)
                isShowing = false
            },
            dismiss = {
                updateService.clickCloseButton(true)
            }
        )
    }

}
