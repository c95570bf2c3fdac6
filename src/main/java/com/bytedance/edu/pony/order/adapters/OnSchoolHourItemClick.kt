/*
 * Callback for a tapped FulfillRecord item, given its list position and record.
 */
package com.bytedance.edu.pony.order.adapters

import com.bytedance.pony.xspace.network.rpc.student.FulfillRecord

interface OnSchoolHourItemClick {
    fun onClickItem(index:Int, entity: FulfillRecord)
}
