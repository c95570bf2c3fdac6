/*
 * Models one module of a lesson's structure for RPC: a numeric id, a name and its list of slice
 * packages. Gson fills name from the capitalised "Name" key, and key matching is case-sensitive.
 * All three fields have non-null types and feed equals and hashCode in declaration order. The
 * slice-package list is compared element by element. Each method defers to a hotfix redirect
 * first.
 */
package com.bytedance.edu.pony.rpc.student

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

/**
 *  课程模块结构信息 for rpc
 */
data class LessonStructModule(
    @SerializedName("id")
    val id: Long,
    @SerializedName("Name")
    val name: String,
    @SerializedName("slice_packages")
    val slicePackages: List<LessonStructSlicePackage>
) {
    companion object {
        // Hotfix hook: when set, PatchProxy may supply the result of a method instead of its body.
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun equals(other: Any?): Boolean {
        val patchProxyResult = PatchProxy.proxy(arrayOf(other), this, changeQuickRedirect, false, 14296)
        if (patchProxyResult.isSupported) {
            return patchProxyResult.result as Boolean
        }
        if (this === other) {
            return true
        }
        if (other !is LessonStructModule) {
            return false
        }
        val lessonStructModule: LessonStructModule = other as LessonStructModule
        // Checks id, then name, then the list, and the list comparison relies on the equals of
        // each LessonStructSlicePackage.
        return if (id == lessonStructModule.id) if (name == lessonStructModule.name) slicePackages == lessonStructModule.slicePackages else false else false
    }

    override fun hashCode(): Int {
        val patchProxyResult = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 14295)
        return if (patchProxyResult.isSupported) {
            patchProxyResult.result as Int
        } else {
            // With id = 1, name "A" (65) and an empty list (hash 1), the steps give 1, then 96,
            // then 2977.
            var result = id.hashCode()
            result = 31 * result + name.hashCode()
            31 * result + slicePackages.hashCode()
        }
    }

    override fun toString(): String {
        // When no redirect is supported, this builds the string from all three fields.
        val patchProxyResult = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 14298)
        return if (patchProxyResult.isSupported) {
            patchProxyResult.result as String
        } else "LessonStructModule(" +
                "id=$id, name=$name, slicePackages=$slicePackages)"
    }

}
