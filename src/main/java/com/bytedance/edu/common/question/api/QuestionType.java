package com.bytedance.edu.common.question.api;

/**
 * Question kind codes. Each shares its value with the QuestionTeachType entry of the same name.
 */
public @interface QuestionType {
    int UNKNOWN = 0;
    int SINGLE = 1;//单选
    int FILL = 2;//填空
    int SOLUTE = 3;//解答
    int MULTIPLE = 7;//多选
    int MIXED = 8;//混合
    int FILL_OPTION_BLANK = 23;


    int TRUE_OR_FALSE = 43;//判断
    int MultipleOptionsChoice = 10002;//多项选择




    //    eai

    int CLOZE = 10001;//完形填空
    int EAI_SUBJECTIVE = 20001;
}
