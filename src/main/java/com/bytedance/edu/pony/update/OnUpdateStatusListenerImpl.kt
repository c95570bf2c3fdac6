/*
 * Receives update-status callbacks from the update library and only writes them to the debug log
 * under the tag "UpdateProvider". Each callback first passes its arguments to PatchProxy.proxy
 * along with changeQuickRedirect and its own integer. When the returned result reports
 * isSupported, the callback returns without logging; otherwise it writes one debug line. Boolean
 * arguments reach the proxy as bytes, 1 for true and 0 for false. No state is kept between calls.
 */
package com.bytedance.edu.pony.update

import android.util.Log

import com.bytedance.common.utility.Logger
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.ss.android.update.OnUpdateStatusChangedListener

class OnUpdateStatusListenerImpl : OnUpdateStatusChangedListener {

    /**
     * One static slot shared by every instance and every callback; it is null until something
     * outside this class assigns it.
     */
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun updateProgress(byteSoFar: Int, contentLength: Int, pre: Boolean) {
        // byteSoFar and contentLength go only to the proxy; the log line below records neither
        // value.
        var result=PatchProxy.proxy(arrayOf(byteSoFar,contentLength,(if (pre) 1 else 0).toByte()),this,changeQuickRedirect,false,16125);
        if(result.isSupported){
            return
        }
        //正在升级，打个log
        Log.d("UpdateProvider", "updateProgress")
    }

    override fun onUpdateStatusChanged(status: Int) {
        var result=PatchProxy.proxy(arrayOf(status),this,changeQuickRedirect,false,16121);
        if(result.isSupported){
            return
        }
        // This callback logs through Logger, while every other callback here uses
        // android.util.Log.
        Logger.d("UpdateProvider", "onUpdateStatusChanged status:" + status)
    }

    override fun saveDownloadInfo(size: Int, etag: String?, pre: Boolean) {
        var result=PatchProxy.proxy(arrayOf(size,etag,(if (pre) 1 else 0).toByte()),this,changeQuickRedirect,false,16122);
        if(result.isSupported){
            return
        }
        Log.d("UpdateProvider", "saveDownloadInfo size:" + size + " etag:" + etag + " pre:" + pre)
    }

    override fun downloadResult(isSuccess: Boolean, pre: Boolean) {
        var result=PatchProxy.proxy(arrayOf((if (isSuccess) 1 else 0).toByte(),(if (pre) 1 else 0).toByte()),this,changeQuickRedirect,false,16123);
        if(result.isSupported){
            return
        }
        Log.d("UpdateProvider", "downloadResult isSuccess:" + isSuccess + " pre:" + pre)
    }

    override fun onPrepare(pre: Boolean) {
        var result=PatchProxy.proxy(arrayOf((if (pre) 1 else 0).toByte()),this,changeQuickRedirect,false,16124);
        if(result.isSupported){
            return
        }
        Log.d("UpdateProvider", "onPrepare " + pre)
    }
}
