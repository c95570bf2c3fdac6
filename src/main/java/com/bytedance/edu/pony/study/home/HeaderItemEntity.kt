/*
 * Home list item type with no fields of its own.
 */
package com.bytedance.edu.pony.study.home

import com.bytedance.edu.pony.framework.base.BaseHomeItemEntity

class HeaderItemEntity : BaseHomeItemEntity()
