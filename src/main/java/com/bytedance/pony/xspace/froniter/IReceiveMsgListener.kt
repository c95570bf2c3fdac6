package com.bytedance.pony.xspace.froniter

/**
 * Called on the frontier socket's thread for each message whose command type it was registered
 * for; connectJson is the whole message.
 */
interface IReceiveMsgListener {
    fun onReceiveMsg(wsType: Int, connectJson: String)
}
