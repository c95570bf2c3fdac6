/*
 * Carries the note filters (plan ids, course ids, collection sources and tag ids) as a Parcelable,
 * so they can pass between Android components. writeToParcel and Creator.createFromParcel must
 * agree on one layout: four sections in a fixed order. Each section is an int flag (0 for a null
 * list, 1 otherwise), followed, when the flag is 1, by the size and then the elements. A null list
 * comes back as null, and an empty list comes back as an empty ArrayList.
 */
package com.bytedance.edu.pony.notes.util

import android.os.Parcel
import android.os.Parcelable
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.pony.xspace.network.rpc.student.CollectionSource

class FiltrateInfo(
    var planIds: List<Long>? = null,
    var courseIds: List<Long>? = null,
    var source: List<CollectionSource>? = null,
    var tagIds: List<Long>? = null
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Each list is written as flag 1, then its size, then its elements, or as flag 0 alone when it
     * is null. For example, planIds = [7, 9] writes 1, 2, 7L, 9L.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (PatchProxy.proxy(
                arrayOf<Any?>(
                    parcel,
                    flags
                ), this, changeQuickRedirect, false, 11338
            ).isSupported
        ) {
            // When PatchProxy.proxy reports isSupported, nothing is written, so the parcel holds
            // none of the four sections.
            return
        }
        val list = planIds
        if (list != null) {
            parcel.writeInt(1)
            parcel.writeInt(list.size)
            for (value in list) {
                parcel.writeLong(value)
            }
        } else {
            parcel.writeInt(0)
        }

        val coursIds = courseIds
        if (coursIds != null) {
            parcel.writeInt(1)
            parcel.writeInt(coursIds.size)
            for (value in coursIds) {
                parcel.writeLong(value)
            }
        } else {
            parcel.writeInt(0)
        }

        // Sources are written as enum names, so the reader can rebuild them with
        // CollectionSource.valueOf.
        val sourceList = source
        if (sourceList != null) {
            parcel.writeInt(1)
            parcel.writeInt(sourceList.size)
            for (value in sourceList) {
                parcel.writeString(value.name)
            }
        } else {
            parcel.writeInt(0)
        }

        val idList = tagIds
        if (idList != null) {
            parcel.writeInt(1)
            parcel.writeInt(idList.size)
            for (value in idList) {
                parcel.writeLong(value)
            }
        } else {
            parcel.writeInt(0)
        }
    }

    /**
     * Rebuilds a FiltrateInfo by reading the sections in exactly the order writeToParcel wrote
     * them. Reading one section out of order would misread every value after it.
     */
    class Creator : Parcelable.Creator<FiltrateInfo> {
        override fun createFromParcel(parcel: Parcel): FiltrateInfo {
            val patchProxyResult = PatchProxy.proxy(
                arrayOf<Any?>(
                    parcel
                ), this, changeQuickRedirect, false, 11337
            )
            // When PatchProxy.proxy reports isSupported, its result is returned and the parcel is
            // not read.
            return if (patchProxyResult.isSupported) {
                patchProxyResult.result as FiltrateInfo
            } else {
                var plans: ArrayList<Long>? = null
                if (parcel.readInt() != 0) {
                    // The loop counts down from the written size. A size of 0 yields an empty
                    // list, not null.
                    var len = parcel.readInt()
                    val temp = ArrayList<Long>(len)
                    while (len != 0) {
                        temp.add(parcel.readLong())
                        --len
                    }
                    plans = temp
                }

                var courses: ArrayList<Long>? = null
                if (parcel.readInt() != 0) {
                    var len = parcel.readInt()
                    val temp = ArrayList<Long>(len)
                    while (len != 0) {
                        temp.add(parcel.readLong())
                        --len
                    }
                    courses = temp
                }

                var sources: ArrayList<CollectionSource>? = null
                if (parcel.readInt() != 0) {
                    var len = parcel.readInt()
                    val temp = ArrayList<CollectionSource>(len)
                    while (len != 0) {
                        // readString() is asserted non-null, so a null string throws here. valueOf
                        // throws for a name that CollectionSource does not have.
                        temp.add(CollectionSource.valueOf(parcel.readString()!!))
                        --len
                    }
                    sources = temp
                }

                var tagIds: ArrayList<Long>? = null
                if (parcel.readInt() != 0) {
                    var len = parcel.readInt()
                    val temp = ArrayList<Long>(len)
                    while (len != 0) {
                        temp.add(parcel.readLong())
                        --len
                    }
                    tagIds = temp
                }

                // Arguments go in constructor order, matching the order in which the sections were
                // read.
                FiltrateInfo(plans, courses, sources, tagIds)
            }
        }

        override fun newArray(size: Int): Array<FiltrateInfo?> {
            return arrayOfNulls<FiltrateInfo>(size)
        }

        companion object {
            @JvmField
            var changeQuickRedirect: ChangeQuickRedirect? = null
        }
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

        @JvmField
        @Suppress("UNUSED")
        val CREATOR: Parcelable.Creator<FiltrateInfo> = Creator()
    }
}
