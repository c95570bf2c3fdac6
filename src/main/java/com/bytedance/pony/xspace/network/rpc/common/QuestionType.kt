/*
 * Enumerates question kinds by integer code, for Gson and for IntEnum users. Gson reads and writes
 * the annotation string, while value returns the constructor number. Each annotation string equals
 * its number, and keeping the two equal is what makes both paths agree. Codes run 0 to 8, 10 to
 * 102, then 10001, 10002 and 20001.
 */
package com.bytedance.pony.xspace.network.rpc.common

import com.bytedance.edu.pony.utils.IntEnum
import com.google.gson.annotations.SerializedName

/**
 * The number is stored privately as intValue and exposed through the value getter at the end,
 * instead of overriding value in the constructor as the other enums here do; callers get the same
 * number either way.
 */
enum class QuestionType(private val intValue: Int) : IntEnum {
    /**
     * 未知
     */
    @SerializedName("0")
    Unknown(0),

    /**
     * 选择题
     */
    @SerializedName("1")
    Single(1),

    /**
     * 填空
     */
    @SerializedName("2")
    Fill(2),

    /**
     * Gson matches this entry from JSON 3 or "3", and writes it back as the string "3", not as a
     * number.
     */
    @SerializedName("3")
    Solute(3),

    /**
     * 实验设计
     */
    @SerializedName("4")
    Experiment(4),

    /**
     * 归纳推理
     */
    @SerializedName("5")
    Inference(5),

    /**
     * 计算题
     */
    @SerializedName("6")
    Calculation(6),

    /**
     * 多选题
     */
    @SerializedName("7")
    Multiple(7),

    /**
     * 综合题
     */
    @SerializedName("8")
    Comprehensive(8),

    /**
     *文字描述
     */
    @SerializedName("10")
    Writing(10),

    /**
     *看拼音写汉字
     */
    @SerializedName("11")
    Spelling(11),

    /**
     *改写句子
     */
    @SerializedName("12")
    SentenceTrans(12),

    /**
     * No entry uses 9, so from Writing onward the ordinal is one less than the value. Close, for
     * example, has value 13 and ordinal 12, so stored or compared codes should use value, not
     * ordinal.
     */
    @SerializedName("13")
    Close(13),

    /**
     *改错题
     */
    @SerializedName("14")
    Correction(14),

    /**
     *文言文阅读
     */
    @SerializedName("15")
    ClassicalChineseReading(15),

    /**
     *材料分析题
     */
    @SerializedName("16")
    MaterialAnalysis(16),

    /**
     *现代文阅读
     */
    @SerializedName("17")
    ModernReading(17),

    /**
     * 翻译句子
     */
    @SerializedName("18")
    Translation(18),

    /**
     *对话填空
     */
    @SerializedName("19")
    DialogueCompletion(19),

    /**
     *古诗词鉴赏
     */
    @SerializedName("20")
    PoetryAppreciation(20),

    /**
     *语言表达题
     */
    @SerializedName("21")
    LanguageExpression(21),

    /**
     *选作分析
     */
    @SerializedName("22")
    TopicAnalysis(22),

    /**
     *选词填空
     */
    @SerializedName("23")
    ChooseFilling(23),

    /**
     *课本上简单题
     */
    @SerializedName("24")
    EasyQuestion(24),

    /**
     *课文连横阅读
     */
    @SerializedName("25")
    ReadingComprehension(25),

    /**
     *写默写
     */
    @SerializedName("26")
    WriteFromMemory(26),


    /**
     * A JSON code that matches no annotation, such as 9, makes Gson's enum adapter give null
     * rather than Unknown, so readers of these fields must handle null as well as Unknown.
     */
    @SerializedName("27")
    Choice(27),

    /**
     *词义配对
     */
    @SerializedName("28")
    Mapping(28),

    /**
     *句子连接
     */
    @SerializedName("29")
    Connection(29),

    /**
     *话题延伸
     */
    @SerializedName("30")
    TopicExploring(30),

    /**
     *课文原题阅读
     */
    @SerializedName("31")
    ClassicsReading(31),


    /**
     * Gson matches only the annotation string, not the constant name, so JSON "Handwriting" does
     * not decode to this entry.
     */
    @SerializedName("32")
    Handwriting(32),


    @SerializedName("33")
    MakeSentence(33),


    @SerializedName("34")
    List(34),


    @SerializedName("35")
    ShortAnswer(35),


    @SerializedName("36")
    WordReading(36),


    @SerializedName("37")
    EssayAloud(37),


    @SerializedName("38")
    OralComposition(38),


    @SerializedName("39")
    CommunicationSpeaking(39),


    @SerializedName("40")
    PictureTalking(40),


    @SerializedName("41")
    SituationalDialogue(41),


    @SerializedName("42")
    AnswerTheQuestion(42),


    @SerializedName("43")
    TrueOrFalse(43),


    @SerializedName("44")
    GrammarFilling(44),


    @SerializedName("45")
    ShortFilling(45),


    @SerializedName("46")
    ReadingFilling(46),


    @SerializedName("47")
    InfoMatching(47),


    @SerializedName("48")
    TaskReading(48),


    @SerializedName("49")
    TableFilling(49),

    /**
     *应用题
     */
    @SerializedName("50")
    AppliedProblem(50),

    /**
     * 口算题
     */
    @SerializedName("51")
    OralCalculate(51),

    /**
     * 词性单词变化填空
     */
    @SerializedName("52")
    WordTransformation(52),

