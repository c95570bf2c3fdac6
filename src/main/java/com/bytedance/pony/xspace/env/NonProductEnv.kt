/*
 * Swaps the production hosts of BaseEnv for staging hosts, leaving subclasses to supply only ordId
 * and value. Its web base URL uses http where BaseEnv uses https.
 */
package com.bytedance.pony.xspace.env

abstract class NonProductEnv : BaseEnv() {
    override fun baseUrl(): String {
        return "https://${host()}/"
    }

    override fun webBaseUrl(): String {
        return "http://${h5Host()}/v1/"
    }

    override fun bannerHost(): String {
        return "banner-staging.example"
    }

    override fun h5Host(): String {
        return "h5-staging.example"
    }

    override fun host(): String {
        return "service-staging.example"
    }
}
