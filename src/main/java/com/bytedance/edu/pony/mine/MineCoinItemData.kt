/*
 * Coin row data: it forwards the icon, title, loading flag (default true) and click callback to
 * MineItemData, and adds a nullable Coin payload.
 */
package com.bytedance.edu.pony.mine

import com.bytedance.pony.xspace.network.rpc.student.Coin

class MineCoinItemData(
		var coinIcon: String? = null,
		var coinTitle: String? = null,
		var coinNeedLoading: Boolean = true,
		var data: Coin?,
		var clickListener: ((MineItemData) -> Unit)? = null) :
		MineItemData(coinIcon, coinTitle, coinNeedLoading, clickListener)
