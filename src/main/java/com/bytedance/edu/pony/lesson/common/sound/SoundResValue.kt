package com.bytedance.edu.pony.lesson.common.sound

import com.bytedance.edu.pony.lesson.common.R

/**
 * 资源播放值，对应 R.raw 中的音效资源
 */
object SoundResValue {

    /**
     * 回答正确
     */
    val ANSWER_RIGHT = R.raw.answer_right

    /**
     * 回答错误
     */
    val ANSWER_WRONG = R.raw.answer_wrong

    /**
     * 答案点击
     */
    val OPTION_CLICKED = R.raw.option_clicked

    /**
     * 开始解题
     */
    val START_ANSWER = R.raw.start_answer

    /**
     * 提交
     */
    val SUBMIT = R.raw.submit

    /**
     * 开始作答
     */
    val BEGIN_ANSWER = R.raw.begin_answer

    /**
     * 321倒计时
     */
    val COUNTDOWN_321 = R.raw.countdown

    /**
     * 挑战题反馈
     */
    val ADVANCED_FEEDBACK = R.raw.advanced_feedback

    /**
     * 正向反馈，答对
     */
    val POSITIVE_FEEDBACK = R.raw.positive_feedback

    /**
     * 答错反馈语
     */
    val WRONG_FEEDBACK = R.raw.wrong_feedback

    /**
     * 未答题反馈
     */
    val NO_ANSWER_FEEDBACK = R.raw.noanswer_feedback

    /**
     * 填空音乐，点击挖空或者选项
     */
    val CLICK_FILL_OR_OPTION = R.raw.click_fill_or_option

    /**
     * 口答，点击提交
     */
    val QA_SUBMIT = R.raw.qa_submit

    /**
     * 小题反馈看提示按钮
     */
    val SEE_TIPS = R.raw.see_tips

    /**
     * 加时出现
     */
    val ADD_TIME = R.raw.add_time

    /**
     * 再次作答
     */
    val ANSWER_AGAIN = R.raw.answer_again

    /**
     * 解析反馈
     */
    val EXPLAIN_FEEDBACK = R.raw.explain_feedback

    /**
     * 解析反馈点击
     */
    val EXPLAIN_FEEDBACK_CLICK = R.raw.explain_feedback_click

    /**
     * 自答落地
     */
    val SELF_QA_LANDING = R.raw.self_qa_landing

    /**
     * 自答正确反馈
     */
    val SELF_QA_CORRECT_NORMAL = R.raw.self_qa_correct_normal

    /**
     * 自答答错反馈
     */
    val SELF_QA_WRONG_NORMAL = R.raw.self_qa_wrong_normal

    /**
     * 自答答对提示
     */
    val SELF_QA_CORRECT_NOTICE = R.raw.self_qa_correct_notice

    /**
     * 自答答错提示
     */
    val SELF_QA_WRONG_NOTICE = R.raw.self_qa_wrong_notice

    /**
     * 自答强提示
     */
    val SELF_QA_STRONG_NOTICE = R.raw.self_qa_strong_notice

    /**
     * 反馈进入
     */
    val FEEDBACK_ENTER = R.raw.feedback_enter

    /**
     * 反馈点击
     */
    val FEEDBACK_CLICK = R.raw.feedback_click

    /**
     * 生词卡进入
     */
    val NOTE_CARD_ENTER = R.raw.note_card_enter

    /**
     * 生词卡确认
     */
    val NOTE_CARD_CONFIRM = R.raw.note_card_confirm

    /**
     * 切换生词卡
     */
    val NOTE_CARD_STOCK = R.raw.note_card_stock

    /**
     * 生词列表展开
     */
    val NOTE_LIST_ITEM_EXPAND = R.raw.note_list_item_expand

    /**
     * 生词列表收起
     */
    val NOTE_LIST_ITEM_COLLAPSE = R.raw.note_list_item_collapse

    /**
     * 生词列表关闭
     */
    val NOTE_LIST_DISMISS = R.raw.note_list_dismiss

    /**
     * 进入猜你喜欢音效
     */
    val GUESS_ENTER = R.raw.guess_enter

}
