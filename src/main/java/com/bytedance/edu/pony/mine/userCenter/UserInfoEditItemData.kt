/*
 * Gives UserInfoItemData a separate type for editable rows and passes every argument straight to
 * it.
 */
package com.bytedance.edu.pony.mine.userCenter

class UserInfoEditItemData (title: String?, content: String?,  canUpdate: Boolean, tipMessage: String?, onClickItem: ((UserInfoItemData) -> Unit)?) :
        UserInfoItemData(title, content, canUpdate,tipMessage, onClickItem) {
}
