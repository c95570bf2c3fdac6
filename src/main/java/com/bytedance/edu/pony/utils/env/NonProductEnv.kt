package com.bytedance.edu.pony.utils.env

abstract class NonProductEnv : BaseEnv() {

    override fun baseUrl(): String {
        return "https://${host()}/"
    }

    override fun webBaseUrl(): String {
        // Web pages use plain http here, while baseUrl stays https as in BaseEnv.
        return "http://${h5Host()}/v1/"
    }

    override fun host(): String {
        return "api.staging.example"
    }

    override fun h5Host(): String {
        return "web.staging.example"
    }

    override fun bannerHost(): String {
        return "banner.staging.example"
    }
}
