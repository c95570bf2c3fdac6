/*
 * An empty marker type; the start column binder ignores its contents.
 */
package com.bytedance.edu.pony.course.mapv1.item

class StartItemData
