/*
 * Holds a popup tip parsed from JSON, with keys from the SerializedName annotations, and lets it
 * travel inside an Android Parcel. writeToParcel writes style, display rule, content and buttons
 * in a fixed order. CREATOR.createFromParcel reads them back in that same order, handing the
 * nested rule and each button to their own creators, so any change to one side must be mirrored on
 * the other.
 */
package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcel
import android.os.Parcelable
import com.bytedance.pony.xspace.network.rpc.common.EnumIntSerializer
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

data class WindowTip(
    @SerializedName("style")
    @JsonAdapter(EnumIntSerializer::class)
    val style: WindowTipStyle?,
    @SerializedName("display_rule")
    val displayRule: WindowTipDisplayRule,
    @SerializedName("content")
    val content: String?,
    @SerializedName("button")
    val button: List<WindowTipButton>?,
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // A nullable enum is stored as a 1/0 presence marker followed by the constant's name, so a
        // null style costs one int and no string.
        if (style != null) {
            parcel.writeInt(1)
            parcel.writeString(style.name)
        } else parcel.writeInt(0)
        // The rule is non-null, so it is written without a marker.
        displayRule.writeToParcel(parcel, 0)
        parcel.writeString(content)
        // A list of two buttons becomes 1, 2, then the two button records, while a null list
        // becomes a single 0.
        if (button != null) {
            parcel.writeInt(1)
            parcel.writeInt(button.size)
            button.forEach { it.writeToParcel(parcel, 0) }
        } else parcel.writeInt(0)
    }

    companion object CREATOR : Parcelable.Creator<WindowTip> {
        override fun createFromParcel(parcel: Parcel): WindowTip {
            val styleValue = parcel.readInt()
            // valueOf throws if the stored name matches no WindowTipStyle constant.
            val styleFromValue = if (styleValue != 0) WindowTipStyle.valueOf(parcel.readString()!!) else null
            val displayRule = WindowTipDisplayRule.CREATOR.createFromParcel(parcel)
            val content = parcel.readString()
            val buttons: List<WindowTipButton>?
            if (parcel.readInt() != 0) {
                var size = parcel.readInt()
                buttons = ArrayList<WindowTipButton>(size)
                while (size != 0) {
                    buttons.add(WindowTipButton.CREATOR.createFromParcel(parcel))
                    size--
                }
            } else buttons = null
            return WindowTip(
                styleFromValue,
                displayRule,
                content,
                buttons,
            )
        }

        override fun newArray(size: Int): Array<WindowTip?> = arrayOfNulls(size)
    }
}
