/*
 * A TextView that renders source text with HTML-like tags and entities. setLaTeXText chooses a
 * path: plain or entity-only text is set at once, while other text is parsed by
 * TextParserHelper.parseTex and precomputed on a computation thread, passed through
 * parseInterceptor, and handed to setSpanText on the main thread. setSpanText connects the
 * resulting spans to this view: retry icon, drawable callback, tap listeners, UPoint colour and
 * one shared line-background span. The last source is kept in mText and parsed again when width,
 * max height, padding or text size change, and each new call disposes the parse still pending.
 */
package com.edu.ev.latex.android

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.os.Build
import android.text.Editable
import android.text.Spannable
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.CharacterStyle
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.util.Log
import android.view.MotionEvent
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.text.PrecomputedTextCompat
import com.bytedance.edu.common.latex_core.R
import com.edu.ev.latex.android.image.OnImageTapListener
import com.edu.ev.latex.android.span.CommonClickSpan
import com.edu.ev.latex.android.span.CustomImageSpan
import com.edu.ev.latex.android.span.ImageDrawable
import com.edu.ev.latex.android.span.tag.AbsLine
import com.edu.ev.latex.android.span.tag.CustomLineBackgroundSpan
import com.edu.ev.latex.android.span.tag.UPoint
import com.edu.ev.latex.android.text.OnTextTapListener
import com.edu.ev.latex.common.exception.TeXParserListener
import com.edu.ev.latex.common.platform.LatexConfiguration
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import kotlin.math.min

class LaTeXtView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : AppCompatTextView(context, attrs) {

    // textView的width是否为wrap_content模式或者使用Max约束的模式
    var isWidthWrapMode: Boolean = false

    // 如果textView不是wrap_content模式也不是通过Max约束的模式，使用控件自身宽度。
    // 存储当前宽度，供子线程解析时使用
    private var mWidth: Int = 0

    /**
     * Last source given to setLaTeXText, replayed by the size, padding and text-size overrides so
     * the parse uses the new measurements.
     */
    private var mText: CharSequence? = null

    /**
     * Pending background parse, disposed at the start of each setLaTeXText so an older result does
     * not overwrite newer text.
     */
    private var disposable: Disposable? = null
    /**
     * Colour from the upoint_color attribute; -1 means none was given, and setSpanText then
     * attaches no colour span to UPoint spans.
     */
    private var pointColor: Int =  -1

    /**
     * Copied into the parser when a parse starts, so a change takes effect on the next
     * setLaTeXText call.
     */
    var snapshotImageSizeStrategy: SnapshotImageSizeStrategy = SnapshotImageSizeStrategy.DPI_NEAREST
    /**
     * Runs on the main thread on the parsed text; returning null keeps the original spannable.
     */
    var parseInterceptor: ((Spannable) -> Spannable)? = null
    var laTeXtViewListener: LaTeXtViewListener? = null

    /**
     * Handed to TextParserHelper for each parse, so it runs on a computation thread rather than
     * the main thread.
     */
    var customTagParseHandler: ((source: String, target: Editable, position: Int, attributes: HashMap<String, String>) -> Boolean)? = null

    interface LaTeXtViewListener {
        fun onError(e: Throwable)
    }

    /**
     * Both tap flags write the same movementMethod, so the flag set last decides whether
     * LinkMovementMethod is installed.
     */
    var isEnabledTextTap: Boolean = false
    set(value) {
        field = value
        // 设置需要点击, 不允许点击时必须置为null
        movementMethod = if (value) LinkMovementMethod.getInstance() else null
    }

    var isEnabledImageTap = false
    set(value) {
        field = value
        // 设置需要点击, 不允许点击时必须置为null
        movementMethod = if (value) LinkMovementMethod.getInstance() else null
    }

    var imageTapListener : OnImageTapListener? = null

    var textTapListener : OnTextTapListener? = null


    /**
     * Sends parser errors through the same reporting as a failed parse.
     */
    private val parserListener = object : TeXParserListener {
        override fun onError(throwable: Throwable) {
            sendError(throwable)
        }
    }

