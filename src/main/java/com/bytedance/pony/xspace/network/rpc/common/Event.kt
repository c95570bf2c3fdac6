/*
 * Holds one event record (product, app, device and user ids, an optional event type, string extras
 * and a connection id), mapped to JSON keys for Gson. It is written to an Android Parcel and read
 * back in one fixed field order.
 */
package com.bytedance.pony.xspace.network.rpc.common

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

import java.util.LinkedHashMap

data class Event constructor(
    @SerializedName("ProductID") val productID: Int,
    @SerializedName("AppID") val appID: Int,
    @SerializedName("DeviceID") val deviceID: Long,
    @SerializedName("UserID") val userID: Long,
    @SerializedName("EventType") @JsonAdapter(EnumIntSerializer::class) val eventType: EventTypeCode?,
    @SerializedName("Extended") val extended: Map<String, String>,
    @SerializedName("ConnUUID") val connUUID: String
) : Parcelable{


override fun writeToParcel(dest: android.os.Parcel, flags: Int) =
 with(dest){
  writeInt(productID)
  writeInt(appID)
  writeLong(deviceID)
  writeLong(userID)
  // A 1/0 marker comes before the type so that a null type survives the round trip. The type is
  // stored as its constant name, so valueOf on the reading side throws if that name no longer
  // exists.
  if(eventType!=null){
   writeInt(1)
   writeString(eventType.name)
  }else{
   writeInt(0)
  }
  // The entry count goes first so the reader knows how many key/value string pairs follow; for
  // example, 2 entries write 2 and then four strings.
  writeInt(extended.size)
  for(entry in extended.entries){
   writeString(entry.key)
   writeString(entry.value)
  }
  writeString(connUUID)
 }

override fun describeContents() = 0

class Creator : Parcelable.Creator<Event> {
 /**
  * Reads must match writeToParcel exactly in order and type, so any change on one side must also
  * be made on the other.
  */
 override fun createFromParcel(source: Parcel): Event = Event(
  source.readInt(),
  source.readInt(),
  source.readLong(),
  source.readLong(),
  (if(source.readInt()!=0)EventTypeCode.valueOf(source.readString()!!) else null),
  LinkedHashMap<String,String>().apply {
   // Pairs go into a LinkedHashMap, so they keep the order in which they were written.
   val size = source.readInt()
   for(i in 0 until size) {
    put(source.readString()!!,source.readString()!!)
   }
  },
  source.readString()!!
 )

 override fun newArray(size: Int): Array<Event?> = arrayOfNulls(size)
}

companion object {
 @JvmField
 val CREATOR: android.os.Parcelable.Creator<Event> = Creator()
}
}