    /**
     * 图片辅助填空
     */
    @SerializedName("53")
    FillWithPic(53),

    /**
     * 句子完形（无提示词）
     */
    @SerializedName("54")
    CompleteSentenceWithoutHint(54),

    /**
     * 句子完形（有提示词）
     */
    @SerializedName("55")
    CompleteSentenceWithHint(55),

    /**
     * 课文原文默写/绘本抄写
     */
    @SerializedName("56")
    CopyWriteSentences(56),

    /**
     * 首字母填空
     */
    @SerializedName("57")
    FillFirstLetter(57),

    /**
     * 分类
     */
    @SerializedName("58")
    Classification(58),

    /**
     * 排序
     */
    @SerializedName("59")
    Sorting(59),

    /**
     * 看图或听音乐选择
     */
    @SerializedName("60")
    ReadingChoice(60),

    /**
     * 判断正误
     */
    @SerializedName("61")
    ReadingTrueFalse(61),

    /**
     * 缩句删词
     */
    @SerializedName("62")
    ReadingReduction(62),

    /**
     * 连词表达
     */
    @SerializedName("63")
    ReadingExpress(63),

    /**
     * 综合
     */
    @SerializedName("64")
    ReadingComprehensive(64),

    /**
     * 连线
     */
    @SerializedName("65")
    ReadMatching(65),

    /**
     * 看图、听音乐或听故事写一写
     */
    @SerializedName("66")
    GuidedWriting(66),

    /**
     * 看图或听音乐写提纲
     */
    @SerializedName("67")
    OutlineWriting(67),

    /**
     * 看图写
     */
    @SerializedName("68")
    PictureWriting(68),

    /**
     * 听音乐写文字
     */
    @SerializedName("69")
    SummaryWriting(69),

    /**
     * 听示范朗读，然后模仿朗读写
     */
    @SerializedName("70")
    WritingAfterReading(70),

    /**
     * 默读文字，参考提示写一写
     */
    @SerializedName("71")
    WritingAndReading(71),

    /**
     * 听音乐或听问题看图选择答案
     */
    @SerializedName("72")
    ListenChoosePicture(72),

    /**
     * 看图，选择听到的内容
     */
    @SerializedName("73")
    ListenChooseAnswer(73),

    /**
     * 听音乐选择适当的词填空
     */
    @SerializedName("74")
    ListenChooseResponse(74),

    /**
     * 听音乐，选择原文选项
     */
    @SerializedName("75")
    ListenChooseOriginal(75),


    @SerializedName("76")
    ListenFill(76),

    /**
     * 听音频后判断看图片对错
     */
    @SerializedName("77")
    ListenTrueFalse(77),

    /**
     * 听音频给看到的语句序号排序或排句子顺序
     */
    @SerializedName("78")
    ListenSort(78),

    /**
     * 书面问答（看图或听文字做问答）
     */
    @SerializedName("79")
    ListenAnswerInWriting(79),

    /**
     * 课文朗读
     */
    @SerializedName("80")
    ReadingAloud(80),

    /**
     * 情境问答
     */
    @SerializedName("81")
    SituationalQA(81),

    /**
     * 看图或听音频说一说
     */
    @SerializedName("82")
    OralWriting(82),

    /**
     * 听音频回答问题
     */
    @SerializedName("83")
    ListenAnswerOrally(83),

    /**
     * 打标询问
     */
    @SerializedName("84")
    Tag(84),

    /**
     * Entries 85 through 102 have no description, but each still keeps its annotation string equal
     * to its number.
     */
    @SerializedName("85")
    BasicKnowledge(85),

    @SerializedName("86")
    AncientPoetryReading(86),

    @SerializedName("87")
    ComprehensiveLearning(87),

    @SerializedName("88")
    ComprehensiveApplication(88),

    @SerializedName("89")
    LanguageApplication(89),

    @SerializedName("90")
    LiteraryReading(90),

    @SerializedName("91")
    PracticalReading(91),

    @SerializedName("92")
    DiscussingReading(92),

    @SerializedName("93")
    PopularScienceReading(93),

    /**
     * 看图说话
     */
    @SerializedName("94")
    MakeSentenceByPicture(94),

    @SerializedName("95")
    ListeningConnection(95),

    @SerializedName("96")
    ListeningDrawing(96),

    @SerializedName("97")
    SentenceCorrection(97),

    @SerializedName("98")
    EssayCorrect(98),

    @SerializedName("99")
    SevenOutOfFive(99),

    @SerializedName("100")
    SixOutOfFour(100),

    /**
     * FiveOutOfThree is 101 and Operation is 102, the same numbers QQuestionType gives Normal and
     * Anchor. The two enums are separate, so JSON 101 decodes to whichever enum the field
     * declares.
     */
    @SerializedName("101")
    FiveOutOfThree(101),

    @SerializedName("102")
    Operation(102),

    /**
     * After 102 the codes jump to 10001, 10002 and 20001, so value is a sparse identifier: L2Close
     * has value 10001 but ordinal 102, and a table indexed by value would need 20002 slots.
     */
    @SerializedName("10001")
    L2Close(10001),

    @SerializedName("10002")
    L2MultipleOptionsChoice(10002),

    @SerializedName("20001")
    MultipleProblem(20001);


    /**
     * Writing.value, for instance, returns 10 from intValue, which matches its annotation string
     * "10".
     */
    override val value: Int get() = intValue
}
