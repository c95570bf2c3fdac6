/*
 * Base for non-production environments. It points the API and web player at staging hosts, with
 * the API over https and the web player over plain http.
 */
package com.bytedance.edu.pony.env

abstract class NonProductEnv : BaseEnv() {

    override fun h5Host(): String {
        return "web-player-staging.example"
    }

    override fun host(): String {
        return "service-api-staging.example"
    }

    override fun baseUrl(): String {
        return "https://${host()}/"
    }

    override fun webBaseUrl(): String {
        return "http://${h5Host()}/"
    }
}
