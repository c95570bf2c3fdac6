/*
 * Declares the app's HTTP endpoints as a Retrofit-style interface in which each suspend method
 * maps one verb and relative path to a typed response. @Query arguments go into the URL and @Body
 * objects travel as the request body. Every method also takes an extraInfo argument that defaults
 * to a new PonyRequestContext per call, so callers normally leave it out. Callers get the
 * implementation through the companion's lazily created api instance and must call methods from a
 * coroutine. Under Retrofit's rules a failed call is thrown as an exception rather than returned,
 * so callers need their own error handling.
 */
package com.bytedance.pony.xspace.network.rpc

import com.bytedance.pony.xspace.network.PonyRequestContext
import com.bytedance.pony.xspace.network.rpc.student.AddOneMoreLessonRequest
import com.bytedance.pony.xspace.network.rpc.student.AddOneMoreLessonResponse
import com.bytedance.pony.xspace.network.rpc.student.AddressCreateRequest
import com.bytedance.pony.xspace.network.rpc.student.AddressCreateResponse
import com.bytedance.pony.xspace.network.rpc.student.AddressListResponse
import com.bytedance.pony.xspace.network.rpc.student.AdjustLessonTypePreferRequest
import com.bytedance.pony.xspace.network.rpc.student.AdjustLessonTypePreferResponse
import com.bytedance.pony.xspace.network.rpc.student.AdjustStudentLessonRequest
import com.bytedance.pony.xspace.network.rpc.student.AdjustStudentLessonResponse
import com.bytedance.pony.xspace.network.rpc.student.AdjustStudentPlanRequest
import com.bytedance.pony.xspace.network.rpc.student.AdjustStudentPlanResponse
import com.bytedance.pony.xspace.network.rpc.student.AiPracticeResultResponse
import com.bytedance.pony.xspace.network.rpc.student.ApplePhysicalStoreResponse
import com.bytedance.pony.xspace.network.rpc.student.AppleTabSelectionResponse
import com.bytedance.pony.xspace.network.rpc.student.BindLessonRequest
import com.bytedance.pony.xspace.network.rpc.student.BindLessonResponse
import com.bytedance.pony.xspace.network.rpc.student.ChangeContentOfTagRequest
import com.bytedance.pony.xspace.network.rpc.student.ChangeContentOfTagResponse
import com.bytedance.pony.xspace.network.rpc.student.ChangeTagsOfCollectionRequest
import com.bytedance.pony.xspace.network.rpc.student.ChangeTagsOfCollectionResponse
import com.bytedance.pony.xspace.network.rpc.student.ChooseSliceAdjustmentRequest
import com.bytedance.pony.xspace.network.rpc.student.ChooseSliceAdjustmentResponse
import com.bytedance.pony.xspace.network.rpc.student.CoinCenterDetailResponse
import com.bytedance.pony.xspace.network.rpc.student.CoinCenterEnterResponse
import com.bytedance.pony.xspace.network.rpc.student.CoinCenterReceiveRequest
import com.bytedance.pony.xspace.network.rpc.student.CoinCenterReceiveResponse
import com.bytedance.pony.xspace.network.rpc.student.ComponentReportRequest
import com.bytedance.pony.xspace.network.rpc.student.ComponentReportResponse
import com.bytedance.pony.xspace.network.rpc.student.ComponentReportV2Request
import com.bytedance.pony.xspace.network.rpc.student.ComponentReportV2Response
import com.bytedance.pony.xspace.network.rpc.student.ComponentScreenshotUpdateRequest
import com.bytedance.pony.xspace.network.rpc.student.ComponentScreenshotUpdateResponse
import com.bytedance.pony.xspace.network.rpc.student.ComponentScreenshotUpdateV2Request
import com.bytedance.pony.xspace.network.rpc.student.ComponentScreenshotUpdateV2Response
import com.bytedance.pony.xspace.network.rpc.student.ConfigResponse
import com.bytedance.pony.xspace.network.rpc.student.ConfirmLessonTypePreferRequest
import com.bytedance.pony.xspace.network.rpc.student.ConfirmLessonTypePreferResponse
import com.bytedance.pony.xspace.network.rpc.student.ConfirmLessonsRequest
import com.bytedance.pony.xspace.network.rpc.student.ConfirmLessonsResponse
import com.bytedance.pony.xspace.network.rpc.student.CouponListResponse
import com.bytedance.pony.xspace.network.rpc.student.CreateAddressRequest
import com.bytedance.pony.xspace.network.rpc.student.CreateAddressResponse
import com.bytedance.pony.xspace.network.rpc.student.CreateCoinOrderRequest
import com.bytedance.pony.xspace.network.rpc.student.CreateCoinOrderResponse
import com.bytedance.pony.xspace.network.rpc.student.CreateCollectionRequest
import com.bytedance.pony.xspace.network.rpc.student.CreateCollectionResponse
import com.bytedance.pony.xspace.network.rpc.student.CreateCollectionV2Request
import com.bytedance.pony.xspace.network.rpc.student.CreateCollectionV2Response
import com.bytedance.pony.xspace.network.rpc.student.CreateQaTaskFeedbackRequest
import com.bytedance.pony.xspace.network.rpc.student.CreateQaTaskFeedbackResponse
import com.bytedance.pony.xspace.network.rpc.student.CreateQaTaskQuestionRequest
import com.bytedance.pony.xspace.network.rpc.student.CreateQaTaskQuestionResponse
import com.bytedance.pony.xspace.network.rpc.student.CreateQaTaskRequest
import com.bytedance.pony.xspace.network.rpc.student.CreateQaTaskResponse
import com.bytedance.pony.xspace.network.rpc.student.CreateStudentBehaviorDataRequest
import com.bytedance.pony.xspace.network.rpc.student.CreateStudentBehaviorDataResponse
import com.bytedance.pony.xspace.network.rpc.student.CreateStudentBehaviorDataV2Request
import com.bytedance.pony.xspace.network.rpc.student.CreateStudentBehaviorDataV2Response
import com.bytedance.pony.xspace.network.rpc.student.CreateStudentLessonBugRequest
import com.bytedance.pony.xspace.network.rpc.student.CreateStudentLessonBugResponse
import com.bytedance.pony.xspace.network.rpc.student.CreateStudentLessonBugV2Request
import com.bytedance.pony.xspace.network.rpc.student.CreateStudentLessonBugV2Response
import com.bytedance.pony.xspace.network.rpc.student.CreateStudentLessonFeedbackRequest
import com.bytedance.pony.xspace.network.rpc.student.CreateStudentLessonFeedbackResponse
import com.bytedance.pony.xspace.network.rpc.student.CreateStudentSatisfactionDataRequest
import com.bytedance.pony.xspace.network.rpc.student.CreateStudentSatisfactionDataResponse
import com.bytedance.pony.xspace.network.rpc.student.CreateTagRequest
import com.bytedance.pony.xspace.network.rpc.student.CreateTagResponse
import com.bytedance.pony.xspace.network.rpc.student.DeleteAddressRequest
import com.bytedance.pony.xspace.network.rpc.student.DeleteAddressResponse
import com.bytedance.pony.xspace.network.rpc.student.DeleteCollectionRequest
import com.bytedance.pony.xspace.network.rpc.student.DeleteCollectionResponse
import com.bytedance.pony.xspace.network.rpc.student.DeleteTagRequest
import com.bytedance.pony.xspace.network.rpc.student.DeleteTagResponse
import com.bytedance.pony.xspace.network.rpc.student.DiagnosisSkipResponse
import com.bytedance.pony.xspace.network.rpc.student.FinishSliceAndEnterNextSliceRequest
import com.bytedance.pony.xspace.network.rpc.student.FinishSliceAndEnterNextSliceResponse
import com.bytedance.pony.xspace.network.rpc.student.GenerateLessonScheduleManualRequest
import com.bytedance.pony.xspace.network.rpc.student.GenerateLessonScheduleManualResponse
import com.bytedance.pony.xspace.network.rpc.student.GenerateUserPlanRequest
import com.bytedance.pony.xspace.network.rpc.student.GenerateUserPlanResponse
import com.bytedance.pony.xspace.network.rpc.student.GetAddressAreaListResponse
import com.bytedance.pony.xspace.network.rpc.student.GetAddressListResponse
import com.bytedance.pony.xspace.network.rpc.student.GetAllChapterDetailResponse
import com.bytedance.pony.xspace.network.rpc.student.GetChapterDetailResponse
import com.bytedance.pony.xspace.network.rpc.student.GetChapterListResponse
import com.bytedance.pony.xspace.network.rpc.student.GetCoinGoodDetailResponse
import com.bytedance.pony.xspace.network.rpc.student.GetCoinGoodListResponse
import com.bytedance.pony.xspace.network.rpc.student.GetCoinOrderDetailResponse
import com.bytedance.pony.xspace.network.rpc.student.GetCoinOrderListResponse
import com.bytedance.pony.xspace.network.rpc.student.GetCourseOutlineResponse
import com.bytedance.pony.xspace.network.rpc.student.GetFulfillRecordResponse
import com.bytedance.pony.xspace.network.rpc.student.GetGradeUserPlanListResponse
import com.bytedance.pony.xspace.network.rpc.student.GetImageXUploadTokenResponse
import com.bytedance.pony.xspace.network.rpc.student.GetLessonPreReviewDetailResponse
import com.bytedance.pony.xspace.network.rpc.student.GetLessonTypePreferConfigRequest
import com.bytedance.pony.xspace.network.rpc.student.GetLessonTypePreferConfigResponse
import com.bytedance.pony.xspace.network.rpc.student.GetOneMoreLessonRequest
import com.bytedance.pony.xspace.network.rpc.student.GetOneMoreLessonResponse
import com.bytedance.pony.xspace.network.rpc.student.GetPastLessonResponse
import com.bytedance.pony.xspace.network.rpc.student.GetPlanChangeLessonResponse
import com.bytedance.pony.xspace.network.rpc.student.GetPreApplyStatusResponse
import com.bytedance.pony.xspace.network.rpc.student.GetPreTestReportResponse
import com.bytedance.pony.xspace.network.rpc.student.GetQaTaskDetailResponse
import com.bytedance.pony.xspace.network.rpc.student.GetReomNumPerCycleRequest
import com.bytedance.pony.xspace.network.rpc.student.GetReomNumPerCycleResponse
import com.bytedance.pony.xspace.network.rpc.student.GetSliceAdjustmentResponse
import com.bytedance.pony.xspace.network.rpc.student.GetStudentCollectionsRequest
import com.bytedance.pony.xspace.network.rpc.student.GetStudentCollectionsResponse
import com.bytedance.pony.xspace.network.rpc.student.GetStudentHomeworkQuestionResponse
import com.bytedance.pony.xspace.network.rpc.student.GetStudentHomeworkResultResponse
import com.bytedance.pony.xspace.network.rpc.student.GetStudentLessonAnalysisBriefResponse
import com.bytedance.pony.xspace.network.rpc.student.GetStudentLessonAnalysisDiagnosisResponse
import com.bytedance.pony.xspace.network.rpc.student.GetStudentLessonAnalysisResponse
import com.bytedance.pony.xspace.network.rpc.student.GetStudentLessonDiagnosisReportResponse
import com.bytedance.pony.xspace.network.rpc.student.GetStudentSatisfactionInfoResponse
import com.bytedance.pony.xspace.network.rpc.student.GetStudyPlanConfigResponse
import com.bytedance.pony.xspace.network.rpc.student.GetStudyPlanDetailResponse
import com.bytedance.pony.xspace.network.rpc.student.GetStudyTabLessonDetailResponse
import com.bytedance.pony.xspace.network.rpc.student.GetStudyTabResponse
import com.bytedance.pony.xspace.network.rpc.student.GetTabResourceResponse
import com.bytedance.pony.xspace.network.rpc.student.GetTagListResponse
import com.bytedance.pony.xspace.network.rpc.student.GetTeacherStickerResponse
import com.bytedance.pony.xspace.network.rpc.student.GetUserCoinRecordsResponse
import com.bytedance.pony.xspace.network.rpc.student.GetUserInfoRequest
import com.bytedance.pony.xspace.network.rpc.student.GetUserInfoResponse
import com.bytedance.pony.xspace.network.rpc.student.GetUserLatestStartDateRequest
import com.bytedance.pony.xspace.network.rpc.student.GetUserLatestStartDateResponse
import com.bytedance.pony.xspace.network.rpc.student.GetUserPlanOverviewResponse
import com.bytedance.pony.xspace.network.rpc.student.GetUserPlanResponse
import com.bytedance.pony.xspace.network.rpc.student.GetUserTicketResponse
import com.bytedance.pony.xspace.network.rpc.student.GetWebPlayerSdkResponse
import com.bytedance.pony.xspace.network.rpc.student.HomePageResponse
import com.bytedance.pony.xspace.network.rpc.student.InitBeforeLaunchPlayerRequest
import com.bytedance.pony.xspace.network.rpc.student.InitBeforeLaunchPlayerResponse
import com.bytedance.pony.xspace.network.rpc.student.InteractionResultGetResponse
import com.bytedance.pony.xspace.network.rpc.student.InteractionResultGetV2Response
import com.bytedance.pony.xspace.network.rpc.student.IsLessonScheduleGeneratedResponse
import com.bytedance.pony.xspace.network.rpc.student.LessonDetailPackResponse
import com.bytedance.pony.xspace.network.rpc.student.LessonDetailResponse
import com.bytedance.pony.xspace.network.rpc.student.LessonMapResponse
import com.bytedance.pony.xspace.network.rpc.student.LessonMapV2Response
import com.bytedance.pony.xspace.network.rpc.student.LessonMapV3Response
import com.bytedance.pony.xspace.network.rpc.student.LessonVideoPlayerResponse
import com.bytedance.pony.xspace.network.rpc.student.MGenerateUserPlanRequest
import com.bytedance.pony.xspace.network.rpc.student.MGenerateUserPlanResponse
import com.bytedance.pony.xspace.network.rpc.student.MGetOneMoreLessonRequest
import com.bytedance.pony.xspace.network.rpc.student.MGetOneMoreLessonResponse
import com.bytedance.pony.xspace.network.rpc.student.MGetQuestionSnapshotsV2Request
import com.bytedance.pony.xspace.network.rpc.student.MGetQuestionSnapshotsV2Response
import com.bytedance.pony.xspace.network.rpc.student.MGetQuestionsRequest
import com.bytedance.pony.xspace.network.rpc.student.MGetQuestionsResponse
import com.bytedance.pony.xspace.network.rpc.student.MGetUserPlanOverviewRequest
import com.bytedance.pony.xspace.network.rpc.student.MGetUserPlanOverviewResponse
import com.bytedance.pony.xspace.network.rpc.student.MStudyPlanEnterReportRequest
import com.bytedance.pony.xspace.network.rpc.student.MStudyPlanEnterReportResponse
import com.bytedance.pony.xspace.network.rpc.student.MUserPlanConfirmRequest
import com.bytedance.pony.xspace.network.rpc.student.MUserPlanConfirmResponse
import com.bytedance.pony.xspace.network.rpc.student.MUserPlanSignRequest
import com.bytedance.pony.xspace.network.rpc.student.MUserPlanSignResponse
import com.bytedance.pony.xspace.network.rpc.student.ModifyAddressRequest
import com.bytedance.pony.xspace.network.rpc.student.ModifyAddressResponse
import com.bytedance.pony.xspace.network.rpc.student.MyTabResponse
import com.bytedance.pony.xspace.network.rpc.student.MyTabV2Response
import com.bytedance.pony.xspace.network.rpc.student.NextSliceGetResponse
import com.bytedance.pony.xspace.network.rpc.student.OrderCancelRequest
import com.bytedance.pony.xspace.network.rpc.student.OrderCancelResponse
import com.bytedance.pony.xspace.network.rpc.student.OrderCheckoutRequest
import com.bytedance.pony.xspace.network.rpc.student.OrderCheckoutResponse
import com.bytedance.pony.xspace.network.rpc.student.OrderCreateRequest
import com.bytedance.pony.xspace.network.rpc.student.OrderCreateResponse
import com.bytedance.pony.xspace.network.rpc.student.OrderDetailResponse
import com.bytedance.pony.xspace.network.rpc.student.OrderListResponse
import com.bytedance.pony.xspace.network.rpc.student.OrderPaymentResponse
import com.bytedance.pony.xspace.network.rpc.student.OrderStatusResponse
import com.bytedance.pony.xspace.network.rpc.student.PreApplyRequest
import com.bytedance.pony.xspace.network.rpc.student.PreApplyResponse
import com.bytedance.pony.xspace.network.rpc.student.PreviewLessonRequest
import com.bytedance.pony.xspace.network.rpc.student.PreviewLessonResponse
import com.bytedance.pony.xspace.network.rpc.student.QaTaskCreatePageResponse
import com.bytedance.pony.xspace.network.rpc.student.QaTaskListResponse
import com.bytedance.pony.xspace.network.rpc.student.QaTaskVideoListResponse
import com.bytedance.pony.xspace.network.rpc.student.SaveStudentUnderstandingRequest
import com.bytedance.pony.xspace.network.rpc.student.SaveStudentUnderstandingResponse
import com.bytedance.pony.xspace.network.rpc.student.SaveStudentUnderstandingV2Request
import com.bytedance.pony.xspace.network.rpc.student.SaveStudentUnderstandingV2Response
import com.bytedance.pony.xspace.network.rpc.student.SkuDetailResponse
import com.bytedance.pony.xspace.network.rpc.student.SliceReportRequest
import com.bytedance.pony.xspace.network.rpc.student.SliceReportResponse
import com.bytedance.pony.xspace.network.rpc.student.StudentHomeworkSubmitRequest
import com.bytedance.pony.xspace.network.rpc.student.StudentHomeworkSubmitResponse
import com.bytedance.pony.xspace.network.rpc.student.StudentLessonBreakpointCreateRequest
import com.bytedance.pony.xspace.network.rpc.student.StudentLessonBreakpointCreateResponse
import com.bytedance.pony.xspace.network.rpc.student.StudentLessonBreakpointCreateV2Request
import com.bytedance.pony.xspace.network.rpc.student.StudentLessonBreakpointCreateV2Response
import com.bytedance.pony.xspace.network.rpc.student.StudentLessonBreakpointGetResponse
import com.bytedance.pony.xspace.network.rpc.student.StudentLessonBreakpointGetV2Response
import com.bytedance.pony.xspace.network.rpc.student.StudentLessonResetResponse
import com.bytedance.pony.xspace.network.rpc.student.StudyPlanEnterReportRequest
import com.bytedance.pony.xspace.network.rpc.student.StudyPlanEnterReportResponse
import com.bytedance.pony.xspace.network.rpc.student.SuitDetailResponse
import com.bytedance.pony.xspace.network.rpc.student.SyncStudentLessonRequest
import com.bytedance.pony.xspace.network.rpc.student.SyncStudentLessonResponse
import com.bytedance.pony.xspace.network.rpc.student.TabConfigResponse
import com.bytedance.pony.xspace.network.rpc.student.TabSelectionResponse
import com.bytedance.pony.xspace.network.rpc.student.TabSubjectResponse
import com.bytedance.pony.xspace.network.rpc.student.TeacherListResponse
import com.bytedance.pony.xspace.network.rpc.student.UnionSellResponse
import com.bytedance.pony.xspace.network.rpc.student.UpdateUserInfoRequest
import com.bytedance.pony.xspace.network.rpc.student.UpdateUserInfoResponse
import com.bytedance.pony.xspace.network.rpc.student.UploadStudyDataRequest
import com.bytedance.pony.xspace.network.rpc.student.UploadStudyDataResponse
import com.bytedance.pony.xspace.network.rpc.student.UserPlanConfirmRequest
import com.bytedance.pony.xspace.network.rpc.student.UserPlanConfirmResponse
import com.bytedance.pony.xspace.network.rpc.student.UserPlanSignRequest
import com.bytedance.pony.xspace.network.rpc.student.UserPlanSignResponse
import com.bytedance.pony.xspace.network.rpc.student.VideoBehaviorReportRequest
import com.bytedance.pony.xspace.network.rpc.student.VideoBehaviorReportResponse
import com.bytedance.pony.xspace.network.rpc.student.VideoGenerateSignSts2Response
import com.bytedance.pony.xspace.network.rpc.student.VideoListRequest
import com.bytedance.pony.xspace.network.rpc.student.VideoListResponse
import com.bytedance.pony.xspace.network.rpc.student.VideoListV2Request
import com.bytedance.pony.xspace.network.rpc.student.VideoListV2Response
import com.bytedance.pony.xspace.network.rpc.student.VisitorVirtualPhoneResponse
import com.bytedance.retrofit2.http.Body
import com.bytedance.retrofit2.http.ExtraInfo
import com.bytedance.retrofit2.http.GET
import com.bytedance.retrofit2.http.POST
import com.bytedance.retrofit2.http.Query

