/*
 * Each call asks PonyRetrofitUtil for an IRpcNetAPI service at the current environment's base URL
 * plus pony/, reading the environment at call time.
 */
package com.bytedance.pony.xspace.network.rpc

import com.bytedance.pony.middleware.network.PonyRetrofitUtil
import com.bytedance.pony.xspace.env.EnvProvider

internal object IRpcNetApiProvider : () -> IRpcNetAPI {

    override fun invoke(): IRpcNetAPI {
        return PonyRetrofitUtil.createService(
            "${EnvProvider.getEnv().baseUrl()}pony/",
            IRpcNetAPI::class.java
        )
    }
}
