/*
 * Holds the integer status codes that response bodies carry. General failures are small negative
 * numbers, and codes from -1000 to -7000 cover coupons and orders, activities, WeChat, channels,
 * homework, goods and courses. ResponseInterceptor compares each parsed code with Success to
 * decide whether a response failed. It lets NotLoggedIn, OldNotLoggedIn and
 * VideoDeviceExceedsLimit pass with no toast or exception.
 */
package com.bytedance.pony.xspace.network

object NetConstant {
    const val RequestExceedsLimit = -3
    const val RequestInvalid = -2
    const val InternalError = -1
    /**
     * ResponseInterceptor counts only 0 as success; any other value, positive or negative, is a
     * failure.
     */
    const val Success = 0
    /**
     * Equals the code ResponseInterceptor falls back to when a successful body has no status_info,
     * or when proceed returns no response, so both of those cases read as Other.
     */
    const val Other = 1
    const val DbError = -23
    const val GetLockFailed = -21
    const val RpcError = -22
    const val RedisError = -24
    const val SerializeError = -25
    /**
     * Along with OldNotLoggedIn and VideoDeviceExceedsLimit, this code is returned by
     * ResponseInterceptor without a toast or exception, whatever the request flags say.
     */
    const val NotLoggedIn = -12
    const val NotAuthorized = -14
    const val VideoDeviceExceedsLimit = -40 // 设备数上限
    const val NotFound = -11
    const val HttpError = -28
    const val EsError = -27
    /**
     * Positive, unlike most codes here, yet ResponseInterceptor still treats it as a failure; it
     * lets it pass in the same way as NotLoggedIn.
     */
    const val OldNotLoggedIn = 16

    const val TccError = -32;//调用Tcc获取配置错误
    const val EventbusError = -29; //发送事件错误

    const val NoFulfillTicket = -11003
    const val FulfillTicketLocked = -11004

    //请求过于频繁
    const val TooManyRequest = -13

    //该笔记已经存在
    const val NOTE_HAS_EXITS = -14005
    //Shark风控未通过
    const val SharkRiskFailed = -31

    //反序列化失败
    const val UnserializeError = -26

    //活动相关
    //活动失效
    const val UgActivityNotFoundError = -3001
    //非法sql
    const val UgActivityIlegalSqlError = -3000
    //邀请人数受限
    const val UgActivityInviterLimitedError = -3002
    //优惠券过期
    const val CouponExpiredError = -1082
    //优惠券不存在
    const val CouponNotExistError = -1081
    //优惠券领满了
    const val CouponNoInvenError = -1083
    //不在使用时间
    const val CouponNotTimeUseErr = -1084
    //订单金额小于优惠券门槛
    const val CouponNotReachThresholdErr = -1085
    //订单已存在
    const val OrderExistError = -1057
    //该用户已存在不能参与
    const val OrderUserExistError = -1058
    //订单sku已存在
    const val OrderSkuExistError = -1059
    //订单时间已过期
    const val OrderTimeError = -1060
    //未知异常
    const val OrderUnknownError = -1056
    //取消了订单
    const val OrderCanceledError = -1055
    //正在退款
    const val OrderRefundingError = -1054
    //已退款
    const val OrderRefundedError = -1053
    //已支付
    const val OrderPaidError = -1052
    //订单金额为0
    const val OrderZeroError = -1051
    //微信相关
    //微信用户未关注
    const val WechatUserNotFollowedError = -2004
    //微信上次访问超时
    const val WechatLastAccessTimeoutError = -2005
    //微信授权code无效
    const val WechatInvalidOauthCodeError = -2003
    //微信未连接
    const val WechatUserNotConnectedError = -2001
    //微信登陆过期
    const val WechatLoginExpiredError = -2002

    /**
     * Starts the WeChat block; the WeChat codes above run from -2001 to -2005.
     */
    const val WechatTemplateMessageTypeUnsupportedError = -2000

    /**
     * Opens the channel block, which runs from -4000 to -4005.
     */
    const val ChannelAddInvalidParent = -4000

    //频道名称重复
    const val ChannelDuplicateName = -4001
    //频道名称为空
    const val ChannelEmptyChannelName = -4002
    //频道创建人未传
    const val ChannelEmptyCreatorInfo = -4003
    //频道 quanlity 非法
    const val ChannelInvalidQuality = -4004
    //external_id 重复
    const val ChannelDuplicateExternalId = -4005

    /**
     * Homework codes run from -5000 to -5004, with -5003 and -5004 declared out of order.
     */
    const val CorrectCommentTemplateExceedsLimit = -5000
    const val CorrectHomeworkQuestionError = -5001
    const val GetQuesionSnapshotError = -5002
    const val GetHomeWorkResultError = -5004;
    const val CreateHomeworkQuestionError = -5003;

    //-6000 商品已下柜,-6001 商品不在售卖时间
    const val GoodsDownShelfErr = -6000
    const val GoodsNotInSellTimeErr = -6001
    const val CourseRepeatPurchaseErr = -6002
    const val GoodsNotExistErr = -6003
    const val GoodsNoUnionSellErr = -6004

    //-7000 课程不存在
    const val CourseNotExistErr = -7000
}
