package com.bytedance.edu.pony.settings

/** 设置列表item数据 */
class SettingItemData(
    /** 标题名称 */
    var title: String? = null,
    /** 副标题名称 */
    var subTitle: String? = null,
    /** 居中文案的标题名称 */
    var middleTitle: String? = null,
    /** 是否显示分割线，默认显示 */
    var isShowDivider: Boolean = true,
    /** item的点击事件 */
    var onClick: ((data: SettingItemData) -> Unit)? = null,
    /** item下方分割线是否为粗分割线 */
    var isBoldDivider: Boolean = false,
    /** 是否隐藏右侧箭头 */
    var isHideRightArrow: Boolean = false,
    /** 是否隐藏右侧开关 */
    var isHiddenRightSwitch: Boolean = true,
    /** 开关是否打开 */
    var isRightSwitchChecked: Boolean = false,
    /** 背景色 */
    var backgroundColor: Int? = null,
    /** 开关状态监听 */
    val onCheckedChangeListener: SwitchButton.OnCheckedChangeListener? = null
)
