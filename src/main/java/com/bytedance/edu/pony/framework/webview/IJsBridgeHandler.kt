/*
 * A callback that receives a bridge call's parameter and is registered by id with BrowserHandler.
 */
package com.bytedance.edu.pony.framework.webview

interface IJsBridgeHandler {
    fun onHandler(param: Any?)
}
