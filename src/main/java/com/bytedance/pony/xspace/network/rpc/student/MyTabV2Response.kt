/*
 * Holds a grouped tab response with an optional user center block, mapped from JSON by Gson and
 * able to travel through a Parcel. The parcel layout is the tab group list, then the user center,
 * then the status info. Each nullable part is preceded by a 0 or 1 presence int. createFromParcel
 * has to consume ints and nested objects in exactly the order writeToParcel produces them, or
 * every later field is read from the wrong position. Nested TabGroup, UserCenter and StatusInfo
 * values are written and read through their own writeToParcel and CREATOR.
 */
package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class MyTabV2Response(
    @SerializedName("tab_group_list")
    val tabGroupList: List<com.bytedance.pony.xspace.network.rpc.student.TabGroup>?,
    @SerializedName("user_center")
    val userCenter: com.bytedance.pony.xspace.network.rpc.student.UserCenter?,
    @SerializedName("status_info")
    val statusInfo: com.bytedance.pony.xspace.network.rpc.common.StatusInfo
): Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // A null list writes only 0; otherwise the layout is 1, the size, and then each group. For
        // example, three groups write 1, then 3, then three nested group payloads.
        if (tabGroupList == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            val _tabGroupList: List<com.bytedance.pony.xspace.network.rpc.student.TabGroup> =
                tabGroupList
            parcel.writeInt(_tabGroupList.size)
            // Groups are written back to back with no separator, so the reader relies on the size
            // int to know when the list ends.
            _tabGroupList.forEach { it.writeToParcel(parcel, 0) }
        }
        // The user center gets its own presence flag so that a missing block reads back as null
        // instead of being confused with the status info that follows.
        if (userCenter == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            val _userCenter: com.bytedance.pony.xspace.network.rpc.student.UserCenter =
                userCenter
            _userCenter.writeToParcel(parcel, 0)
        }
        // statusInfo is non-null and comes last without a flag.
        statusInfo.writeToParcel(parcel, 0)
    }

    override fun describeContents(): Int = 0

    class Creator :
        Parcelable.Creator<com.bytedance.pony.xspace.network.rpc.student.MyTabV2Response> {
        override fun createFromParcel(parcel: Parcel):
            com.bytedance.pony.xspace.network.rpc.student.MyTabV2Response {
            val _tabGroupList: java.util.ArrayList<com.bytedance.pony.xspace.network.rpc.student.TabGroup>?
            if (parcel.readInt() == 0) {
                _tabGroupList = null
            } else {
                val _tabGroupListSize = parcel.readInt()
                _tabGroupList =
                    java.util.ArrayList<com.bytedance.pony.xspace.network.rpc.student.TabGroup>(
                        _tabGroupListSize
                    )
                for (`__tabGroupList_itemIndex` in 0 until _tabGroupListSize)
                    // The loop runs exactly the stored count of times; each call advances the
                    // parcel past one group.
                    _tabGroupList.add(com.bytedance.pony.xspace.network.rpc.student.TabGroup.CREATOR.createFromParcel(
                        parcel
                    ))
            }
            val _userCenter: com.bytedance.pony.xspace.network.rpc.student.UserCenter?
            if (parcel.readInt() == 0) {
                _userCenter = null
            } else {
                // This is only reached when the flag was 1, which matches the nested write above.
                _userCenter =
                    com.bytedance.pony.xspace.network.rpc.student.UserCenter.CREATOR.createFromParcel(
                        parcel
                    )
            }
            val _statusInfo: com.bytedance.pony.xspace.network.rpc.common.StatusInfo
            _statusInfo =
                com.bytedance.pony.xspace.network.rpc.common.StatusInfo.CREATOR
                    .createFromParcel(parcel)
            // Arguments follow the constructor order, which here matches the parcel order.
            return com.bytedance.pony.xspace.network.rpc.student.MyTabV2Response(
                _tabGroupList,
                _userCenter,
                _statusInfo
            )
        }

        override fun newArray(size: Int):
            Array<com.bytedance.pony.xspace.network.rpc.student.MyTabV2Response?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<com.bytedance.pony.xspace.network.rpc.student.MyTabV2Response>
            = com.bytedance.pony.xspace.network.rpc.student.MyTabV2Response.Creator()
    }
}
