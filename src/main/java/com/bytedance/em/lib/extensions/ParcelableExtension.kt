/*
 * Flattens a Parcelable to a byte array by way of a pooled Parcel.
 */
package com.bytedance.em.lib.extensions

import android.os.Parcel
import android.os.Parcelable

fun Parcelable.marshall(): ByteArray = Parcel.obtain().run {
    writeToParcel(this, 0)
    // The bytes are copied out before the Parcel is recycled.
    marshall().also { recycle() }
}
