/*
 * Gives the web player SDK's download URL, two version strings and an environment name, each
 * filled by Gson from the snake_case key in its annotation.
 */
package com.bytedance.edu.pony.rpc.student

data class GetWebPlayerSdk(
    @com.google.gson.annotations.SerializedName("web_player_scm_version")
   val webPlayerScmVersion: String,
    @com.google.gson.annotations.SerializedName("web_player_sdk_url")
    val webPlayerSdkUrl: String,
    @com.google.gson.annotations.SerializedName("data_format_version")
    val dataFormatVersion: String,
    @com.google.gson.annotations.SerializedName("env")
    val env: String
)
