package com.bytedance.edu.pony.mine.userCenter

/*用户信息项*/
open class UserInfoItemData(
        var title: String? = null,
        var content: String? = null,
        //是否可修改
        var canUpdate: Boolean = false,
        var tipMessage: String? = null,
        var onClickItem: ((UserInfoItemData) -> Unit)? = null
)
