/*
 * Wraps the list of elements that together make up a recommendation reason.
 */
package com.bytedance.edu.pony.rpc.student

import com.google.gson.annotations.SerializedName

data class RecommReason(@SerializedName("elements") val elements: List<RecommReasonEle>)
