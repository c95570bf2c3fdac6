/*
 * Holds a ticket-balance reply decoded by Gson: how many tickets are left, how many will expire
 * and when, a list of tickets, and the call's status information.
 */
package com.bytedance.edu.pony.rpc.student

import com.bytedance.edu.pony.rpc.common.StatusInfo

/**
 * Only statusInfo is non-nullable; each ticket field may be absent and arrive as null.
 */
data class GetUserTicketResponse(
    @com.google.gson.annotations.SerializedName("left_ticket_num")
    val leftTicketNum: Long?,
    @com.google.gson.annotations.SerializedName("will_expire_ticket_num")
    val willExpireTicketNum: Long?,
    @com.google.gson.annotations.SerializedName("will_expire_time")
    val willExpireTime: Long?,
    @com.google.gson.annotations.SerializedName("user_ticket_list")
    val userTicketList: List<UserTicketInfo>?,
    @com.google.gson.annotations.SerializedName("status_info")
    val statusInfo: StatusInfo,
)