interface IRpcNetAPI {
    /**
     * 【课程】获取课程详情（结构、模块）
     */
    @GET("v1/lesson/lesson_struct/detail")
    suspend fun lessonDetail(
        @Query("course_id") courseId: Long,
        @Query("lesson_id") lessonId: Long,
        @ExtraInfo extraInfo: Any = PonyRequestContext()
    ): LessonDetailResponse

    /**
     * [新账号]同步学习课程数据
     */
    @POST("v2/student/sycn/school/lesson")
    suspend fun syncStudentLesson(
        @Body body: SyncStudentLessonRequest,
        @ExtraInfo extraInfo: Any = PonyRequestContext()
    ): SyncStudentLessonResponse

    /**
     * [新账号]设置学习课程冲突选择
     */
    @POST("v2/student/confirm/school/lesson")
    suspend fun confirmLessons(
        @Body body: ConfirmLessonsRequest,
        @ExtraInfo extraInfo: Any = PonyRequestContext()
    ): ConfirmLessonsResponse

    /**
     * Sends the adjustment in the request body. It shares the lessontype/prefer path segment with
     * the confirm call and the config call that follow.
     */
    @POST("v2/student/adjust/lessontype/prefer")
    suspend fun adjustLessonTypePrefer(
        @Body body: AdjustLessonTypePreferRequest,
        @ExtraInfo extraInfo: Any = PonyRequestContext()
    ): AdjustLessonTypePreferResponse

