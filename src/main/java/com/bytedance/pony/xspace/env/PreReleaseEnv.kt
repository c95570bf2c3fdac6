/*
 * Production hosts with the pre-release ord and value, plus an X-USE-PPE header written into the
 * shared map on each headerParams call.
 */
package com.bytedance.pony.xspace.env

class PreReleaseEnv : BaseEnv() {

    override fun headerParams(): HashMap<String, String> {
        mHeaderParams[IEnv.KEY_X_USE_PPE] = "1"
        return mHeaderParams
    }

    override fun ordId(): Int {
        return IEnv.ORD_PPE
    }

    override fun value(): String {
        return IEnv.PARAM_ENV_PPE
    }
}
