package com.bytedance.edu.common.question.api;

/**
 * Shared types use the same codes as QuestionType. GRAMMAR_FILLING and READING_CHOICE appear only
 * here.
 */
public @interface QuestionTeachType {
    int UNKNOWN = 0;
    int SINGLE = 1;//单选
    int FILL = 2;//填空
    int SOLUTE = 3;//解答
    int MULTIPLE = 7;//多选
    int MIXED = 8;//混合
    int FILL_OPTION_BLANK = 23;


    int GRAMMAR_FILLING = 44;// 语法填空
    int READING_CHOICE = 60;



    int TRUE_OR_FALSE = 43;//判断
    int MultipleOptionsChoice = 10002;//多项选择



//    eai
    
    int CLOZE = 10001;//完形填空
    int EAI_SUBJECTIVE = 20001;
}
