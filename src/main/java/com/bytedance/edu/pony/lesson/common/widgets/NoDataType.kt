/*
 * Lists the five no-data causes a caller can pick from. The enum carries no fields or logic beyond
 * a nullable static redirect slot.
 */
package com.bytedance.edu.pony.lesson.common.widgets

enum class NoDataType {
    /**
     * 网络断网
     */
    NETOFFLINE,
    /**
     * 服务器拿不到数据
     */
    SERVICEERR,
    /**
     * 课程数据异常
     */
    LESSONERR,
    /**
     * 网络地址有问题
     */
    NET_MISSING,
    /**
     * 信息未完善
     */
    NoFulfillTicket;

    companion object {
        @JvmField
        var changeQuickRedirect: com.bytedance.hotfix.base.ChangeQuickRedirect? = null
    }
}
