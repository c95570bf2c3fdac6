/*
 * Pre-release environment on production hosts with ordinal 1 and env value ppe_pony. Each
 * headerParams call adds X-USE-PPE to the shared header map.
 */
package com.bytedance.edu.pony.env

class PreReleaseEnv : BaseEnv() {
    override fun value(): String {
        return "ppe_pony"
    }

    override fun ordId(): Int {
        return 1
    }

    override fun headerParams(): java.util.HashMap<String, String> {
        headers()["X-USE-PPE"] = "1"
        return headers()
    }

}
