/*
 * Home list item with a dayTime and a show flag, default true.
 */
package com.bytedance.edu.pony.study.home

import com.bytedance.edu.pony.framework.base.BaseHomeItemEntity

class FeedsUnShowEntity(val dayTime: Long, var show: Boolean = true) : BaseHomeItemEntity()
