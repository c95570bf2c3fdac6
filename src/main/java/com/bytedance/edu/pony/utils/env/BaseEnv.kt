/*
 * Production defaults for an IEnv: fixed hosts, with baseUrl() and webBaseUrl() built from host()
 * and h5Host(), so a subclass that overrides a host also changes its URL.
 */
package com.bytedance.edu.pony.utils.env

import com.bytedance.pony.xspace.env.IEnv

abstract class BaseEnv : IEnv {
    /**
     * value() is read once, on first use, so X-TT-ENV keeps what the subclass's value() returned
     * at that moment.
     */
    val mHeaderParams by lazy {
        hashMapOf(
                "Content-Type" to "application/json",
                "X-TT-ENV" to value()
        )
    }

    override fun value(): String {
        return "prod"
    }

    /**
     * Returns the same mutable map on every call, so entries that callers add, like EnvProvider's
     * token, remain on this instance.
     */
    override fun headerParams(): HashMap<String, String> {
        return mHeaderParams
    }

    override fun baseUrl(): String {
        return "https://${host()}/"
    }

    override fun webBaseUrl(): String {
        return "https://${h5Host()}/v1/"
    }

    override fun host(): String {
        return "api.prod.example"
    }

    override fun h5Host(): String {
        return "web.prod.example"
    }

    override fun bannerHost(): String {
        return "banner.prod.example"
    }

    override fun ordId(): Int {
        return 0
    }
}