    /**
     * The confirm counterpart of adjustLessonTypePrefer. The two differ only in path verb and in
     * request and response types, so a change to one payload shape does not carry over to the
     * other.
     */
    @POST("v2/student/confirm/lessontype/prefer")
    suspend fun confirmLessonTypePrefer(
        @Body body: ConfirmLessonTypePreferRequest,
        @ExtraInfo extraInfo: Any = PonyRequestContext()
    ): ConfirmLessonTypePreferResponse

    @POST("v2/student/get/lessontype/prefer/config")
    suspend fun getLessonTypePreferConfig(
        @Body body: GetLessonTypePreferConfigRequest,
        @ExtraInfo extraInfo: Any = PonyRequestContext()
    ): GetLessonTypePreferConfigResponse

    /** 动态配置 */
    @GET("v1/config")
    suspend fun config(@ExtraInfo extraInfo: Any = PonyRequestContext()): ConfigResponse

    /**
     * 视频进度上报接口
     */
    @POST("v1/lesson/video/list")
    suspend fun videoList(@Body body: VideoListRequest, @ExtraInfo extraInfo: Any = PonyRequestContext()): VideoListResponse

    /**
     * 视频进度上报接口V2
     */
    @POST("v2/lesson/video/list")
    suspend fun videoListV2(@Body body: VideoListV2Request, @ExtraInfo extraInfo: Any = PonyRequestContext()): VideoListV2Response

    /**
     * 课程大纲
     */
    @GET("v1/lesson/course/outline")
    suspend fun getCourseOutline(
        @Query("course_id") courseId: Long? = null,
        @ExtraInfo extraInfo: Any = PonyRequestContext()
    ): GetCourseOutlineResponse

    /**
     * course_id is required here, unlike getCourseOutline above, where it defaults to null and may
     * be left out.
     */
    @GET("v1/lesson/course/chapter/list")
    suspend fun getChapterList(
        @Query("course_id") courseId: Long,
        @ExtraInfo extraInfo: Any = PonyRequestContext()
    ): GetChapterListResponse

    /**
     * Takes two required ids and two optional ones. With courseId = 7, chapterId = 3 and the
     * defaults, only course_id=7&chapter_id=3 is sent; passing needHistory = true adds
     * need_history=true.
     */
    @GET("v1/lesson/course/chapter/detail")
    suspend fun getChapterDetail(
        @Query("course_id") courseId: Long,
        @Query("chapter_id") chapterId: Long,
        @Query("lesson_id") lessonId: Long? = null,
        @Query("need_history") needHistory: Boolean? = null,
        @ExtraInfo extraInfo: Any = PonyRequestContext()
    ): GetChapterDetailResponse

    /**
     * The v2 path is addressed by course_id alone, while getChapterDetail on v1 also needs a
     * chapter_id.
     */
    @GET("v2/lesson/course/all_chapter/detail")
    suspend fun getAllChapterDetail(
        @Query("course_id") courseId: Long,
        @ExtraInfo extraInfo: Any = PonyRequestContext()
    ): GetAllChapterDetailResponse

    /**
     * module_id is required next to the course and lesson ids. collection_id is optional and is
     * left out of the URL when null.
     */
    @GET("v1/lesson/detail/pack")
    suspend fun lessonDetailPack(
        @Query("course_id") courseId: Long,
        @Query("lesson_id") lessonId: Long,
        @Query("module_id") moduleId: Long,
        @Query("collection_id") collectionId: Long? = null,
        @ExtraInfo extraInfo: Any = PonyRequestContext()
    ): LessonDetailPackResponse

    /**
     * current_used_time is a non-null Int, so callers must always supply it, even as 0.
     * module_index is omitted when null, so null and 0 give different requests.
     */
    @GET("v1/lesson/map/detail")
    suspend fun lessonMap(
        @Query("course_id") courseId: Long,
        @Query("lesson_id") lessonId: Long,
        @Query("current_used_time") currentUsedTime: Int,
        @Query("module_index") moduleIndex: Int? = null,
        @ExtraInfo extraInfo: Any = PonyRequestContext()
    ): LessonMapResponse

    /**
     * Has the same parameters, in the same order, as lessonMap but a different path and
     * LessonMapV2Response. Switching a caller between the two changes the response model it must
     * handle.
     */
    @GET("v1/lesson/map/detail_V2")
    suspend fun lessonMapV2(
        @Query("course_id") courseId: Long,
        @Query("lesson_id") lessonId: Long,
        @Query("current_used_time") currentUsedTime: Int,
        @Query("module_index") moduleIndex: Int? = null,
        @ExtraInfo extraInfo: Any = PonyRequestContext()
    ): LessonMapV2Response

    /**
     * The v2 map path needs only lesson_id. It drops the course_id, current_used_time and
     * module_index that lessonMap and lessonMapV2 send.
     */
    @GET("v2/lesson/map/detail")
    suspend fun lessonMapV3(
        @Query("lesson_id") lessonId: Long,
        @ExtraInfo extraInfo: Any = PonyRequestContext()
    ): LessonMapV3Response

    // get the question for student
    @POST("v1/question/mget")
    suspend fun mGetQuestions(
        @Body body: MGetQuestionsRequest,
        @ExtraInfo extraInfo: Any = PonyRequestContext()
    ): MGetQuestionsResponse

    /**
     * A batch fetch driven by the request body on the v2 snapshot path. It returns
     * MGetQuestionSnapshotsV2Response, so it cannot stand in for mGetQuestions.
     */
    @POST("v2/question/snapshot/mget")
    suspend fun mGetQuestionSnapshotsV2(
        @Body body: MGetQuestionSnapshotsV2Request,
        @ExtraInfo extraInfo: Any = PonyRequestContext()
    ):MGetQuestionSnapshotsV2Response

    /**
     * All three ids are non-null, so there is no form of this call without slice_id. Compare
     * finishSliceAndEnterNextSlice, which posts a body to v2/lesson/slice/report instead of using
     * a GET.
     */
    @GET("v1/lesson/next_slice/detail")
    suspend fun nextSliceGet(
        @Query("course_id") courseId: Long,
        @Query("lesson_id") lessonId: Long,
        @Query("slice_id") sliceId: Long,
        @ExtraInfo extraInfo: Any = PonyRequestContext()
    ): NextSliceGetResponse

    /**
     * Posts to the v1 slice report path. The v2 form of the same path is reached through
     * finishSliceAndEnterNextSlice, which has its own request and response types.
     */
    @POST("v1/lesson/slice/report")
    suspend fun sliceReport(
        @Body body: SliceReportRequest,
        @ExtraInfo extraInfo: Any = PonyRequestContext()
    ): SliceReportResponse

