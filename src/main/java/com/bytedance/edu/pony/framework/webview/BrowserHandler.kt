/*
 * Keeps a process-wide registry of bridge handlers keyed by integer id and calls them on dispatch,
 * with all three methods synchronized on the object. Registering an id already present keeps the
 * first handler, and dispatching or unregistering an unknown id does nothing.
 */
package com.bytedance.edu.pony.framework.webview

import android.util.SparseArray

object BrowserHandler {
    private val mHandlerCallback = SparseArray<IJsBridgeHandler>()
    @Synchronized
    fun onHandler(handlerId: Int, param: Any?) {
        if (mHandlerCallback.indexOfKey(handlerId) >= 0) {
            mHandlerCallback.get(handlerId).onHandler(param)
        }
    }

    @Synchronized
    fun registerHandler(handlerId: Int, handlerCallback: IJsBridgeHandler) {
        if (mHandlerCallback.indexOfKey(handlerId) < 0) {
            mHandlerCallback.put(handlerId, handlerCallback)
        }
    }

    @Synchronized
    fun unRegisterHandler(handlerId: Int) {
        if (mHandlerCallback.indexOfKey(handlerId) >= 0) {
            mHandlerCallback.remove(handlerId)
        }
    }

}
