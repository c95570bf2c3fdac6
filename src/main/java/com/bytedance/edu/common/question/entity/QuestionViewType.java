package com.bytedance.edu.common.question.entity;

/**
 * Negative ids are display-only items, grouped in the -1000s and -2000s, so they cannot collide
 * with the positive codes below. Those positive codes equal the matching QuestionType values.
 */
public @interface QuestionViewType {
    int SUBTITLE = -1001;//字母时间轴
    int AUDIO_SPACE = -1003;//听力空白位
    int EXPERIMENT_CARD = -1004;//实验组卡片

    int TYPE_LOCAL_IMG = -2001;//本地图片
    int TYPE_REMOTE_IMG = -2002;//网络图片
    int TYPE_QUIZ_CONTENT = -2004;//未开始做题时的html
    int TYPE_LOCAL_IMG_EMPTY = -2005;//加载失败的图片
    int TYPE_NORMAL_TEXT = -2006;//文本
    int TYPE_ANALYSIS_VIDEO = -2007;//解析中的视频
    int TYPE_SUBTITLE = -2008;//带时间轴字幕
    int TYPE_COMMENT = -2009;//老师评语
    int TYPE_AUDIO_SPACE = -2010;//短语跟读 片段间空白space
    int TYPE_CHECK_ANSWER_TIP = -2011;//正确答案tip
    int TYPE_COMMENT_TEXT = -2012;//简答评语文本
    int TYPE_COMMENT_AUDIO = -2013;//简单评语音频
    int TYPE_UPLOAD_IMG = -2014;//用户上传图片
    int TYPE_DISABLE_IMG = -2015;//disable: 老师有评语时图片
    int TYPE_DISABLE_TYPE = -2016;//disable: 不支持的类型

    int SINGLE = 1;//单选
    int FILL = 2;//填空/简答
    int MULTIPLE = 7;//多选
    int FILL_OPTION_BLANK = 23;    //选词填空
    int TRUE_OR_FALSE = 43;   //判断

}
