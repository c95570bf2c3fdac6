/*
 * Receives status callbacks from the update service. When status 1 arrives and the held context
 * passes activityAlive, it asks UpdateService to show its update dialog. Every other callback only
 * writes a debug log under the UpdateProvider tag.
 */
package com.bytedance.pony.xspace.update

import android.content.Context

import com.bytedance.common.utility.Logger
import com.bytedance.edu.pony.utils.activityAlive
import com.bytedance.news.common.service.manager.ServiceManager
import com.ss.android.update.OnUpdateStatusChangedListener
import com.ss.android.update.UpdateService

import java.lang.ref.WeakReference

class OnUpdateStatusListenerImpl(context: Context, private val isAutoUpdate: Boolean) :
    OnUpdateStatusChangedListener {

    /**
     * The context is held weakly, so get() can return null once it is collected; activityAlive is
     * called on that nullable value and decides whether the dialog may open.
     */
    private val contextRef: WeakReference<Context> = WeakReference(context)

    override fun updateProgress(byteSoFar: Int, contentLength: Int, pre: Boolean) {
        Logger.d("UpdateProvider", "updateProgress")

    }

    override fun onUpdateStatusChanged(status: Int) {

        var context = contextRef.get()
        val updateService = ServiceManager.getService(UpdateService::class.java)

        if (status == 1 && context.activityAlive() && updateService != null) {
            // The first argument is -2 for auto-update and -1 otherwise. The same isAutoUpdate
            // flag is passed on, and both text arguments are empty.
            if (isAutoUpdate) {
                updateService.showUpdateDialog(-2, context, isAutoUpdate, "", "")
            } else {
                updateService.showUpdateDialog(-1, context, isAutoUpdate, "", "")
            }
        }
        Logger.d("UpdateProvider", "onUpdateStatusChanged status:$status")
    }

    override fun saveDownloadInfo(size: Int, etag: String?, pre: Boolean) {
        Logger.d("UpdateProvider", "saveDownloadInfo size:$size etag:$etag pre:$pre")
    }

    override fun downloadResult(isSuccess: Boolean, pre: Boolean) {
        Logger.d("UpdateProvider", "downloadResult isSuccess:$isSuccess pre:$pre")
    }

    override fun onPrepare(pre: Boolean) {
        Logger.d("UpdateProvider", "onPrepare $pre")
    }
}
