package com.bytedance.pony.middleware.network

/**
 * The interceptor returns any response with this code unchanged. StatusInfo defaults its code to
 * 0, so a successful body without a status code also counts as success.
 */
const val Success = 0

// 通用校验未通过，表明请求参数未通过合法性校验、不能正常处理。
const val Other = 1

// 内部错误，一般是由于代码内部错误/缺陷造成的，不可主动恢复
const val InternalError = -1

// 输入参数值错误，一般是由于请求方上传请求参数值错误造成的。
const val RequestInvalid = -2

// 请求参数值超过系统设置。
const val RequestExceedsLimit = -3

// 请求的资源不存在。
const val NotFound = -11

// 未登录
const val NotLoggedIn = -12
/**
 * Positive, unlike the other codes; the interceptor treats it like NotLoggedIn and returns the
 * response without a toast or an exception.
 */
const val OldNotLoggedIn = 16

// 没有权限访问，请检查请求权限
const val NotAuthorized = -14

// 请求过于频繁
const val TooManyRequest = -13

// 获取分布式锁失败
const val GetLockFailed = -21

// db相关错误
const val DbError = -23

// 内存redis相关错误
const val RedisError = -24

// rpc错误
const val RpcError = -22

// 数据序列化相关错误
const val SerializeError = -25

// 数据反序列化相关错误
const val UnserializeError = -26

// es相关错误
const val EsError = -27

// http服务错误
const val HttpError = -28

// shark风控校验失败
const val SharkRiskFailed = -31

// eventbus相关错误
const val EventbusError = -29

// TCC接入相关错误
const val TccError = -32

// 音视频设备发流超上限
const val VideoDeviceExceedsLimit = -40

// CreateChannel错误码
// 渠道父id非法
const val ChannelAddInvalidParent = -4000

// 渠道名重复
const val ChannelDuplicateName = -4001

// 渠道名为空
const val ChannelEmptyChannelName = -4002

// 创建者信息为空
const val ChannelEmptyCreatorInfo = -4003

// 不合法的分享质量
const val ChannelInvalidQuality = -4004

// 重复外链
const val ChannelDuplicateExternalId = -4005

// 字数超出限制
const val CorrectCommentTemplateExceedsLimit = -5000

// 获取答题快照的错误
const val GetQuesionSnapshotError = -5002

// 获取批改作答记录的错误
const val CorrectHomeworkQuestionError = -5001

// 创建答案错误
const val CreateHomeworkQuestionError = -5003

/**
 * Codes are compared with ==, so each value must stay unique; -5004 follows the other -500x
 * homework codes.
 */
const val GetHomeWorkResultError = -5004

// 获取工单基础信息错误
const val NoFulfillTicket = -11003

// 商品已下架
const val GoodsDownShelfErr = -6000

// 商品不在售卖时间
const val GoodsNotInSellTimeErr = -6001

// 课程重复购买
const val CourseRepeatPurchaseErr = -6002

// 商品不存在
const val GoodsNotExistErr = -6003

// 商品非联售商品
const val GoodsNoUnionSellErr = -6004

// -1081 优惠券不存在
const val CouponNotExistError = -1081

// -1082 优惠券已过期
const val CouponExpiredError = -1082

// -1083 优惠券无库存
const val CouponNoInvenError = -1083

// -1084 优惠券没到生效时间或者不在该有效期内
const val CouponNotTimeUseErr = -1084

// -1085 优惠券没达到阀值
const val CouponNotReachThresholdErr = -1085

// -1051 0元订单
const val OrderZeroError = -1051

// -1052 订单已支付
const val OrderPaidError = -1052

// -1053 订单已退款
const val OrderRefundedError = -1053

// -1054 订单退款中
const val OrderRefundingError = -1054

// -1055 订单被取消
const val OrderCanceledError = -1055

// -1056 我们没能理解你TAT
const val OrderUnknownError = -1056

// -1057 存在订单
const val OrderExistError = -1057

// -1058 用户存在订单
const val OrderUserExistError = -1058

// -1059 下单商品已存在
const val OrderSkuExistError = -1059

// -1060 售卖时间异常
const val OrderTimeError = -1060

// -2000 模板消息类型不支持
const val WechatTemplateMessageTypeUnsupportedError = -2000

// -2001 用户未关联公众号
const val WechatUserNotConnectedError = -2001

// -2002 公众号oauth登录凭证过期
const val WechatLoginExpiredError = -2002

// -2003 无效的授权码
const val WechatInvalidOauthCodeError = -2003

// -2004 未关注公众号
const val WechatUserNotFollowedError = -2004

// -2005 公众号访问超时
const val WechatLastAccessTimeoutError = -2005

// -3000 活动配置含有敏感关键字
const val UgActivityIlegalSqlError = -3000

// -3002 营销次数使用上限
const val UgActivityInviterLimitedError = -3002

// -3001 营销活动不存在
const val UgActivityNotFoundError = -3001

// -7000 课程不存在
const val CourseNotExistErr = -7000
