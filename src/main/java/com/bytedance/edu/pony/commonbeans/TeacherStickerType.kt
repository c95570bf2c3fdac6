/*
 * Lists the kinds of teacher sticker a lesson can ask for. Gson turns each sticker_type code into
 * one of these constants by matching the code against its SerializedName string.
 */
package com.bytedance.edu.pony.commonbeans

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

/**
 * Codes are sparse and grouped by range: 0–2 are basic, 21 is a strong reminder, 41–44 are
 * feedback actions, and 61–76 react to the learner's answers and emotions. A code with no matching
 * constant comes back as null rather than Unknown, so code that reads stickerType should allow for
 * null. Each new server code needs its own constant here before it can be parsed.
 */
@Keep
enum class TeacherStickerType {
    // 未知
    @SerializedName("0")
    Unknown,

    // 正向
    @SerializedName("1")
    Positive,

    // 负向
    @SerializedName("2")
    Negative,

    // 强提示
    @SerializedName("21")
    Strong_Reminder,

    // 表达反馈动作类贴纸
    // 阳光正向
    @SerializedName("41")
    Feedback_Positive,

    // 想想再答
    @SerializedName("42")
    Feedback_Negative,

    // 正面情绪的脸表情
    @SerializedName("43")
    Feedback_Facial,

    // 认真思考
    @SerializedName("44")
    Question_Ask,


    // 惊讶猜测
    @SerializedName("61")
    Positive_Surprise_Suspected,

    //高能量识别
    @SerializedName("62")
    Positive_Surprise_High_Energy_Recognition,

    //开心-答对
    @SerializedName("63")
    Positive_Happy_Right,

    //开心-答对-真的知道
    @SerializedName("64")
    Positive_Happy_Right_Really_Know,

    //开心-答对-更多沮丧
    @SerializedName("65")
    Positive_Happy_Right_More_Frustrated,

    //欣慰-答对-耐心模式
    @SerializedName("66")
    Positive_Gratified_Right_Slow,

    //正面情绪-答对-反馈其余
    @SerializedName("67")
    Positive_Defense_Right_Feedback,

    //负面情绪-给你个机会-自信模式
    @SerializedName("68")
    Negative_Give_Another_Chance,

    //负面情绪-不要着急
    @SerializedName("69")
    Negative_Angry_No_Thinking,

    //负面情绪-答错换方式激励
    @SerializedName("70")
    Negative_Inspire_Not_Discouraged,

    //负面情绪-答错提示激励
    @SerializedName("71")
    Negative_Inspire_See_Prompt,

    //负面情绪-加强模式
    @SerializedName("72")
    Negative_Sorry_Wrong,

    //负面情绪-答错-反馈其余
    @SerializedName("73")
    Negative_Defense_Wrong_Feedback,

    //未回复提问
    @SerializedName("74")
    Unanswered_Inquiry_Unfortunately,

    //用户不知道1
    @SerializedName("75")
    Do_Not_Know_First,

    //用户不知道2
    @SerializedName("76")
    Do_Not_Know_Second_Appease,

}
