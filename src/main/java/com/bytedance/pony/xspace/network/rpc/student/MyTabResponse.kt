/*
 * Holds a tab page response that Gson fills from JSON keys and that can be passed between Android
 * components as a Parcelable. writeToParcel writes the four fields in declaration order, and
 * Creator.createFromParcel reads them back in exactly that order. Adding, removing or reordering a
 * field therefore means changing both methods together. CREATOR is the static field Android looks
 * up to rebuild instances.
 */
package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class MyTabResponse(
    @SerializedName("item_data_list")
    val itemDataList: List<com.bytedance.pony.xspace.network.rpc.student.TabItemData>?,
    @SerializedName("review_mode")
    val reviewMode: Boolean?,
    @SerializedName("customer_service_schema")
    val customerServiceSchema: String?,
    @SerializedName("status_info")
    val statusInfo: com.bytedance.pony.xspace.network.rpc.common.StatusInfo
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // A nullable field starts with a presence int: 0 means null and nothing follows, and 1
        // means a value follows. A two-item list writes 1, then 2, then each item's fields; an
        // empty list writes 1, then 0, and reads back as an empty list rather than null.
        if (itemDataList == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            val _itemDataList: List<com.bytedance.pony.xspace.network.rpc.student.TabItemData> = itemDataList
            parcel.writeInt(_itemDataList.size)
            // Each item writes itself inline into the same parcel, so the reader must take the
            // items through TabItemData.CREATOR in this same sequence.
            _itemDataList.forEach { it.writeToParcel(parcel, 0) }
        }
        if (reviewMode == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            val _reviewMode: Boolean = reviewMode
            // True is stored as 1 and false as 0, so a present false value takes two ints: 1, then
            // 0.
            parcel.writeInt(if (_reviewMode) 1 else 0)
        }
        // This string has no separate flag because Parcel.writeString records null itself.
        parcel.writeString(customerServiceSchema)
        // statusInfo is non-null, so it is written last with no presence flag, and the reader
        // reads it unconditionally.
        statusInfo.writeToParcel(parcel, 0)
    }

    override fun describeContents(): Int = 0

    class Creator : Parcelable.Creator<MyTabResponse> {
        override fun createFromParcel(parcel: Parcel): MyTabResponse {
            val _itemDataList: java.util.ArrayList<com.bytedance.pony.xspace.network.rpc.student.TabItemData>?
            if (parcel.readInt() == 0) {
                _itemDataList = null
            } else {
                // The count read here sizes the ArrayList up front and bounds the loop below.
                val _itemDataListSize = parcel.readInt()
                _itemDataList =
                    java.util.ArrayList<com.bytedance.pony.xspace.network.rpc.student.TabItemData>(
                        _itemDataListSize
                    )
                for (`__itemDataList_itemIndex` in 0 until _itemDataListSize)
                    _itemDataList.add(com.bytedance.pony.xspace.network.rpc.student.TabItemData.CREATOR.createFromParcel(
                        parcel
                    ))
            }
            val _reviewMode: Boolean?
            if (parcel.readInt() == 0) {
                _reviewMode = null
            } else {
                // Any nonzero int reads back as true, which matches the 1/0 encoding above.
                _reviewMode = parcel.readInt() != 0
            }
            val _customerServiceSchema: String?
            _customerServiceSchema = parcel.readString()
            val _statusInfo: com.bytedance.pony.xspace.network.rpc.common.StatusInfo
            _statusInfo =
                com.bytedance.pony.xspace.network.rpc.common.StatusInfo.CREATOR
                    .createFromParcel(parcel)
            return MyTabResponse(_itemDataList, _reviewMode, _customerServiceSchema, _statusInfo)
        }

        override fun newArray(size: Int): Array<MyTabResponse?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MyTabResponse> = com.bytedance.pony.xspace.network.rpc.student.MyTabResponse.Creator()
    }
}
