/*
 * Holds an order status reply for Gson: the order status, an optional course id and the status
 * info.
 */
package com.bytedance.edu.pony.rpc.student

import com.bytedance.edu.pony.rpc.common.EnumIntSerializer
import com.bytedance.edu.pony.rpc.common.OrderStatus
import com.bytedance.edu.pony.rpc.common.StatusInfo
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

data class OrderStatusResponse(
  @JsonAdapter(EnumIntSerializer::class)
  @SerializedName("order_status")
  val orderStatus: OrderStatus,
  @SerializedName("course_id")
  val courseId: Long?,
  @SerializedName("status_info")
  val statusInfo: StatusInfo
)
