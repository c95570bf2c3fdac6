/*
 * Gson request body that names one goods item by its spu_id key.
 */
package com.bytedance.edu.pony.rpc.student

import com.google.gson.annotations.SerializedName

data class GetCoinGoodDetailRequest(
    @SerializedName("spu_id")
    val spuId: Long
)