    /**
     * lesson_group_id is optional here but required in studentLessonReset. Passing null leaves it
     * out of the URL entirely.
     */
    @GET("v1/homework/get_student_homework_question")
    suspend fun getStudentHomeworkQuestion(
        @Query("course_id") courseId: Long,
        @Query("lesson_id") lessonId: Long,
        @Query("lesson_group_id") lessonGroupId: Long? = null,
        @ExtraInfo extraInfo: Any = PonyRequestContext()
    ): GetStudentHomeworkQuestionResponse

    /**
     * Needs only a non-null homework_id. The course and lesson ids that getStudentHomeworkQuestion
     * takes are not sent here.
     */
    @GET("v1/homework/get_student_homework_result")
    suspend fun getStudentHomeworkResult(
        @Query("homework_id") homeworkId: Long,
        @ExtraInfo extraInfo: Any = PonyRequestContext()
    ): GetStudentHomeworkResultResponse

    /**
     * The submission goes in the request body rather than in the query string, so answer payloads
     * are not limited by URL length.
     */
    @POST("v1/homework/student_homework_submit")
    suspend fun studentHomeworkSubmit(
        @Body body: StudentHomeworkSubmitRequest,
        @ExtraInfo extraInfo: Any = PonyRequestContext()
    ): StudentHomeworkSubmitResponse

    /**
     * lesson_id and satisfaction_kind are required. container_id is optional and dropped when
     * null, so lessonId = 4, satisfactionKind = 2 sends lesson_id=4&satisfaction_kind=2.
     */
    @GET("v1/lesson/satisfaction_info/get")
    suspend fun getStudentSatisfactionInfo(
        @Query("lesson_id") lessonId: Long,
        @Query("satisfaction_kind") satisfactionKind: Int,
        @Query("container_id") containerId:Long? = null,
        @ExtraInfo extraInfo: Any = PonyRequestContext()
    ): GetStudentSatisfactionInfoResponse

    /**
     * A create call with no query parameters; everything it sends comes from
     * CreateStudentSatisfactionDataRequest.
     */
    @POST("v1/lesson/satisfaction/create")
    suspend fun createStudentSatisfactionData(
        @Body body: CreateStudentSatisfactionDataRequest,
        @ExtraInfo extraInfo: Any = PonyRequestContext()
    ): CreateStudentSatisfactionDataResponse

    /**
     * The v1 bug report. The v2 variant below uses the v2 path and its own request type, so the
     * payloads are not interchangeable.
     */
    @POST("v1/lesson/bug/create")
    suspend fun createStudentLessonBug(
        @Body body: CreateStudentLessonBugRequest,
        @ExtraInfo extraInfo: Any = PonyRequestContext()
    ): CreateStudentLessonBugResponse

    /**
     * The v2 counterpart of createStudentLessonBug, posting CreateStudentLessonBugV2Request to the
     * v2 path.
     */
    @POST("v2/lesson/bug/create")
    suspend fun createStudentLessonBugV2(
        @Body body: CreateStudentLessonBugV2Request,
        @ExtraInfo extraInfo: Any = PonyRequestContext()
    ): CreateStudentLessonBugV2Response

    /**
     * Posts feedback as a body and returns CreateStudentLessonFeedbackResponse; there are no query
     * parameters.
     */
    @POST("v1/lesson/feedback/create")
    suspend fun createStudentLessonFeedback(
        @Body body: CreateStudentLessonFeedbackRequest,
        @ExtraInfo extraInfo: Any = PonyRequestContext()
    ): CreateStudentLessonFeedbackResponse

    /**
     * Pages by a String cursor and a count, both nullable. A call with no arguments sends no query
     * string, and cursor = "abc", count = 20 sends cursor=abc&count=20.
     */
    @GET("v1/fulfill/records")
    suspend fun getFulfillRecord(
        @Query("cursor") cursor:String? = null,
        @Query("count") count:Int? = null,
        @ExtraInfo extraInfo: Any = PonyRequestContext()
    ): GetFulfillRecordResponse

    /**
     * The v1 understanding save, paired with the v2 path below, which takes a different request
     * type.
     */
    @POST("v1/lesson/question/understanding/create")
    suspend fun saveStudentUnderstanding(
        @Body body: SaveStudentUnderstandingRequest,
        @ExtraInfo extraInfo: Any = PonyRequestContext()
    ): SaveStudentUnderstandingResponse

    /**
     * The v2 form of saveStudentUnderstanding, sent to v2/lesson/question/understanding/create.
     */
    @POST("v2/lesson/question/understanding/create")
    suspend fun saveStudentUnderstandingV2(
        @Body body: SaveStudentUnderstandingV2Request,
        @ExtraInfo extraInfo: Any = PonyRequestContext()
    ): SaveStudentUnderstandingV2Response

    /**
     * Posts behavior data to the v1 path. createStudentBehaviorDataV2 targets the same resource
     * under v2 with its own types.
     */
    @POST("v1/lesson/behavior_data")
    suspend fun createStudentBehaviorData(
        @Body body: CreateStudentBehaviorDataRequest,
        @ExtraInfo extraInfo: Any = PonyRequestContext()
    ): CreateStudentBehaviorDataResponse

    /**
     * The v2 behavior data upload, with the body as its only input.
     */
    @POST("v2/lesson/behavior_data")
    suspend fun createStudentBehaviorDataV2(
        @Body body: CreateStudentBehaviorDataV2Request,
        @ExtraInfo extraInfo: Any = PonyRequestContext()
    ): CreateStudentBehaviorDataV2Response

    /**
     * teacher_id is required and is the only query parameter.
     */
    @GET("v1/homework/get_teacher_sticker")
    suspend fun getTeacherSticker(
        @Query("teacher_id") teacherId:Long,
        @ExtraInfo extraInfo: Any = PonyRequestContext()
    ): GetTeacherStickerResponse

    /**
     * All three ids are required here, including lesson_group_id, which several other lesson calls
     * treat as optional.
     */
    @GET("v1/lesson/students/learns/reset")
    suspend fun studentLessonReset(
        @Query("lesson_id") lessonId:Long,
        @Query("course_id") courseId:Long,
        @Query("lesson_group_id") lessonGroupId:Long,
        @ExtraInfo extraInfo: Any = PonyRequestContext()
    ):StudentLessonResetResponse

    /**
     * Takes no parameters other than extraInfo, so the request is a plain GET of v1/home.
     */
    @GET("v1/home")
    suspend fun homePage(
        @ExtraInfo extraInfo: Any = PonyRequestContext()
    ):HomePageResponse

    /**
     * resource_code is an optional String. When it is null, the path is requested with no query
     * string.
     */
    @GET("v1/get_tab_resource")
    suspend fun getTabResource(
        @Query("resource_code") resourceCode: String? = null,
        @ExtraInfo extraInfo: Any = PonyRequestContext()
    ):GetTabResourceResponse

    /**
     * Keyed only by analysis_id, the same kind of id used by getStudentLessonAnalysisDiagnosis
     * and, optionally, aiPracticeResult.
     */
    @GET("v1/analysis/detail")
    suspend fun getStudentLessonAnalysis(
        @Query("analysis_id") analysisId:Long,
        @ExtraInfo extraInfo: Any = PonyRequestContext()
    ):GetStudentLessonAnalysisResponse

    /**
     * Unlike getStudentLessonAnalysis, this call is addressed by course and lesson ids, with
     * lesson_group_id optional.
     */
    @GET("v1/lesson/analysis/brief")
    suspend fun getStudentLessonAnalysisBrief(
        @Query("course_id") courseId:Long,
        @Query("lesson_id") lessonId:Long,
        @Query("lesson_group_id") lessonGroupId:Long? = null,
        @ExtraInfo extraInfo: Any = PonyRequestContext()
    ):GetStudentLessonAnalysisBriefResponse

    /**
     * Takes a required analysis_id on the v1 diagnosis detail path, separate from the diagnosis
     * report call below.
     */
    @GET("v1/analysis/diagnosis/detail")
    suspend fun getStudentLessonAnalysisDiagnosis(
        @Query("analysis_id") analysisId:Long,
        @ExtraInfo extraInfo: Any = PonyRequestContext()
    ): GetStudentLessonAnalysisDiagnosisResponse

    /**
     * Every id is optional. Calling with all defaults sends a bare GET with no query string, and
     * courseId = 1 alone sends course_id=1.
     */
    @GET("v1/diagnosis/report/get")
    suspend fun getStudentLessonDiagnosisReport(
        @Query("course_id") courseId: Long? = null,
        @Query("lesson_id") lessonId: Long? = null,
        @Query("lesson_group_id") lessonGroupId: Long? = null,
        @ExtraInfo extraInfo: Any = PonyRequestContext()
    ): GetStudentLessonDiagnosisReportResponse

    /**
     * Posts to v2/lesson/slice/report, the v2 form of the path sliceReport uses, with its own
     * request and response types.
     */
    @POST("v2/lesson/slice/report")
    suspend fun finishSliceAndEnterNextSlice(
        @Body body: FinishSliceAndEnterNextSliceRequest,
        @ExtraInfo extraInfo: Any = PonyRequestContext()
    ):FinishSliceAndEnterNextSliceResponse

    /**
     * Creates a breakpoint on the v1 path from the body alone. The v2 variant follows with
     * separate types.
     */
    @POST("v1/lesson/breakpoint/create")
    suspend fun studentLessonBreakpointCreate(
        @Body body: StudentLessonBreakpointCreateRequest,
        @ExtraInfo extraInfo: Any = PonyRequestContext()
    ):StudentLessonBreakpointCreateResponse

