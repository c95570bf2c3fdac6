/*
 * Mutable, open holder for a load status, message and paging flags.
 */
package com.bytedance.em.lib.common.status

open class DataLoadingStatus(
    var status:LoadingStatus,
    var msg:String? = null,
    var isFirstPage:Boolean? = null,
    var hasMore:Boolean? = null,
    var tag:String? = null)
