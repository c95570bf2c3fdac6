/*
 * Carries one sub-spec's id, name and photo, which is nullable and may be absent.
 */
package com.bytedance.edu.pony.rpc.student

import com.google.gson.annotations.SerializedName

data class SubSpecInfo(
        @SerializedName("sub_spec_id")
        val subSpecId: Long,
        @SerializedName("sub_spec_name")
        val subSpecName: String,
        @SerializedName("photo")
        val photo: Photo?
)
