/*
 * Checks the rpc models in the two ways they enter and leave the app. With Gson, enum fields are
 * written as their int codes and unknown codes read back as null. With Parcel, a model written and
 * read back from position 0 must equal the original, including null enums and list content. It
 * also checks that the services of both PonyRetrofitUtil classes read a whole SsResponse body into
 * the model, and that toEnum matches an enum by its value.
 */
package com.bytedance.pony.xspace.network.rpc

import android.os.Parcel
import com.bytedance.edu.pony.utils.toEnum
import com.bytedance.pony.localserver.LocalBackend
import com.bytedance.pony.xspace.network.rpc.common.AnalysisType
import com.bytedance.pony.xspace.network.rpc.common.LessonAnalysis
import com.bytedance.pony.xspace.network.rpc.common.LessonAnalysisStatus
import com.bytedance.pony.xspace.network.rpc.student.CreateQaTaskRequest
import com.bytedance.pony.xspace.network.rpc.student.GetImageXUploadTokenResponse
import com.bytedance.pony.xspace.network.rpc.student.QaContentMessageInfo
import com.bytedance.pony.xspace.network.rpc.student.QaContentMessageType
import com.bytedance.pony.xspace.network.rpc.student.QaQuestionType
import com.bytedance.pony.xspace.network.rpc.student.QaSourceType
import com.bytedance.retrofit2.SsResponse
import com.bytedance.retrofit2.http.GET
import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The rpc models as the network layer reads and writes them (Gson), and as screens pass them (Parcel). */
@RunWith(RobolectricTestRunner::class)
class RpcModelTest {
    private val gson = Gson()
    /**
     * Shared fixture with both enum fields set; Generated and Diagnosis are expected to be written
     * as 3 and 2.
     */
    private val analysis = LessonAnalysis(7L, LessonAnalysisStatus.Generated, "https://a/7", AnalysisType.Diagnosis, true)

    @Test
    fun enumFieldsGoOutAsNumbersThroughEnumIntSerializerAndComeBack() {
        val json = gson.toJsonTree(analysis).asJsonObject
        assertTrue(json["status"].asJsonPrimitive.isNumber)
        // Status is written as the number 3, the code the model gives Generated.
        assertEquals(3, json["status"].asInt)
        assertEquals(2, json["analysis_type"].asInt)
        // Reading the tree back gives an equal model, so the codes survive the round trip.
        assertEquals(analysis, gson.fromJson(json, LessonAnalysis::class.java))
    }

    @Test
    fun unknownCodeFromTheServerReadsAsNull() {
        // No status has code 9, and the json has no analysis_type at all, so both fields read as
        // null.
        val read = gson.fromJson("""{"analysis_id":1,"status":9,"analysis_url":"u","is_self_read":false}""", LessonAnalysis::class.java)
        assertNull(read.status)
        assertNull(read.analysisType)
    }

    @Test
    fun parcelKeepsPresentAndAbsentEnums() {
        // Runs once with both enums set and once with both null, so a parcel must carry absence as
        // well as values.
        for (model in listOf(analysis, analysis.copy(status = null, analysisType = null))) {
            val parcel = Parcel.obtain()
            model.writeToParcel(parcel, 0)
            // Rewinds the parcel so reading starts where writing began.
            parcel.setDataPosition(0)
            assertEquals(model, LessonAnalysis.CREATOR.createFromParcel(parcel))
            parcel.recycle()
        }
    }

    @Test
    fun parcelKeepsQaTaskContentAndTheFieldsAfterIt() {
        // The content list is written before the source type and key, so a list written wrongly
        // would shift those later fields and break equality.
        val request = CreateQaTaskRequest(QaQuestionType.QuestionAnswer, null,
            listOf(QaContentMessageInfo(QaContentMessageType.Text, null, "hi", null)), QaSourceType.App, "k1")
        val parcel = Parcel.obtain()
        request.writeToParcel(parcel, 0)
        parcel.setDataPosition(0)
        assertEquals(request, CreateQaTaskRequest.CREATOR.createFromParcel(parcel))
        parcel.recycle()
    }

    /**
     * A minimal service whose method returns the whole SsResponse, not just the body.
     */
    interface UploadTokenApi {
        @GET("sync/upload_token")
        fun uploadToken(): SsResponse<GetImageXUploadTokenResponse>
    }

    @Test
    fun syncServicesReturningTheWholeResponseReadItsBodyAsTheModel() {
        val backend = LocalBackend.start()
        try {
            // The backend answers this path with a fixed body carrying the token t1.
            backend.serve("/sync/upload_token", """{"token":"t1","status_info":{"status_code":0}}""".toByteArray())
            val base = backend.url() + "/"
            for (api in listOf(
                com.bytedance.edu.pony.framework.network.PonyRetrofitUtil.createService(base, UploadTokenApi::class.java),
                com.bytedance.pony.middleware.network.PonyRetrofitUtil.createService(base, UploadTokenApi::class.java))) {
                assertEquals("t1", api.uploadToken().body()?.token)
            }
        } finally {
            backend.stop()
        }
    }

    @Test
    fun toEnumMatchesIntEnumsByValueNotOrdinal() {
        // 3 gives StudyV2 and 1 gives NotStart: each number is matched against the value each enum
        // declares.
        assertEquals(AnalysisType.StudyV2, 3.toEnum<AnalysisType>())
        assertEquals(LessonAnalysisStatus.NotStart, 1.toEnum<LessonAnalysisStatus>())
    }
}
