package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcelable
import com.bytedance.pony.xspace.network.rpc.common.Chapter
import com.bytedance.pony.xspace.network.rpc.common.Course
import com.bytedance.pony.xspace.network.rpc.common.Mesh
import com.bytedance.pony.xspace.network.rpc.common.PopWindows
import com.bytedance.pony.xspace.network.rpc.common.StatusInfo
import kotlinx.parcelize.parcelableCreator

/*
 * Parcelize puts CREATOR only in the class file, out of sight of Kotlin callers. These name the
 * creators of the common types that this package's parcels read; an extension is seen without
 * an import only in its own package.
 */

val StatusInfo.Companion.CREATOR: Parcelable.Creator<StatusInfo>
    get() = parcelableCreator()

val Chapter.Companion.CREATOR: Parcelable.Creator<Chapter>
    get() = parcelableCreator()

val Course.Companion.CREATOR: Parcelable.Creator<Course>
    get() = parcelableCreator()

val PopWindows.Companion.CREATOR: Parcelable.Creator<PopWindows>
    get() = parcelableCreator()

val Mesh.Companion.CREATOR: Parcelable.Creator<Mesh>
    get() = parcelableCreator()