    /**
     * The v2 breakpoint create call, posting StudentLessonBreakpointCreateV2Request.
     */
    @POST("v2/lesson/breakpoint/create")
    suspend fun studentLessonBreakpointCreateV2(
        @Body body: StudentLessonBreakpointCreateV2Request,
        @ExtraInfo extraInfo: Any = PonyRequestContext()
    ):StudentLessonBreakpointCreateV2Response

    /**
     * The v1 breakpoint lookup needs course, lesson and module ids. The v2 form below drops
     * course_id.
     */
    @GET("v1/lesson/breakpoint/detail")
    suspend fun studentLessonBreakpointGet(
        @Query("course_id") courseId:Long,
        @Query("lesson_id") lessonId:Long,
        @Query("module_id") moduleId:Long,
        @ExtraInfo extraInfo: Any = PonyRequestContext()
    ):StudentLessonBreakpointGetResponse

    /**
     * Needs only lesson_id and module_id, both non-null, and returns the v2 response type.
     */
    @GET("v2/lesson/breakpoint/detail")
    suspend fun studentLessonBreakpointGetV2(
        @Query("lesson_id") lessonId:Long,
        @Query("module_id") moduleId:Long,
        @ExtraInfo extraInfo: Any = PonyRequestContext()
    ):StudentLessonBreakpointGetV2Response

    /**
     * Takes no parameters; the response is the only output.
     */
    @GET("v1/trade/goods/apple/physical_store")
    suspend fun applePhysicalStore(
        @ExtraInfo extraInfo: Any = PonyRequestContext()
    ):ApplePhysicalStoreResponse

    /**
     * Takes no parameters, like applePhysicalStore, but targets the tab selection path under
     * v1/trade/goods/apple.
     */
    @GET("v1/trade/goods/apple/tab/selection")
    suspend fun appleTabSelection(
        @ExtraInfo extraInfo: Any = PonyRequestContext()
    ):AppleTabSelectionResponse

    /**
     * grade is a required Int. tabSubject below adds a required subject to the same goods tab
     * family.
     */
    @GET("v1/trade/goods/tab/selection")
    suspend fun tabSelection(
        @Query("grade") grade:Int,
        @ExtraInfo extraInfo: Any = PonyRequestContext()
    ):TabSelectionResponse

    /**
     * Both grade and subject are required Ints, so grade = 3, subject = 2 sends grade=3&subject=2.
     */
    @GET("v1/trade/goods/tab/subject")
    suspend fun tabSubject(
        @Query("grade") grade:Int,
        @Query("subject") subject:Int,
        @ExtraInfo extraInfo: Any = PonyRequestContext()
    ):TabSubjectResponse

    /**
     * Takes no query parameters; it reads the goods tab config path directly.
     */
    @GET("v1/trade/goods/tab/config")
    suspend fun tabConfig(
        @ExtraInfo extraInfo: Any = PonyRequestContext()
    ):TabConfigResponse

    /**
     * Both ids are optional, and either one may be sent without the other.
     */
    @GET("v1/pretest/report/get")
    suspend fun getPreTestReport(
        @Query("course_id") courseId: Long? = null,
        @Query("lesson_id") lessonId: Long? = null,
        @ExtraInfo extraInfo: Any = PonyRequestContext()
    ): GetPreTestReportResponse

    /**
     * Takes a single required lesson_id.
     */
    @GET("v1/lesson/pre_review/detail")
    suspend fun getLessonPreReviewDetail(
        @Query("lesson_id") lessonId:Long,
        @ExtraInfo extraInfo: Any = PonyRequestContext()
    ):GetLessonPreReviewDetailResponse

    /**
     * Takes no parameters other than extraInfo.
     */
    @GET("v1/fulfill/user/ticket")
    suspend fun getUserTicket(@ExtraInfo extraInfo: Any = PonyRequestContext()
    ):GetUserTicketResponse

    /**
     * 生成Web播放器SDK
     */
    @GET("v1/lesson/sdk/player")
    suspend fun getWebPlayerSdk(
        @Query("course_id") courseId: Long,
        @Query("lesson_id") lessonId: Long,
        @ExtraInfo extraInfo: Any = PonyRequestContext()
    ): GetWebPlayerSdkResponse

    /**
     * 获取预约状态
     */
    @GET("v1/activity/pre_apply_status")
    suspend fun getPreApplyStatus(@ExtraInfo extraInfo: Any = PonyRequestContext()): GetPreApplyStatusResponse

    /**
     * 预约
     */
    @POST("v1/activity/pre_apply")
    suspend fun preApply(
        @Body body: PreApplyRequest,
        @ExtraInfo extraInfo: Any = PonyRequestContext()
    ): PreApplyResponse

    /**
     * The v1 form requires module_id and course_id. needSort is a nullable Boolean so that false
     * and absent stay distinct: false sends need_sort=false, while null sends nothing.
     */
    @GET("v1/lesson/interaction_result/detail")
    suspend fun interactionResultGet(
        @Query("course_id") courseId:Long,
        @Query("lesson_id") lessonId:Long,
        @Query("module_id") moduleId:Long,
        @Query("need_sort") needSort:Boolean? = null,
        @ExtraInfo extraInfo: Any = PonyRequestContext()
    ):InteractionResultGetResponse

    /**
     * The v2 form drops course_id and makes module_id optional, so lessonId = 8 alone sends
     * lesson_id=8.
     */
    @GET("v2/lesson/interaction_result/detail")
    suspend fun interactionResultGetV2(
        @Query("lesson_id") lessonId:Long,
        @Query("module_id") moduleId:Long? = null,
        @Query("need_sort") needSort:Boolean? = null,
        @ExtraInfo extraInfo: Any = PonyRequestContext()
    ):InteractionResultGetV2Response

    /**
     * Takes no arguments and returns VideoGenerateSignSts2Response from a GET.
     */
    @GET("v1/lesson/video_sign/create")
    suspend fun videoGenerateSignSts2(
        @ExtraInfo extraInfo: Any = PonyRequestContext()
    ):VideoGenerateSignSts2Response

    /**
     * imagex_service_name is optional and left out of the URL when null.
     */
    @GET("v1/get_imagex_upload_token")
    suspend fun getImageXUploadTokenResponse(
        @Query("imagex_service_name") imagexServiceName: String? = null,
        @ExtraInfo extraInfo: Any = PonyRequestContext()
    ):GetImageXUploadTokenResponse

    /**
     * The v1 component report, taking the body only. componentReportV2 posts its own request type
     * to the v2 path.
     */
    @POST("v1/lesson/component/report")
    suspend fun componentReport(
        @Body body: ComponentReportRequest,
        @ExtraInfo extraInfo: Any = PonyRequestContext()
    ):ComponentReportResponse

    /**
     * The v2 component report, independent of the v1 request shape.
     */
    @POST("v2/lesson/component/report")
    suspend fun componentReportV2(
        @Body body: ComponentReportV2Request,
        @ExtraInfo extraInfo: Any = PonyRequestContext()
    ):ComponentReportV2Response

    /**
     * analysis_id is optional here, unlike the required analysis_id of getStudentLessonAnalysis.
     */
    @GET("v1/analysis/aipractice/result")
    suspend fun aiPracticeResult(
        @Query("analysis_id") analysisId:Long? = null,
        @ExtraInfo extraInfo: Any = PonyRequestContext()
    ):AiPracticeResultResponse

    /**
     * Updates the component screenshot on the v1 path. The v2 variant below uses a separate
     * request type.
     */
    @POST("v1/lesson/component_screenshot/update")
    suspend fun componentScreenshotUpdate(
        @Body body: ComponentScreenshotUpdateRequest,
        @ExtraInfo extraInfo: Any = PonyRequestContext()
    ):ComponentScreenshotUpdateResponse

    /**
     * The v2 screenshot update, sent as a body to v2/lesson/component_screenshot/update.
     */
    @POST("v2/lesson/component_screenshot/update")
    suspend fun componentScreenshotUpdateV2(
        @Body body: ComponentScreenshotUpdateV2Request,
        @ExtraInfo extraInfo: Any = PonyRequestContext()
    ):ComponentScreenshotUpdateV2Response

    /**
     * Reads v2/my_tab. myTabV2 below is a separate path, v2/my_tab_v2, with its own response type.
     */
    @GET("v2/my_tab")
    suspend fun myTab(
        @ExtraInfo extraInfo: Any = PonyRequestContext()
    ):MyTabResponse

    /**
     * Takes no parameters and returns MyTabV2Response, which is distinct from myTab's response.
     */
    @GET("v2/my_tab_v2")
    suspend fun myTabV2(
        @ExtraInfo extraInfo: Any = PonyRequestContext()
    ):MyTabV2Response

    /**
     * One of only two coin center calls that send a request body; the other is createCoinOrder.
     */
    @POST("v2/coin/center/receive")
    suspend fun coinCenterReceive(@Body body: CoinCenterReceiveRequest,
                                  @ExtraInfo extraInfo: Any = PonyRequestContext()):CoinCenterReceiveResponse

    /**
     * Takes no parameters; it reads the coin center enter path.
     */
    @GET("v2/coin/center/enter")
    suspend fun coinCenterEnter(
        @ExtraInfo extraInfo: Any = PonyRequestContext()
    ):CoinCenterEnterResponse

    /**
     * Takes no parameters; it reads the coin center detail path.
     */
    @GET("v2/coin/center/detail")
    suspend fun coinCenterDetail(
        @ExtraInfo extraInfo: Any = PonyRequestContext()
    ):CoinCenterDetailResponse

