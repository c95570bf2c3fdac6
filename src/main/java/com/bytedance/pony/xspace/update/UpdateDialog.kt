/*
 * Shows the update check dialog through UpdateProvider.uiAdapter when the service reports status 1
 * and the held activity is alive. The dialog receives the service's title, message and force flag.
 * Button callbacks report clicks back to the service with false as the flag, and confirm also
 * starts the download.
 */
package com.bytedance.pony.xspace.update

import android.content.Context

import com.bytedance.edu.pony.utils.activityAlive
import com.bytedance.news.common.service.manager.ServiceManager
import com.ss.android.update.IUpdateCheckDialog
import com.ss.android.update.UpdateService

import java.lang.ref.WeakReference

class UpdateDialog(context: Context) : IUpdateCheckDialog {

    /**
     * This becomes true once the checks pass, before uiAdapter is asked to show anything. Only
     * confirm and cancel set it back to false.
     */
    private var isShowing = false
    private val contextRef: WeakReference<Context> = WeakReference(context)

    override fun showCheckDialog(status: Int) {
        val updateService = ServiceManager.getService(UpdateService::class.java)
        val activity = contextRef.get()
        // Comparing with true makes a collected context, or one that is no longer alive, skip the
        // dialog.
        if (updateService != null && activity?.activityAlive() == true && status == 1) {
            isShowing = true
            // 是否在主弹窗场景使用
            updateService.showUpdateAlphaDialogScene(false)
            UpdateProvider.uiAdapter?.showDialog(
                context = activity,
                updateTitle = updateService.updateTitle,
                updateMsg = updateService.whatsNew,
                isForceUpdate = updateService.isForceUpdate(),
                confirm = {
                    updateService.startDownload()
                    updateService.clickUpdateButton(false)
                    isShowing = false
                },
                cancel = {
                    updateService.clickCloseButton(false)
                    isShowing = false
                },
                dismiss = {
                    updateService.clickCloseButton(false)
                }
            )
        }

    }

    override fun isShowCheckDialog(): Boolean {

        return isShowing
    }

}
