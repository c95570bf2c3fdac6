/*
 * Community row data: icon, title, badge count and hot-post preview. The base class always
 * receives false as its third argument.
 */
package com.bytedance.edu.pony.mine

class MineCommunityItemData(
		var communityIcon: String? = null,
		var communityTitle: String? = null,
		var badgeNum: Int?,
		var hotPostAvatar: String? = null,
		var hotPostNote: String? = null,
		var clickListener: ((MineItemData) -> Unit)? = null
): MineItemData(communityIcon, communityTitle, false, clickListener) {

}
