/*
 * Profile header data that passes avatarIcon, nickName, false and clickListener to MineItemData
 * and adds the isLogin flag.
 */
package com.bytedance.edu.pony.mine

import kotlin.Unit

class MineAvatarItemData(
    var isLogin: Boolean = false,
    var avatarIcon: String? = null,
    var nickName: String? = null,
    var clickListener: ((data: MineItemData) -> Unit)? = null,
) : MineItemData(avatarIcon, nickName, false, clickListener)
