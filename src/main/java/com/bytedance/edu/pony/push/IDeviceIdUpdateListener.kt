/*
 * Single-method callback receiving nullable did, iid and udid strings.
 */
package com.bytedance.edu.pony.push

interface IDeviceIdUpdateListener {
    fun onDidChanged(
        did:String?,
        iid:String?,
        udid:String?
    )
}
