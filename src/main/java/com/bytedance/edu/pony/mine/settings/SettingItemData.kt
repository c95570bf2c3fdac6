/*
 * Holds display state and callbacks for one settings-list row: titles, divider style, right arrow
 * or switch, background color and update red-dot flags.
 */
package com.bytedance.edu.pony.mine.settings

import com.bytedance.pony.guix.widgets.SwitchButton

/**
 * With every default left in place, a row shows a plain divider and right arrow but no switch;
 * onClick receives the item itself, and the switch listener is a val, so it is fixed at
 * construction.
 */
class SettingItemData(
        var title: String? = null,
        var subTitle: String? = null,
        var middleTitle:String? = null,
        var isShowDivider: Boolean = true,
        var onClick: ((SettingItemData) -> Unit)? = null,
        var isBoldDivider: Boolean = false,//代表分割线有灰色背景(如分组外分割线)
        var isHideRightArrow: Boolean = false, //右边默认展示箭头
        var isHiddenRightSwitch:Boolean = true, //右边默认不展示开关
        var isRightSwitchChecked: Boolean = false,//右边开关默认为关闭状态
        var backgroundColor: Int? = null, //背景默认用白色
        val onCheckedChangeListener: SwitchButton.OnCheckedChangeListener? = null, //右边开关的变化监听
        var isUpdateItem: Boolean = false, //是否是检查更新 用于红点展示
        var needUpdate: Boolean = false //是否要升级 用于红点展示
)
