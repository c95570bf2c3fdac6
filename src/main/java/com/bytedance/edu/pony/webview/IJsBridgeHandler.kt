/*
 * Declares a single handler that receives an untyped, possibly null parameter.
 */
package com.bytedance.edu.pony.webview

interface IJsBridgeHandler {
    fun onHandler(param: Any?)
}