    /**
     * Offset and limit paging with both nullable. offset = 20, limit = 10 sends
     * offset=20&limit=10, and leaving both null sends neither.
     */
    @GET("v2/coin/center/good/list")
    suspend fun getCoinGoodList(
        @Query("offset") offset:Int? = null,
        @Query("limit") limit:Int? = null,
        @ExtraInfo extraInfo: Any = PonyRequestContext()
    ):GetCoinGoodListResponse

    /**
     * spu_id is a required Long.
     */
    @GET("v2/coin/center/good/detail")
    suspend fun getCoinGoodDetail(
        @Query("spu_id") spuId:Long,
        @ExtraInfo extraInfo: Any = PonyRequestContext()
    ):GetCoinGoodDetailResponse

    /**
     * Creates a coin order from the body. The resulting order is read through getCoinOrderDetail,
     * which is keyed by a Long order_id.
     */
    @POST("v2/coin/center/order/create")
    suspend fun createCoinOrder(
        @Body body: CreateCoinOrderRequest,
        @ExtraInfo extraInfo: Any = PonyRequestContext()
    ):CreateCoinOrderResponse

    /**
     * Uses the same nullable offset and limit paging as getCoinGoodList.
     */
    @GET("v2/coin/center/order/list")
    suspend fun getCoinOrderList(
        @Query("offset") offset: Int? = null,
        @Query("limit") limit: Int? = null,
        @ExtraInfo extraInfo: Any = PonyRequestContext()
    ):GetCoinOrderListResponse

    /**
     * order_id is a Long here, whereas the v1/trade/order calls take order_id as a String. An id
     * from one family cannot be passed to the other without converting it.
     */
    @GET("v2/coin/center/order/detail")
    suspend fun getCoinOrderDetail(
        @Query("order_id") orderId: Long,
        @ExtraInfo extraInfo: Any = PonyRequestContext()
    ):GetCoinOrderDetailResponse

    /**
     * Pages coin records with nullable offset and limit, in that order.
     */
    @GET("v2/coin/center/record")
    suspend fun getUserCoinRecords(
        @Query("offset") offset: Int? = null,
        @Query("limit") limit: Int? = null,
        @ExtraInfo extraInfo: Any = PonyRequestContext()
    ):GetUserCoinRecordsResponse

    /**
     * All three filters are optional. cursor_start is a Long, unlike the String cursor of
     * getFulfillRecord, and needCheckSchedule = false still sends need_check_schedule=false.
     */
    @GET("v2/study_tab")
    suspend fun getStudyTab(
        @Query("cursor_start") cursorStart: Long? = null,
        @Query("subject") subject:Int? = null,
        @Query("need_check_schedule") needCheckSchedule:Boolean? = null,
        @ExtraInfo extraInfo: Any = PonyRequestContext()
    ):GetStudyTabResponse

    /**
     * Takes both a start and an end cursor, each a nullable Long, plus an optional subject. Any
     * combination may be sent.
     */
    @GET("v2/study_plan/past_lesson")
    suspend fun getPastLesson(
        @Query("cursor_start") cursorStart: Long? = null,
        @Query("cursor_end") cursorEnd: Long? = null,
        @Query("subject") subject: Int? = null,
        @ExtraInfo extraInfo: Any = PonyRequestContext()
    ):GetPastLessonResponse

    /**
     * lesson_group_id is required and is the only query parameter.
     */
    @GET("v2/lesson/lesson_detail")
    suspend fun getStudyTabLessonDetail(
        @Query("lesson_group_id") lessonGroupId: Long,
        @ExtraInfo extraInfo: Any = PonyRequestContext()
    ):GetStudyTabLessonDetailResponse

    /**
     * lesson_group_id is required, and collection_id is optional in the same way as in
     * lessonDetailPack.
     */
    @GET("v2/lesson/video/player")
    suspend fun lessonVideoPlayer(
        @Query("lesson_group_id") lessonGroupId: Long,
        @Query("collection_id") collectionId: Long? = null,
        @ExtraInfo extraInfo: Any = PonyRequestContext()
    ):LessonVideoPlayerResponse

    /**
     * Posts InitBeforeLaunchPlayerRequest to v2/lesson/init, with no query parameters.
     */
    @POST("v2/lesson/init")
    suspend fun initBeforeLaunchPlayer(
        @Body body: InitBeforeLaunchPlayerRequest,
        @ExtraInfo extraInfo: Any = PonyRequestContext()
    ):InitBeforeLaunchPlayerResponse

    /**
     * Uploads study data as the body of a POST to the v2 path.
     */
    @POST("v2/study_data/upload")
    suspend fun uploadStudyData(
        @Body body: UploadStudyDataRequest,
        @ExtraInfo extraInfo: Any = PonyRequestContext()
    ):UploadStudyDataResponse

    /**
     * order_id is a String in this trade order family, not the Long used by the coin center
     * orders.
     */
    @GET("v1/trade/order/status")
    suspend fun orderStatus(
        @Query("order_id") orderId:String,
        @ExtraInfo extraInfo: Any = PonyRequestContext()
    ):OrderStatusResponse

    @GET("v1/trade/order/payment")
    suspend fun orderPayment(
        @Query("order_id") orderId:String,
        @Query("type") type:Int,
        @Query("ret_url") retUrl:String? = null,
        @ExtraInfo extraInfo: Any = PonyRequestContext()
    ):OrderPaymentResponse

    /**
     * order_id is a required String, the same type used by orderStatus and orderPayment.
     */
    @GET("v1/trade/order/detail")
    suspend fun orderDetail(
        @Query("order_id") orderId:String,
        @ExtraInfo extraInfo: Any = PonyRequestContext()
    ):OrderDetailResponse

    /**
     * Both values are non-null, and limit comes before offset, so a positional call like
     * orderList(10, 0) means limit 10, offset 0.
     */
    @GET("v1/trade/order/list")
    suspend fun orderList(
        @Query("limit") limit:Int,
        @Query("offset") offset:Int,
        @ExtraInfo extraInfo: Any = PonyRequestContext()
    ):OrderListResponse

    /**
     * Sends the cancellation as a body, so the order id travels inside OrderCancelRequest rather
     * than in the query.
     */
    @POST("v1/trade/order/cancel")
    suspend fun orderCancel(@Body body: OrderCancelRequest,
                            @ExtraInfo extraInfo: Any = PonyRequestContext()
    ):OrderCancelResponse

    /**
     * The only method here whose default extraInfo is built as PonyRequestContext(true); every
     * other method uses the no-argument constructor. A caller passing its own extraInfo replaces
     * this default and must build it with true to match.
     */
    @POST("v1/trade/order/create")
    suspend fun orderCreate(@Body body: OrderCreateRequest,
                            @ExtraInfo extraInfo: Any =
                                PonyRequestContext(true)
    ):OrderCreateResponse

    /**
     * Posts OrderCheckoutRequest and returns OrderCheckoutResponse, with no query parameters.
     */
    @POST("v1/trade/order/checkout")
    suspend fun orderCheckout(
        @Body body: OrderCheckoutRequest,
        @ExtraInfo extraInfo: Any = PonyRequestContext()
    ):OrderCheckoutResponse

    /**
     * sku_id is a String, not a number, so callers pass it as text.
     */
    @GET("v1/trade/sku/detail")
    suspend fun skuDetail(
        @Query("sku_id") skuId:String,
        @ExtraInfo extraInfo: Any = PonyRequestContext()
    ):SkuDetailResponse

    /**
     * Takes the same String sku_id as skuDetail, on the union_sell path.
     */
    @GET("v1/trade/sku/union_sell")
    suspend fun unionSell(
        @Query("sku_id") skuId:String,
        @ExtraInfo extraInfo: Any = PonyRequestContext()
    ):UnionSellResponse

    /**
     * suit_id is a required String.
     */
    @GET("v1/trade/suit/detail")
    suspend fun suitDetail(
        @Query("suit_id") suitId:String,
        @ExtraInfo extraInfo: Any = PonyRequestContext()
    ):SuitDetailResponse

    /**
     * Takes no parameters other than extraInfo.
     */
    @GET("v1/trade/coupon/list")
    suspend fun couponList(
        @ExtraInfo extraInfo: Any = PonyRequestContext()
    ):CouponListResponse

    /**
     * Like orderList, both paging values are required and limit is declared before offset.
     */
    @GET("v1/teacher/list")
    suspend fun teacherList(
        @Query("limit") limit:Int,
        @Query("offset") offset:Int,
        @ExtraInfo extraInfo: Any = PonyRequestContext()
    ):TeacherListResponse

    /**
     * device_id is a Long while version_code is a String, and both are required.
     */
    @GET("v1/user/visitor/virtual_phone")
    suspend fun visitorVirtualPhone(
        @Query("device_id") deviceId: Long,
        @Query("version_code") versionCode: String,
        @ExtraInfo extraInfo: Any = PonyRequestContext()
    ): VisitorVirtualPhoneResponse

    /**
     * Part of the v1/user/address family. The later v2/address calls use different paths and
     * response types.
     */
    @GET("v1/user/address/list")
    suspend fun addressList(
        @ExtraInfo extraInfo: Any = PonyRequestContext()
    ):AddressListResponse

    /**
     * The v1 address create call. createAddress posts a different request type to
     * v2/address/create.
     */
    @POST("v1/user/address/create")
    suspend fun addressCreate(
        @Body body: AddressCreateRequest,
        @ExtraInfo extraInfo: Any = PonyRequestContext()
    ):AddressCreateResponse

    /**
     * All three values are required, including the Int enter_from.
     */
    @GET("v2/diagnosis/skip")
    suspend fun diagnosisSkip(
        @Query("course_id") courseId:Long,
        @Query("lesson_group_id") lessonGroupId:Long,
        @Query("enter_from") enterFrom:Int,
        @ExtraInfo extraInfo: Any = PonyRequestContext()
    ):DiagnosisSkipResponse

