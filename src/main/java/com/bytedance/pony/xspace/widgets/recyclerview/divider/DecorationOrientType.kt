/*
 * Member-less marker annotation kept only in source, so it never appears in compiled classes.
 */
package com.bytedance.pony.xspace.widgets.recyclerview.divider

@Retention(AnnotationRetention.SOURCE)
annotation class DecorationOrientType
