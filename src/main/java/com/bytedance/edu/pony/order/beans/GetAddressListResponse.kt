/*
 * Address list response, where addresses defaults to an empty list rather than null.
 */
package com.bytedance.edu.pony.order.beans

import androidx.annotation.Keep

@Keep
data class GetAddressListResponse(
        val addresses: List<AddressInfo> = emptyList()
)
