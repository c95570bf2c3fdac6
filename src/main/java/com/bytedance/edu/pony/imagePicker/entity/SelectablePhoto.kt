/*
 * Photo model with three ways to compare: equals and hashCode cover id, path and checked state,
 * isItemSame checks identity, and isContentSame checks the path only.
 */
package com.bytedance.edu.pony.imagePicker.entity

open class SelectablePhoto(
    var id: Int? = 0,
    var path: String? = null,
    var isChecked: Boolean = false
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // This needs an exact class match, so a subclass instance never equals a base
        // SelectablePhoto.
        if (javaClass != other?.javaClass) return false

        other as SelectablePhoto

        if (id != other.id) return false
        if (path != other.path) return false
        if (isChecked != other.isChecked) return false

        return true
    }

    open fun isItemSame(other: SelectablePhoto): Boolean = this === other

    open fun isContentSame(other: SelectablePhoto): Boolean = this.path == other.path

    override fun hashCode(): Int {
        var result = id ?: 0
        // id is mixed in twice: id 2 gives 2, then 31*2+2 = 64 before path is added.
        result = 31 * result + (id ?: 0)
        result = 31 * result + (path?.hashCode() ?: 0)
        result = 31 * result + isChecked.hashCode()
        return result
    }
}
