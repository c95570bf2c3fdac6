/*
 * Avatar row data: a UserInfoItemData with a fixed label and a null second argument, passing on
 * the update flag, tip and click handler.
 */
package com.bytedance.edu.pony.mine.userCenter

class UserInfoAvatarItemData(
    var avatarIcon: String? = null,
    var avatarCanUpdate: Boolean = false,
    var avatarTipMessage: String? = null,
    var avatarOnClickItem: ((UserInfoItemData) -> Unit)? = null
) : UserInfoItemData("头像", null, canUpdate = avatarCanUpdate, tipMessage = avatarTipMessage, onClickItem = avatarOnClickItem)
