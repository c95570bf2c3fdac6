/*
 * Carries the subject list and the StrategyScheduleScene sent when asking for per-cycle counts.
 * Both properties are non-null, and Gson maps them to the keys subjects and scene, with scene
 * going through EnumIntSerializer. equals, hashCode and toString consult PatchProxy first and
 * otherwise compare or print the two fields.
 */
package com.bytedance.edu.pony.rpc.student

import com.bytedance.edu.pony.rpc.common.EnumIntSerializer
import com.bytedance.edu.pony.rpc.common.StrategyScheduleScene
import com.bytedance.edu.pony.rpc.common.Subject
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

data class GetReomNumPerCycleRequest(
        @SerializedName("subjects")
        val subjects: List<Subject>,
        @SerializedName("scene")
        @JsonAdapter(EnumIntSerializer::class)
        val scene: StrategyScheduleScene,
) {

    companion object {
        // Hotfix hook: when a patch is installed, PatchProxy may supply the method's result instead.
        @JvmField var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun equals(other: Any?): Boolean {
        val proxy = PatchProxy.proxy(arrayOf(other), this, changeQuickRedirect, false, 13755)
        if (proxy.isSupported) {
            return proxy.result as Boolean
        }
        if (this === other) return true
        if (other !is GetReomNumPerCycleRequest) return false

        // The subjects list must match element by element and in the same order. scene is then
        // checked with its own equals.
        if (subjects != other.subjects) return false
        if (scene != other.scene) return false

        return true
    }

    override fun hashCode(): Int {
        val proxy = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 13753)
        if (proxy.isSupported) {
            return proxy.result as Int
        }
        // Example: a subjects hash of 2 and a scene hash of 5 give 2*31+5 = 67. Int overflow in
        // this sum wraps silently.
        return subjects.hashCode() * 31 +
                scene.hashCode()
    }

    override fun toString(): String {
        val proxy = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 13756)
        if (proxy.isSupported) {
            return proxy.result as String
        }
        return "GetReomNumPerCycleRequest(subjects=$subjects, scene=$scene)"
    }

}
