/*
 * Supplies production defaults for an IEnv: the hosts, base URLs derived from those hosts, the env
 * value, ordinal 0 and one shared header map. Subclasses override value, ordId or the hosts, and
 * the derived URLs and headers follow those overrides.
 */
package com.bytedance.edu.pony.env

import com.bytedance.pony.xspace.env.IEnv
import kotlin.collections.HashMap

abstract class BaseEnv : IEnv {
    /**
     * 公共的header参数
     */
    private val mHeaderParams: HashMap<String, String> by lazy {
        hashMapOf(
            Pair("Content-Type", "application/json"),
            Pair("X-TT-ENV", value())
        )
    }

    override fun headerParams(): HashMap<String, String> {
        return mHeaderParams
    }

    override fun value(): String {
        return "prod"
    }

    override fun ordId(): Int {
        return 0
    }

    override fun host(): String {
        return "service-api.example"
    }

    override fun baseUrl(): String {
        return "https://${host()}/"
    }

    fun headers(): java.util.HashMap<String, String> {
        return mHeaderParams
    }

    override fun bannerHost(): String {
        return "banner.example"
    }

    override fun h5Host(): String {
        return "web-player.example"
    }

    override fun webBaseUrl(): String {
        return "https://${h5Host()}/"
    }

}
