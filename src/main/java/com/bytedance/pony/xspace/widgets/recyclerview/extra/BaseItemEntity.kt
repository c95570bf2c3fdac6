/*
 * Empty base for list items; the runtime subclass selects the row's view type.
 */
package com.bytedance.pony.xspace.widgets.recyclerview.extra

abstract class BaseItemEntity
