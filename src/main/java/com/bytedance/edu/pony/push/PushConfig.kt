/*
 * Immutable values; PushInitializer copies the app and version fields into AppInfo and passes
 * pushBaseUrl.
 */
package com.bytedance.edu.pony.push

data class PushConfig(
    val aid:Int,
    val appName:String,
    val channel:String,
    val updateVersionCode:Int,
    val versionCode:Int,
    val versionName:String,
    val pushBaseUrl:String,
    val did:String,
    val iid:String,
    val udid:String
)
