/*
 * Holds a note post's rich text and image list; Gson fills them from JSON, and they travel through
 * Android Parcels. The text goes to RichText's own parceling behind a presence flag. The images
 * are written as a flag, a count and then each Image in list order, and createFromParcel reads
 * them back in that same order.
 */
package com.bytedance.pony.xspace.network.rpc.community

import android.os.Parcel
import android.os.Parcelable
import com.bytedance.pony.xspace.network.rpc.common.Image
import com.bytedance.pony.xspace.network.rpc.common.RichText
import com.google.gson.annotations.SerializedName

data class NotePost(
        @SerializedName("text") val text: RichText?,
        @SerializedName("images") val images: List<Image>?
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (text != null) {
            parcel.writeInt(1)
            text.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }

        if (images != null) {
            parcel.writeInt(1)
            parcel.writeInt(images.size)
            images.forEach {
                it.writeToParcel(parcel, 0)
            }
        } else {
            parcel.writeInt(0)
        }
    }


    companion object CREATOR : Parcelable.Creator<NotePost> {
        override fun createFromParcel(parcel: Parcel): NotePost {
            return NotePost(
                    if (parcel.readInt() != 0) RichText.CREATOR.createFromParcel(parcel) else null,
                    if (parcel.readInt() != 0) {
                        // The count decides how many Image records are read: two images give 1, 2
                        // and then two Image payloads, while an empty list gives 1, 0 and comes
                        // back as an empty list.
                        val size = parcel.readInt()
                        val list = ArrayList<Image>(size)
                        for (i in 0 until size) {
                            list.add(Image.CREATOR.createFromParcel(parcel))
                        }
                        list
                    } else null)
        }

        override fun newArray(size: Int): Array<NotePost?> {
            return arrayOfNulls(size)
        }
    }
}
