/*
 * Describes one tab entry: its id, name, icon, position, schema and login flag, plus three
 * optional parts, an item data type, a coin and a hot post. Gson fills it from JSON. writeToParcel
 * and the private Parcel constructor below must walk the fields in the same order, since the
 * parcel carries no field names.
 */
package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcel
import android.os.Parcelable

import com.bytedance.pony.xspace.network.rpc.common.EnumIntSerializer
import com.bytedance.pony.xspace.network.rpc.community.Post
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

data class TabItemData(
    @SerializedName("item_id")
    val itemId: String,

    @SerializedName("item_name")
    val itemName: String,

    @SerializedName("icon_image")
    val iconImage: String,

    @SerializedName("item_index")
    val itemIndex: Int,

    @SerializedName("schema")
    val schema: String,

    @SerializedName("need_login")
    val needLogin: Boolean,

    @JsonAdapter(EnumIntSerializer::class)
    @SerializedName("data_type")
    val dataType: TabItemDataType?,

    @SerializedName("coin")
    val coin: Coin?,

    @SerializedName("hot_post")
    val hotPost: Post?
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(itemId)
        parcel.writeString(itemName)
        parcel.writeString(iconImage)
        parcel.writeInt(itemIndex)
        parcel.writeString(schema)
        // The Boolean is stored as an int, and the reader treats any non-zero value as true.
        parcel.writeInt(if (needLogin) 1 else 0)
        // Nullable fields are written as a presence marker followed by the value
        if (dataType != null) {
            parcel.writeInt(1)
            parcel.writeString(dataType.name)
        } else {
            parcel.writeInt(0)
        }
        // Coin and Post write their fields inline after the marker. Their CREATORs must consume
        // exactly what they wrote, or every later field shifts.
        if (coin != null) {
            parcel.writeInt(1)
            coin.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
        if (hotPost != null) {
            parcel.writeInt(1)
            hotPost.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<TabItemData> {
        override fun createFromParcel(parcel: Parcel): TabItemData {
            return TabItemData(parcel)
        }

        override fun newArray(size: Int): Array<TabItemData?> {
            return arrayOfNulls(size)
        }
    }

}

/**
 * Mirrors writeToParcel field by field. For example, markers 1, 0, 0 give a dataType looked up by
 * name, which must match a TabItemDataType constant, with coin and hotPost left null.
 */
private fun TabItemData(parcel: Parcel): TabItemData = TabItemData(
    itemId = parcel.readString()!!,
    itemName = parcel.readString()!!,
    iconImage = parcel.readString()!!,
    itemIndex = parcel.readInt(),
    schema = parcel.readString()!!,
    needLogin = parcel.readInt() != 0,
    dataType = if (parcel.readInt() != 0) TabItemDataType.valueOf(parcel.readString()!!) else null,
    coin = if (parcel.readInt() != 0) Coin.CREATOR.createFromParcel(parcel) else null,
    hotPost = if (parcel.readInt() != 0) Post.CREATOR.createFromParcel(parcel) else null
)
