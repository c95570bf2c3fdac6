/*
 * Declares the integer status codes a response can carry as top-level compile-time constants,
 * grouped by area in comments, with each value used once across all groups. Because const vals are
 * inlined into the code that reads them, a changed value only takes effect where that code is
 * rebuilt.
 */
package com.bytedance.edu.pony.framework.network

/**
 * Apart from these two and the old not-logged-in code 16, every code here is negative.
 */
const val Success = 0
const val Other = 1

// CommonError
const val InternalError = -1
const val RequestInvalid = -2
const val RequestExceedsLimit = -3
const val NotFound = -11
const val NotLoggedIn = -12
const val TooManyRequest = -13
const val NotAuthorized = -14

const val GetLockFailed = -21

// 旧的未登录错误码
const val OldNotLoggedIn = 16

const val SharkRiskFailed = -31

// tcc 错误
const val TccError = -32

// VideoError
const val VideoDeviceExceedsLimit = -40

// NetworkError
const val RpcError = -22
/**
 * Values are not contiguous per group: -22 and -28 are network codes, while -23 to -27 and -29
 * belong to other groups, so check every group before picking a new value.
 */
const val HttpError = -28

// DbError
const val DbError = -23
const val RedisError = -24

// EsError
const val UnserializeError = -26
/**
 * Declared out of numeric order: -26 comes before -25.
 */
const val SerializeError = -25
const val EsError = -27

// EventbusError
const val EventbusError = -29

// CouponError
const val CouponNotExistError = -1081
const val CouponExpiredError = -1082
const val CouponNoInvenError = -1083
const val CouponNotTimeUseErr = -1084
const val CouponNotReachThresholdErr = -1085

// 下单失败的错误
const val OrderZeroError = -1051
/**
 * Order codes run from -1051 to -1060, numerically above the coupon codes -1081 to -1085 though
 * declared after them.
 */
const val OrderPaidError = -1052
const val OrderRefundedError = -1053
const val OrderRefundingError = -1054
const val OrderCanceledError = -1055
const val OrderUnknownError = -1056
const val OrderExistError = -1057
const val OrderUserExistError = -1058
const val OrderSkuExistError = -1059
const val OrderTimeError = -1060

// 微信错误
const val WechatTemplateMessageTypeUnsupportedError = -2000
/**
 * The WeChat codes run from -2000 to -2005, and the later groups also count down from a round base
 * in steps of one.
 */
const val WechatUserNotConnectedError = -2001
const val WechatLoginExpiredError = -2002
const val WechatInvalidOauthCodeError = -2003
const val WechatUserNotFollowedError = -2004
const val WechatLastAccessTimeoutError = -2005

// 活动
const val UgActivityIlegalSqlError = -3000
const val UgActivityNotFoundError = -3001
const val UgActivityInviterLimitedError = -3002

// 频道错误
const val ChannelAddInvalidParent = -4000
const val ChannelDuplicateName = -4001
const val ChannelEmptyChannelName = -4002
const val ChannelEmptyCreatorInfo = -4003
const val ChannelInvalidQuality = -4004
const val ChannelDuplicateExternalId = -4005

// Course
// 课程已下架
const val GoodsDownShelfErr = -6000
// 商品不在售卖期间
const val GoodsNotInSellTimeErr = -6001
// 商品已购买
const val CourseRepeatPurchaseErr = -6002
// 商品不存在
const val GoodsNotExistErr = -6003
// 商品配置不可联售
const val GoodsNoUnionSellErr = -6004

// Chapter
// 课程不存在
const val CourseNotExistErr = -7000


// CorrectHomework
//评语模板超过上限
const val CorrectCommentTemplateExceedsLimit = -5000
//关联题目已删除
const val CorrectHomeworkQuestionError = -5001
//获取题目快照失败
const val GetQuesionSnapshotError = -5002
//创建本地作业失败
const val CreateHomeworkQuestionError = -5003
//获取作业结果失败
const val GetHomeWorkResultError = -5004

//无票观看
const val NoFulfillTicket = -11003