    /**
     * Creates a task from CreateQaTaskRequest posted to v2/qa/task/create.
     */
    @POST("v2/qa/task/create")
    suspend fun createQaTask(
        @Body body: CreateQaTaskRequest,
        @ExtraInfo extraInfo: Any = PonyRequestContext()
    ):CreateQaTaskResponse

    /**
     * source_type is optional and left out when null.
     */
    @GET("v2/qa/task/create_page")
    suspend fun qaTaskCreatePage(
        @Query("source_type") sourceType:Int? = null,
        @ExtraInfo extraInfo: Any = PonyRequestContext()
    ):QaTaskCreatePageResponse

    /**
     * Posts a question for a task as a body, with no query parameters.
     */
    @POST("v2/qa/task/question/create")
    suspend fun createQaTaskQuestion(
        @Body body: CreateQaTaskQuestionRequest,
        @ExtraInfo extraInfo: Any = PonyRequestContext()
    ):CreateQaTaskQuestionResponse

    /**
     * Pages tasks with nullable offset and limit.
     */
    @GET("v2/qa/task/list")
    suspend fun qaTaskList(
        @Query("offset") offset:Int? = null,
        @Query("limit") limit:Int? = null,
        @ExtraInfo extraInfo: Any = PonyRequestContext()
    ):QaTaskListResponse

    /**
     * task_id is a required Long.
     */
    @GET("v2/qa/task/get")
    suspend fun getQaTaskDetail(
        @Query("task_id") taskId:Long,
        @ExtraInfo extraInfo: Any = PonyRequestContext()
    ):GetQaTaskDetailResponse

    /**
     * task_id is required and tos_keys is an optional List<String>. Retrofit adds one tos_keys
     * entry per element, so listOf("a", "b") sends tos_keys=a&tos_keys=b, an empty list sends
     * none, and null omits it.
     */
    @GET("v2/qa/task/video/list")
    suspend fun qaTaskVideoList(
        @Query("task_id") taskId:Long,
        @Query("tos_keys") tosKeys:List<String>? = null,
        @ExtraInfo extraInfo: Any = PonyRequestContext()
    ):QaTaskVideoListResponse

    /**
     * Posts task feedback as a body to the v2 QA path.
     */
    @POST("v2/qa/task/feedback")
    suspend fun createQaTaskFeedback(
        @Body body: CreateQaTaskFeedbackRequest,
        @ExtraInfo extraInfo: Any = PonyRequestContext()
    ):CreateQaTaskFeedbackResponse

    /**
     * A read done through POST, so its filters live in GetStudentCollectionsRequest and not in the
     * URL.
     */
    @POST("v2/lesson/collection/get")
    suspend fun getStudentCollections(
        @Body body: GetStudentCollectionsRequest,
        @ExtraInfo extraInfo: Any = PonyRequestContext()
    ):GetStudentCollectionsResponse

    /**
     * The v1 collection create. createCollectionV2 below posts a different request type to the v2
     * path.
     */
    @POST("v1/lesson/collection/create")
    suspend fun createCollection(
        @Body body: CreateCollectionRequest,
        @ExtraInfo extraInfo: Any = PonyRequestContext()
    ):CreateCollectionResponse

    /**
     * The v2 collection create, independent of the v1 request shape.
     */
    @POST("v2/lesson/collection/create")
    suspend fun createCollectionV2(
        @Body body: CreateCollectionV2Request,
        @ExtraInfo extraInfo: Any = PonyRequestContext()
    ):CreateCollectionV2Response

    /**
     * Changes the tags on a collection through the body, on the v2 collection path.
     */
    @POST("v2/lesson/collection/change_tags")
    suspend fun changeTagsOfCollection(
        @Body body: ChangeTagsOfCollectionRequest,
        @ExtraInfo extraInfo: Any = PonyRequestContext()
    ):ChangeTagsOfCollectionResponse

    /**
     * Takes no parameters and returns the tag list.
     */
    @GET("v2/lesson/tag/tag_list")
    suspend fun getTagList(
        @ExtraInfo extraInfo: Any = PonyRequestContext()
    ):GetTagListResponse

    /**
     * Posts ChangeContentOfTagRequest to the v2 tag path.
     */
    @POST("v2/lesson/tag/change_content")
    suspend fun changeContentOfTag(
        @Body body: ChangeContentOfTagRequest,
        @ExtraInfo extraInfo: Any = PonyRequestContext()
    ):ChangeContentOfTagResponse

    /**
     * Creates a tag from the body. deleteTag below is its removal counterpart on the same path
     * family.
     */
    @POST("v2/lesson/tag/create")
    suspend fun createTag(
        @Body body: CreateTagRequest,
        @ExtraInfo extraInfo: Any = PonyRequestContext()
    ):CreateTagResponse

    /**
     * Deletes a tag through POST with a body, not through an HTTP DELETE.
     */
    @POST("v2/lesson/tag/delete")
    suspend fun deleteTag(
        @Body body: DeleteTagRequest,
        @ExtraInfo extraInfo: Any = PonyRequestContext()
    ):DeleteTagResponse

    /**
     * Deletes a collection through POST with a body, in the same way as deleteTag.
     */
    @POST("v2/lesson/collection/delete")
    suspend fun deleteCollection(
        @Body body: DeleteCollectionRequest,
        @ExtraInfo extraInfo: Any = PonyRequestContext()
    ):DeleteCollectionResponse

    /**
     * A read done through POST, so the lookup inputs are in GetUserInfoRequest.
     */
    @POST("v2/user_center/info")
    suspend fun getUserInfo(
        @Body body: GetUserInfoRequest,
        @ExtraInfo extraInfo: Any = PonyRequestContext()
    ):GetUserInfoResponse

    /**
     * Posts UpdateUserInfoRequest to the user center update path.
     */
    @POST("v2/user_center/update")
    suspend fun updateUserInfo(
        @Body body: UpdateUserInfoRequest,
        @ExtraInfo extraInfo: Any = PonyRequestContext()
    ):UpdateUserInfoResponse

    /**
     * Posts the generation request as a body to the v2 student path.
     */
    @POST("v2/student/generate/lesson/schedule/manual")
    suspend fun generateLessonScheduleManual(
        @Body body: GenerateLessonScheduleManualRequest,
        @ExtraInfo extraInfo: Any = PonyRequestContext()
    ):GenerateLessonScheduleManualResponse

    /**
     * Posts to v2/plan/study_plan/enter_report. mStudyPlanEnterReport uses a different path,
     * v2/student/enter/report/plans.
     */
    @POST("v2/plan/study_plan/enter_report")
    suspend fun studyPlanEnterReport(
        @Body body: StudyPlanEnterReportRequest,
        @ExtraInfo extraInfo: Any = PonyRequestContext()
    ):StudyPlanEnterReportResponse

    /**
     * Pages addresses with nullable offset and limit.
     */
    @GET("v2/address/list")
    suspend fun getAddressList(
        @Query("offset") offset: Int? = null,
        @Query("limit") limit: Int? = null,
        @ExtraInfo extraInfo: Any = PonyRequestContext()
    ):GetAddressListResponse

    /**
     * The v2 address create, separate from the v1 addressCreate.
     */
    @POST("v2/address/create")
    suspend fun createAddress(
        @Body body: CreateAddressRequest,
        @ExtraInfo extraInfo: Any = PonyRequestContext()
    ):CreateAddressResponse

    /**
     * Modifies an address through a POST body on the v2 address path.
     */
    @POST("v2/address/modify")
    suspend fun modifyAddress(
        @Body body: ModifyAddressRequest,
        @ExtraInfo extraInfo: Any = PonyRequestContext()
    ):ModifyAddressResponse

    /**
     * Deletes an address through POST with a body, not through an HTTP DELETE.
     */
    @POST("v2/address/delete")
    suspend fun deleteAddress(
        @Body body: DeleteAddressRequest,
        @ExtraInfo extraInfo: Any = PonyRequestContext()
    ):DeleteAddressResponse


    /**
     * Takes no parameters and returns the area list for the v2 address calls.
     */
    @GET("v2/address/area/list")
    suspend fun getAddressAreaList(
        @ExtraInfo extraInfo: Any = PonyRequestContext()
    ):GetAddressAreaListResponse

    /**
     * user_plan_id is required and the rest are optional. Retrofit writes query values in
     * declaration order, so userPlanId = 9, grade = 5 sends user_plan_id=9&grade=5. zone comes
     * before scene here, but after it in getUserPlan, so named arguments are safer.
     */
    @GET("v2/student/get/adjust/plan/chapter")
    suspend fun getPlanChangeLesson(
        @Query("user_plan_id") userPlanId: Long,
        @Query("start_time") startTime: Long? = null,
        @Query("subject") subject: Int? = null,
        @Query("grade") grade: Int? = null,
        @Query("zone") zone: Int? = null,
        @Query("scene") scene: Int? = null,
        @ExtraInfo extraInfo: Any = PonyRequestContext()
    ): GetPlanChangeLessonResponse

    /**
     * user_plan_id is required and the rest are optional. token is a String while the others are
     * Ints, and scene is declared before zone, the reverse of getPlanChangeLesson and
     * getStudyPlanConfig.
     */
    @GET("v2/student/get/user/plan")
    suspend fun getUserPlan(
        @Query("user_plan_id") userPlanId: Long,
        @Query("token") token: String? = null,
        @Query("subject") subject: Int? = null,
        @Query("grade") grade: Int? = null,
        @Query("scene") scene: Int? = null,
        @Query("zone") zone: Int? = null,
        @ExtraInfo extraInfo: Any = PonyRequestContext()
    ): GetUserPlanResponse

