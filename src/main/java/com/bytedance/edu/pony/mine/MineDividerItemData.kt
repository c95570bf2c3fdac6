/*
 * Divider row data that forwards dividerNeedLoading, default false, as needLoading.
 */
package com.bytedance.edu.pony.mine

class MineDividerItemData(var dividerNeedLoading: Boolean = false): MineItemData(needLoading = dividerNeedLoading)
