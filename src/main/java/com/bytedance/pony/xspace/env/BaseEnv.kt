/*
 * Gives every environment the production hosts, URLs, ord and value by default. Each environment
 * object also gets one shared header map, which callers receive and may change.
 */
package com.bytedance.pony.xspace.env

abstract class BaseEnv : IEnv {
    /**
     * This is built on first use, after the environment has been set up, so value() sees its
     * settings.
     */
    protected val mHeaderParams: HashMap<String, String> by lazy {
        hashMapOf(
            Pair("Content-Type", "application/json"),
            Pair(IEnv.KEY_X_TT_ENV, value())
        )
    }

    /**
     * The same map instance is returned each time, so headers that callers add, such as a token,
     * stay on this environment object.
     */
    override fun headerParams(): HashMap<String, String> = mHeaderParams

    override fun baseUrl(): String {
        return "https://${host()}/"
    }

    override fun webBaseUrl(): String {
        return "https://${h5Host()}/v1/"
    }

    override fun bannerHost(): String {
        return "banner.example"
    }

    override fun h5Host(): String {
        return "h5.example"
    }

    override fun host(): String {
        return "service.example"
    }

    override fun ordId(): Int {
        return IEnv.ORD_PROD
    }

    override fun value(): String {
        return IEnv.PARAM_ENV_PROD
    }
}