    /**
     * Every parameter is optional, with token last. A call with all defaults sends no query
     * string.
     */
    @GET("v2/plan/study_plan/config/get")
    suspend fun getStudyPlanConfig(
        @Query("subject") subject: Int? = null,
        @Query("grade") grade: Int? = null,
        @Query("zone") zone: Int? = null,
        @Query("scene") scene: Int? = null,
        @Query("token") token: String? = null,
        @ExtraInfo extraInfo: Any = PonyRequestContext()
    ): GetStudyPlanConfigResponse

    /**
     * Posts GetOneMoreLessonRequest to the v2 student path.
     */
    @POST("v2/student/get/one/more/lesson")
    suspend fun getOneMoreLesson(
        @Body body: GetOneMoreLessonRequest,
        @ExtraInfo extraInfo: Any = PonyRequestContext()
    ): GetOneMoreLessonResponse

    /**
     * Posts to the confirm path for one more lesson, paired with getOneMoreLesson.
     */
    @POST("v2/student/confirm/one/more/lesson")
    suspend fun addOneMoreLesson(
        @Body body: AddOneMoreLessonRequest,
        @ExtraInfo extraInfo: Any = PonyRequestContext()
    ): AddOneMoreLessonResponse

    /**
     * A batch variant on the mget path, with its own request and response types.
     */
    @POST("v2/student/mget/one/more/lesson")
    suspend fun mGetOneMoreLesson(
        @Body body: MGetOneMoreLessonRequest,
        @ExtraInfo extraInfo: Any = PonyRequestContext()
    ): MGetOneMoreLessonResponse

    /**
     * user_plan_id is required and is the only query parameter.
     */
    @GET("v2/student/study_plan/detail")
    suspend fun getStudyPlanDetail(
        @Query("user_plan_id") userPlanId: Long,
        @ExtraInfo extraInfo: Any = PonyRequestContext()
    ): GetStudyPlanDetailResponse

    /**
     * A read done through POST, with its inputs in GetUserLatestStartDateRequest.
     */
    @POST("v2/plan/study_plan/latest_start_time/get")
    suspend fun getUserLatestStartDate(
        @Body body: GetUserLatestStartDateRequest,
        @ExtraInfo extraInfo: Any = PonyRequestContext()
    ): GetUserLatestStartDateResponse

    /**
     * Posts GetReomNumPerCycleRequest to the per-cycle path.
     */
    @POST("v2/student/get/num/per/cycle")
    suspend fun getReomNumPerCycle(
        @Body body: GetReomNumPerCycleRequest,
        @ExtraInfo extraInfo: Any = PonyRequestContext()
    ): GetReomNumPerCycleResponse

    /**
     * Adjusts the plan through a body posted to plan_adjustment. adjustStudentLesson below uses
     * lesson_adjustment.
     */
    @POST("v2/student/study_plan/plan_adjustment")
    suspend fun adjustStudentPlan(
        @Body body: AdjustStudentPlanRequest,
        @ExtraInfo extraInfo: Any = PonyRequestContext()
    ): AdjustStudentPlanResponse

    /**
     * Posts AdjustStudentLessonRequest to the lesson_adjustment path.
     */
    @POST("v2/student/study_plan/lesson_adjustment")
    suspend fun adjustStudentLesson(
        @Body body: AdjustStudentLessonRequest,
        @ExtraInfo extraInfo: Any = PonyRequestContext()
    ): AdjustStudentLessonResponse

    /**
     * Posts to v2/student/sign/user/plans. userPlanSign uses the separate path
     * v2/plan/user_plan/sign.
     */
    @POST("v2/student/sign/user/plans")
    suspend fun mUserPlanSign(
        @Body body: MUserPlanSignRequest,
        @ExtraInfo extraInfo: Any = PonyRequestContext()
    ): MUserPlanSignResponse

    /**
     * Posts MUserPlanConfirmRequest to the student plans confirm path. userPlanConfirm targets
     * v2/plan/user_plan/confirm instead.
     */
    @POST("v2/student/comfirm/user/plans")
    suspend fun mUserPlanConfirm(
        @Body body: MUserPlanConfirmRequest,
        @ExtraInfo extraInfo: Any = PonyRequestContext()
    ): MUserPlanConfirmResponse

    /**
     * A read done through POST, so the plans to summarize are chosen in the request body.
     */
    @POST("v2/student/overview/user/plans")
    suspend fun mGetUserPlanOverview(
        @Body body: MGetUserPlanOverviewRequest,
        @ExtraInfo extraInfo: Any = PonyRequestContext()
    ): MGetUserPlanOverviewResponse

    /**
     * grade is a required Int.
     */
    @GET("v2/student/study_plan/list")
    suspend fun getGradeUserPlanList(
        @Query("grade") grade: Int,
        @ExtraInfo extraInfo: Any = PonyRequestContext()
    ): GetGradeUserPlanListResponse

    /**
     * Posts to the student enter report plans path, distinct from studyPlanEnterReport's path.
     */
    @POST("v2/student/enter/report/plans")
    suspend fun mStudyPlanEnterReport(
        @Body body: MStudyPlanEnterReportRequest,
        @ExtraInfo extraInfo: Any = PonyRequestContext()
    ): MStudyPlanEnterReportResponse

    /**
     * Posts to v2/student/generate/user/plans. generateUserPlan below uses
     * v2/plan/user_plan/generate.
     */
    @POST("v2/student/generate/user/plans")
    suspend fun mGenerateUserPlan(
        @Body body: MGenerateUserPlanRequest,
        @ExtraInfo extraInfo: Any = PonyRequestContext()
    ): MGenerateUserPlanResponse

    /**
     * Posts GenerateUserPlanRequest to the plan generate path.
     */
    @POST("v2/plan/user_plan/generate")
    suspend fun generateUserPlan(
        @Body body: GenerateUserPlanRequest,
        @ExtraInfo extraInfo: Any = PonyRequestContext()
    ): GenerateUserPlanResponse

    /**
     * user_plan_id is required. The call returns IsLessonScheduleGeneratedResponse from the
     * is_generate_complete path.
     */
    @GET("v2/plan/user_plan/is_generate_complete")
    suspend fun isLessonScheduleGenerated(
        @Query("user_plan_id") userPlanId: Long,
        @ExtraInfo extraInfo: Any = PonyRequestContext()
    ): IsLessonScheduleGeneratedResponse

    /**
     * user_plan_id is required and token is an optional String that is left out when null.
     */
    @GET("v2/plan/user_plan/overview/get")
    suspend fun getUserPlanOverview(
        @Query("user_plan_id") userPlanId: Long,
        @Query("token") token: String? = null,
        @ExtraInfo extraInfo: Any = PonyRequestContext()
    ): GetUserPlanOverviewResponse

    /**
     * Posts UserPlanConfirmRequest to v2/plan/user_plan/confirm.
     */
    @POST("v2/plan/user_plan/confirm")
    suspend fun userPlanConfirm(
        @Body body: UserPlanConfirmRequest,
        @ExtraInfo extraInfo: Any = PonyRequestContext()
    ): UserPlanConfirmResponse

    /**
     * Posts UserPlanSignRequest to v2/plan/user_plan/sign.
     */
    @POST("v2/plan/user_plan/sign")
    suspend fun userPlanSign(
        @Body body: UserPlanSignRequest,
        @ExtraInfo extraInfo: Any = PonyRequestContext()
    ): UserPlanSignResponse

    /**
     * Posts the chosen adjustment as a body to v2/lesson/slice/choose.
     */
    @POST("v2/lesson/slice/choose")
    suspend fun chooseSliceAdjustment(
        @Body body: ChooseSliceAdjustmentRequest,
        @ExtraInfo extraInfo: Any = PonyRequestContext()
    ): ChooseSliceAdjustmentResponse

    /**
     * All four values are required. lessonId = 5, sliceId = 9, locationTime = 120, action = 1
     * sends lesson_id=5&slice_id=9&location_time=120&action=1.
     */
    @GET("v2/lesson/slice/adjustment")
    suspend fun getSliceAdjustment(
        @Query("lesson_id") lessonId: Long,
        @Query("slice_id") sliceId: Long,
        @Query("location_time") locationTime: Int,
        @Query("action") action: Int,
        @ExtraInfo extraInfo: Any = PonyRequestContext()
    ): GetSliceAdjustmentResponse

    /**
     * Posts PreviewLessonRequest to the v2 student preview path.
     */
    @POST("v2/student/preview/school/lesson")
    suspend fun previewLesson(
        @Body body: PreviewLessonRequest,
        @ExtraInfo extraInfo: Any = PonyRequestContext()
    ):PreviewLessonResponse

    /**
     * Posts BindLessonRequest to v2/lesson/bind. The trailing comma after extraInfo does not
     * change the signature.
     */
    @POST("v2/lesson/bind")
    suspend fun bindLesson(
        @Body body: BindLessonRequest,
        @ExtraInfo extraInfo: Any = PonyRequestContext(),
    ): BindLessonResponse

    /**
     * Reports video behavior as a body to the v2 lesson video path.
     */
    @POST("v2/lesson/video/behavior/report")
    suspend fun videoBehaviorReport(
        @Body body: VideoBehaviorReportRequest,
        @ExtraInfo extraInfo: Any = PonyRequestContext()
    ): VideoBehaviorReportResponse

    /**
     * Gives callers one shared entry point so they do not build their own implementation.
     */
    companion object {
        /**
         * by lazy defers calling IRpcNetApiProvider() until the first read of api and caches the
         * result, so every later read returns that same instance. Kotlin's default lazy mode is
         * synchronized, so concurrent first reads still run the initializer once.
         */
        val api: IRpcNetAPI by lazy { IRpcNetApiProvider() }
    }
}
