/*
 * Integer result codes that server responses carry, grouped by domain: coupons, orders, course
 * sign-up, common codes, channels, template messages, homework, activities and backend failures.
 * Success is 0, and every other code is negative except Other (1) and OldNotLoggedIn (16). Each
 * value appears once, so a code maps to exactly one name; new codes must keep that.
 */
package com.bytedance.pony.xspace.network

/**
 * 所有请求结果
 */

const val CouponNotExistError = -1081
const val CouponExpiredError = -1082
const val CouponNoInvenError = -1083
const val CouponNotTimeUseErr = -1084
const val CouponNotReachThresholdErr = -1085

/**
 * Order codes fill -1051 to -1060 without gaps.
 */
const val OrderZeroError = -1051
const val OrderPaidError = -1052
const val OrderRefundedError = -1053
const val OrderRefundingError = -1054
const val OrderCanceledError = -1055
const val OrderUnknownError = -1056
const val OrderExistError = -1057
const val OrderUserExistError = -1058//直播订单已经存在
const val OrderSkuExistError = -1059//已经购买了对应商品
const val OrderTimeError = -1060//超过下单时间


//课程报名错误码
const val GoodsDownShelfErr = -6000
const val GoodsNotInSellTimeErr = -6001
const val CourseRepeatPurchaseErr = -6002
const val GoodsNotExistErr = -6003
const val GoodsNoUnionSellErr = -6004

const val CourseNotExistErr = -7000

/**
 *公用返回码
 */
const val Success = 0
const val Other = 1
const val InternalError = -1
const val RequestInvalid = -2
const val RequestExceedsLimit = -3
const val TooManyRequest = -13
const val NotLoggedIn = -12
/**
 * Positive, unlike NotLoggedIn (-12), so a check against NotLoggedIn alone does not match it.
 */
const val OldNotLoggedIn = 16
const val NotAuthorized = -14
const val NotFound = -11

const val VideoDeviceExceedsLimit = -40

/**
 * 频道相关
 */
const val ChannelDuplicateName = -4001
const val ChannelAddInvalidParent = -4000
const val ChannelEmptyChannelName = -4002
const val ChannelEmptyCreatorInfo = -4003
const val ChannelInvalidQuality = -4004
const val ChannelDuplicateExternalId = -4005
/**
 * 模板消息相关
 */
const val WechatTemplateMessageTypeUnsupportedError = -2000
const val WechatUserNotConnectedError = -2001
const val WechatLoginExpiredError = -2002
const val WechatInvalidOauthCodeError = -2003
const val WechatUserNotFollowedError = -2004
const val WechatLastAccessTimeoutError = -2005

/**
 * 修改模板的错误码
 */
const val CorrectCommentTemplateExceedsLimit = -5000

/**
 * Stands alone, far outside the other ranges.
 */
const val NoFulfillTicket = -11003


/**
 * 作业相关
 */
const val CorrectHomeworkQuestionError = -5001
/**
 * Declared out of numeric order, with -5003 coming before -5002.
 */
const val CreateHomeworkQuestionError = -5003
const val GetQuesionSnapshotError = -5002
const val GetHomeWorkResultError = -5004


const val UgActivityIlegalSqlError = -3000
const val UgActivityNotFoundError = -3001
const val UgActivityInviterLimitedError = -3002


/**
 * 通用后台错误码
 */
const val GetLockFailed = -21 //获取锁失败
const val RpcError = -22 //rpc_err
const val DbError = -23 //mysql err
const val RedisError = -24 //redis err
const val SerializeError = -25 //serialize_err
const val UnserializeError = -26 //UnserializeError
const val EsError = -27 //Es_err
const val HttpError = -28 //Http_err
const val EventbusError = -29 //Eventbus_err
/**
 * -30 is skipped; -31 and -32 follow.
 */
const val SharkRiskFailed = -31

const val TccError = -32