    private var retryIcon: Drawable? = null

    /**
     * LatexConfiguration is initialised first because the font feature settings below are read
     * from it.
     */
    init {
        LatexConfiguration.init(context)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && LatexConfiguration.fontFeatureSettings.isNotEmpty()) {
            fontFeatureSettings = LatexConfiguration.fontFeatureSettings
        }
        // Keeps link taps from painting a highlight behind the tapped text.
        highlightColor = Color.TRANSPARENT

        retryIcon = resources.getDrawable(R.drawable.latex_retry_icon)

        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.LaTeXtView, 0, 0)
        pointColor = typedArray.getColor(R.styleable.LaTeXtView_upoint_color, -1)
        typedArray.recycle()
    }

    /**
     * Only when no movement method is set, a down touch is mapped to a text offset: padding is
     * subtracted and scroll added to get content coordinates, then the line and offset are found,
     * and every CustomImageSpan at that offset gets onRetryClick.
     */
    override fun dispatchTouchEvent(event: MotionEvent?): Boolean {
        //判断 是不是需要点击
        if (movementMethod == null
            && event?.action == MotionEvent.ACTION_DOWN && text is Spanned) {
            val dx: Int = event.x.toInt() - totalPaddingLeft + scrollX
            val dy: Int = event.y.toInt() - totalPaddingTop + scrollY
            val line = layout.getLineForVertical(dy)
            val off: Int = layout.getOffsetForHorizontal(line, dx.toFloat())

            (text as Spanned).getSpans(off, off, CustomImageSpan::class.java).run {
                forEach {
                    it.onRetryClick()
                }
            }

        }
        return super.dispatchTouchEvent(event)
    }


    /**
     * Only a width change triggers a new parse, since the parse width comes from mWidth;
     * height-only changes are ignored.
     */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        if (mWidth != w) {
            mWidth = w
            mText?.let { setLaTeXText(it) }
        }
    }

    /**
     * The parser receives maxHeight, so a new limit needs a new parse.
     */
    override fun setMaxHeight(maxPixels: Int) {
        super.setMaxHeight(maxPixels)
        mText?.let { setLaTeXText(it) }
    }

    override fun setPadding(left: Int, top: Int, right: Int, bottom: Int) {
        super.setPadding(left, top, right, bottom)
        mText?.let { setLaTeXText(it) }
    }

    override fun setTextSize(unit: Int, size: Float) {
        super.setTextSize(unit, size)
        mText?.let { setLaTeXText(it) }
    }

    /**
     * Null or empty input is set directly. Text lacking '<' or '>' is set as plain text unless it
     * holds both '&' and ';'; then, if it carries no CharacterStyle spans, HtmlParser.fromHtml is
     * used. For example "a &lt; b" has no '>', so it takes the fromHtml path. Everything else is
     * parsed in the background.
     */
    fun setLaTeXText(s: CharSequence?) {
        LatexConfiguration.checkImageHost()
        disposable?.dispose()
        mText = s
        // 防止之前调用过setText之后，又调用setLaTeXText(null)的情况
        if (s == null || s.isEmpty()) {
            setText(s)
            return
        }
        if (!(s.contains("<") && s.contains(">"))) {
            if (!(s.contains("&") && s.contains(";"))) {
                // 既没有html标签也没有转义字符，直接显示
                setText(s)
                return
            }
            // 只有转义字符且没有样式时，直接按html解析显示
            val spans = SpannableString(s).getSpans(0, s.length, CharacterStyle::class.java)
            if (spans.isEmpty()) {
                setText(HtmlParser.fromHtml(s.toString()))
                return
            }
        }
        // In fixed-width mode the parse needs the measured width, so nothing is shown until
        // onSizeChanged supplies it and replays mText.
        if (!isWidthWrapMode && mWidth == 0) {
            Log.e("LaTeXtView", "You must set isWidthWrapMode or set a fixed width for LaTeXtView!")
            return
        }


        val maxHeight = maxHeight - paddingTop - paddingBottom
        val maxWidth = resources.displayMetrics.widthPixels
        // In wrap mode, a 1080 px screen, an unbounded maxWidth and 16 px padding on each side
        // give 1080 - 16 - 16 = 1048.
        val width = if (isWidthWrapMode) {
            min(maxWidth, this.maxWidth) - paddingStart - paddingEnd
        } else {
            mWidth - paddingStart - paddingEnd
        }
        val style = typeface?.style ?: Typeface.NORMAL
        val textHelper = TextParserHelper(context,
            textSize, style, width, maxHeight, parserListener, customTagParseHandler)
        textHelper.snapshotImageSizeStrategy = snapshotImageSizeStrategy
        // Read on the main thread so the background steps do not query the view.
        val metricsParams = textMetricsParamsCompat
        // Failures in parsing or precomputation go to sendError instead of changing the text.
        disposable =
            Single.just(s).subscribeOn(Schedulers.computation())
                .map { textHelper.parseTex(it) }
                .map { PrecomputedTextCompat.create(it, metricsParams) }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    parseInterceptor?.invoke(it)?.also { spable ->
                        setSpanText(spable)
                    }?: setSpanText(it)
                }, {
                    sendError(it)
                })
    }


    /**
     * Can be called directly with prepared spans. Every call links the spans to this view's
     * current icon, listeners and colour.
     */
    fun setSpanText(span: Spannable) {
        LatexConfiguration.checkImageHost()
        span.getSpans(0, span.length, CustomImageSpan::class.java).forEach {
            it.retryIcon = retryIcon
            // Lets image updates reach invalidateDrawable below.
            it.mDrawable.callback = this
            it.setImageTapListener(imageTapListener)
        }

        span.getSpans(0, span.length, CommonClickSpan::class.java).forEach {
            it.listener = textTapListener
        }

        // An earlier colour span is removed first so repeated calls do not stack colours on the
        // same UPoint.
        span.getSpans(0, span.length, UPoint::class.java).forEach {
            if (it.getFontColorSpan() != null) {
                span.removeSpan(it.getFontColorSpan())
            }

            if (pointColor != -1) {
                val fontColorSpan = ForegroundColorSpan(pointColor)
                it.setFontColorSpan(fontColorSpan)
                // The colour covers one character past the UPoint span when the text has one,
                // and it grows with text inserted at its end.
                span.setSpan(
                    it.getFontColorSpan(),
                    span.getSpanStart(it),
                    min(span.getSpanEnd(it) + 1, span.length),
                    Spanned.SPAN_EXCLUSIVE_INCLUSIVE
                )
            } else {
                it.setFontColorSpan(null)
            }
        }

        // Old background spans are dropped, then one new span collects every AbsLine with its
        // current start and end and covers the whole text.
        span.getSpans(0, span.length, CustomLineBackgroundSpan::class.java).forEach {
            span.removeSpan(it)
        }

        val lineList = span.getSpans(0, span.length, AbsLine::class.java)
        if (lineList.isNotEmpty()) {
            val bg = CustomLineBackgroundSpan(this)
            lineList.forEach {
                it.start = span.getSpanStart(it)
                it.end = span.getSpanEnd(it)
                bg.addLine(it)
            }
            span.setSpan(bg, 0, span.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        }

        text = span
    }

    /**
     * Reports to this view's listener and then to the global one in LatexConfiguration; either may
     * be null.
     */
    private fun sendError(e: Throwable) {
        e.printStackTrace()
        laTeXtViewListener?.onError(e)
        LatexConfiguration.laTeXtViewListener?.onError(e)
    }

    /**
     * Reaches image spans only on the next setSpanText.
     */
    fun setRetryIconDrawable(retryIcon: Drawable?) {
        this.retryIcon = retryIcon
    }

    /**
     * ImageDrawable updates repaint the whole view because those drawables sit inside spans.
     */
    override fun invalidateDrawable(drawable: Drawable) {
        if (drawable is ImageDrawable) {
            invalidate()
        } else {
            super.invalidateDrawable(drawable)
        }
    }
}
