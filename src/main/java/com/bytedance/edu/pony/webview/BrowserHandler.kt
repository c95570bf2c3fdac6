/*
 * Keeps a synchronized registry of bridge handlers keyed by integer id and passes a parameter to
 * the handler registered for an id.
 */
package com.bytedance.edu.pony.webview

import android.util.SparseArray

object BrowserHandler {
    private val mHandlerCallback = SparseArray<IJsBridgeHandler?>()

    @Synchronized
    fun registerHandler(handlerId:Int,handlerCallback: IJsBridgeHandler){
        // The first registration wins, so a second handler for the same id is ignored until
        // unRegisterHandler removes the first.
        if(mHandlerCallback.indexOfKey(handlerId) < 0){
            mHandlerCallback.put(handlerId,handlerCallback)
        }
    }

    @Synchronized
    fun unRegisterHandler(handlerId:Int){
        if(mHandlerCallback.indexOfKey(handlerId) >= 0){
            mHandlerCallback.remove(handlerId)
        }
    }

    @Synchronized
    fun onHandler(handlerId: Int,param:Any?){
        if(mHandlerCallback.indexOfKey(handlerId) >= 0){
            mHandlerCallback.get(handlerId)!!.onHandler(param)
        }
    }
}
