/*
 * Production hosts with value() "ppe_pony"; every headerParams() call also sets X-USE-PPE to 1 in
 * the shared map.
 */
package com.bytedance.edu.pony.utils.env

class PreReleaseEnv : BaseEnv() {

    override fun value(): String {
        return "ppe_pony"
    }

    override fun headerParams(): HashMap<String, String> {
        mHeaderParams["X-USE-PPE"] = "1"
        return mHeaderParams
    }

    override fun ordId(): Int {
        return 1
    }
}
