/*
 * Carries a list of StudyUploadData items under the study_data key for a Gson request body. Each
 * override asks PatchProxy.proxy first, using the shared changeQuickRedirect, and returns the
 * stub's result when isSupported is true; otherwise it works from studyData alone.
 */
package com.bytedance.edu.pony.rpc.student

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

/**
 * 上传学习数据
 */
data class UploadStudyDataRequest(
        /**学习数据集合*/
        @SerializedName("study_data")
        val studyData: List<StudyUploadData>
) {
    companion object {
        @JvmField var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun hashCode(): Int {
        val stub =  PatchProxy.proxy(emptyArray<Any>(), this, changeQuickRedirect, false, 15308)
        return if (stub.isSupported) stub.result as Int else studyData.hashCode()
    }

    override fun equals(other: Any?): Boolean {
        val stub =  PatchProxy.proxy(arrayOf(other), this, changeQuickRedirect, false, 15309)
        // List equality compares elements in order, so the same items in a different order make
        // two requests unequal.
        return if (stub.isSupported) stub.result as Boolean else if (this === other) true else if (other !is UploadStudyDataRequest) false else studyData == other.studyData
    }

    override fun toString(): String {
        val stub =  PatchProxy.proxy(emptyArray<Any>(), this, changeQuickRedirect, false, 15310)
        return if (stub.isSupported) stub.result as String else "UploadStudyDataRequest(studyData=$studyData)"
    }
}
