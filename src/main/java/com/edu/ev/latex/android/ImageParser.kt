/*
 * Turns the attributes of an HTML image tag into an ImageInfo that holds an image URL and pixel
 * sizes, with parseImage choosing a routine for each ImageType. Each routine reads its own
 * attributes: a CSS-like style string, coordinate sizes, a data-spec list or data-imgstyle. Every
 * size token goes to judgeSizeType, which sends it to the em, ex, px or plain-number converter
 * based on its unit. The em and ex converters use glyph heights measured once from the paint in
 * init, while other paths read paint.textSize at call time. Snapshot images also pick one of
 * several listed renditions and rewrite the URL to point at it.
 */
package com.edu.ev.latex.android

import android.content.Context
import android.graphics.Paint
import android.graphics.Rect
import com.edu.ev.latex.common.platform.dip

/**
 * ctx supplies display metrics and the dip conversion, and paint supplies the body text size that
 * image sizes are compared and scaled against. The strategy decides how a snapshot rendition is
 * chosen.
 */
class ImageParser(
    private val ctx: Context,
    private val paint: Paint,
    private val snapshotImageSizeStrategy: SnapshotImageSizeStrategy = SnapshotImageSizeStrategy.DPI_NEAREST
) {

    companion object {
        private const val ATTR_STYLE = "style"
        private const val ATTR_WIDTH = "width"
        private const val ATTR_HEIGHT = "height"
        private const val ATTR_DATA_SPEC = "data-spec"
        private const val ATTR_COORDINATE_WIDTH = "coordinate_width"
        private const val ATTR_COORDINATE_HEIGHT = "coordinate_height"
        private const val ATTR_DATA_IMG_STYLE = "data-imgstyle"
        private const val EX_SIZE_ADJUST = 0.8f
    }

    /**
     * Pixel height of the bounds of "x" in the paint, measured once in init; the em and ex
     * converters use it as the ex unit.
     */
    private var exHeight = 0
    /**
     * Pixel height of the bounds of a two-character sample, measured once in init; em sizes reduce
     * to multiples of this value.
     */
    private var textHeight = 0

    /**
     * Runs with the paint's text size at construction, so later changes to paint.textSize do not
     * update these two heights, although other methods read textSize live.
     */
    init {
        val rect = Rect()
        paint.getTextBounds("测）", 0, 2, rect)
        textHeight = rect.height()
        rect.setEmpty()
        paint.getTextBounds("x", 0, 1, rect)
        exHeight = rect.height()
    }

    fun parseImage(
        attributes: HashMap<String, String>,
        availableWidth: Int,
        imageType: ImageType,
        imgUrl: String
    ): ImageInfo {
        // The when covers every ImageType, and only CHIP and SNAPSHOT use availableWidth.
        return when (imageType) {
            ImageType.COMMON -> {
                parseCommonImage(attributes, imgUrl)
            }

            ImageType.LATEX -> {
                parseLatexImage(attributes, imgUrl)
            }

            ImageType.SLICE -> {
                parseSliceImage(attributes, imgUrl)
            }

            ImageType.CHIP -> {
                parseChipImage(attributes, availableWidth, imgUrl)
            }

            ImageType.SNAPSHOT -> {
                parseSnapshotImage(attributes, availableWidth, imgUrl)
            }

            ImageType.TAG -> {
                parseTagImage(attributes, imgUrl)
            }
        }
    }

    private fun parseCommonImage(attributes: HashMap<String, String>, imgUrl: String): ImageInfo {
        val imageInfo = ImageInfo()
        imageInfo.imgUrl = imgUrl
        val style = attributes[ATTR_STYLE]

        // The style is used only when it contains both the substrings "width" and "height". A
        // style with just one of them falls through to the plain width and height attributes.
        if (style != null && style.isNotEmpty() && style.contains(ATTR_WIDTH) && style.contains(
                ATTR_HEIGHT
            )
        ) {
            // Stripping spaces turns "width: 10px" into "width:10px". Each declaration is then
            // passed whole to judgeSizeType, which reads the value after the colon.
            val strings = style!!.replace(" ", "").split(";")
            strings.forEach { tempStyleString ->
                when {
                    tempStyleString.startsWith("width") ->
                        imageInfo.width = judgeSizeType(ctx, paint, tempStyleString)

                    tempStyleString.startsWith("height") ->
                        imageInfo.height = judgeSizeType(ctx, paint, tempStyleString)

                    tempStyleString.startsWith("vertical-align") ->
                        imageInfo.vertical = judgeSizeType(ctx, paint, tempStyleString)
                }
            }
        } else {
            // Here the values are bare attribute values such as "120" or "120px", so they have no
            // property name or colon.
            attributes[ATTR_WIDTH]?.let {
                imageInfo.width = judgeSizeType(ctx, paint, it)
            }
            attributes[ATTR_HEIGHT]?.let {
                imageInfo.height = judgeSizeType(ctx, paint, it)
            }
        }
        return imageInfo
    }

    private fun parseLatexImage(attributes: HashMap<String, String>, imgUrl: String): ImageInfo {
        val imageInfo = ImageInfo()
        imageInfo.imgUrl = imgUrl

        val styleString = attributes[ATTR_STYLE]

        // Without a style, only the URL is set and the sizes keep ImageInfo's defaults.
        if (styleString.isNullOrEmpty()) {
            return imageInfo
        }

        val strings = styleString.replace(" ", "").split(";")

        strings.forEach { tempStyleString ->
            when {
                tempStyleString.startsWith("width") ->
                    imageInfo.width = judgeSizeType(ctx, paint, tempStyleString)

                tempStyleString.startsWith("height") ->
                    imageInfo.height = judgeSizeType(ctx, paint, tempStyleString)

                tempStyleString.startsWith("vertical-align") ->
                    imageInfo.vertical = judgeSizeType(ctx, paint, tempStyleString)

                // Margins are read only for LATEX images; the other style-based routines ignore
                // them.
                tempStyleString.startsWith("margin-top") -> {
                    imageInfo.marginTop = judgeSizeType(ctx, paint, tempStyleString)
                }

                tempStyleString.startsWith("margin-bottom") -> {
                    imageInfo.marginBottom = judgeSizeType(ctx, paint, tempStyleString)
                }
            }
        }
        return imageInfo
    }

    private fun parseSliceImage(attributes: HashMap<String, String>, imgUrl: String): ImageInfo {
        val imageInfo = ImageInfo()
        imageInfo.imgUrl = imgUrl

        // Slice sizes come only from the coordinate attributes and are not clamped or scaled.
        attributes[ATTR_COORDINATE_WIDTH]?.let {
            imageInfo.width = judgeSizeType(ctx, paint, it)
        }
        attributes[ATTR_COORDINATE_HEIGHT]?.let {
            imageInfo.height = judgeSizeType(ctx, paint, it)
        }
        return imageInfo
    }

    private fun parseSnapshotImage(
        attributes: HashMap<String, String>,
        availableWidth: Int,
        imgUrl: String
    ): ImageInfo {
        val imageInfo = ImageInfo()
        imageInfo.imgUrl = imgUrl

        val snapshotConfig = attributes[ATTR_DATA_SPEC]

        if (snapshotConfig.isNullOrEmpty()) {
            return imageInfo
        }

        // 计算出targetSpec
        val displayMetrics = ctx.resources.displayMetrics
        // Converts the available width back to density-independent units, for example 1080 px at
        // density 3 gives 360.
        val screenWidth = availableWidth / displayMetrics.density
        // A missing font_size falls back to "16", which judgeSizeType treats as a plain number and
        // converts through cssPx2physicsPx.
        val fontSize = judgeSizeType(ctx, paint, attributes["font_size"] ?: "16")

        // 控制截图大小
        val fontScale = paint.textSize / fontSize
        // Example: screenWidth 360 and fontScale 1.2 give 360 / 1.2 = 300. A larger body text
        // therefore asks for a narrower rendition.
        val newTarget = (screenWidth.toInt() / fontScale).toInt()

        // Each entry is expected as "spec-width-height", for example "375-750-400".
        val specList = snapshotConfig.split(",")

        var targetSpec: String

        targetSpec = if (snapshotImageSizeStrategy == SnapshotImageSizeStrategy.DPI_HIGHER) {
            selectSnapshotSpecWidthRealWidth(newTarget, specList)
        } else {
            selectSnapshotSpec(newTarget)
        }

        // An empty choice cannot prefix-match an entry, so only the URL is returned.
        if (targetSpec.isEmpty()) {
            return imageInfo
        }

        // The first entry that starts with targetSpec wins. The return inside this inline forEach
        // returns from parseSnapshotImage itself.
        specList.forEach { spec ->
            if (spec.startsWith(targetSpec)) {
                val tempSpecArray = spec.split("-")
                // A matching entry needs at least three dash-separated integer fields; otherwise
                // the indexing or toInt throws.
                imageInfo.spec = tempSpecArray[0].toInt()
                // 根据targetSpec缩放Image
                imageInfo.width =
                    (ctx.resources.displayMetrics.density * fontScale * tempSpecArray[1].toInt()).toInt()
                // Example: density 3, fontScale 1.2 and entry "375-750-400" give width 3 × 1.2 ×
                // 750 = 2700 and height 1440.
                imageInfo.height =
                    (ctx.resources.displayMetrics.density * fontScale * tempSpecArray[2].toInt()).toInt()
                imageInfo.scale = fontScale

                // Drops the last dash-separated segment of the URL and appends the chosen spec, so
                // "a/b-c-411.png" becomes "a/b-c-375.png".
                val splitInfo = imgUrl.split("-")
                var originImgUrl = ""

                splitInfo.forEachIndexed { index, s ->
                    if (index != splitInfo.size - 1) {
                        originImgUrl += "$s-"
                    }
                }
                imageInfo.imgUrl = "$originImgUrl${imageInfo.spec}.png"
                return imageInfo
            }
        }
        return imageInfo
    }

    private fun parseTagImage(attributes: HashMap<String, String>, imgUrl: String): ImageInfo {
        val imageInfo = ImageInfo()
        imageInfo.imgUrl = imgUrl

        val tagConfig = attributes[ATTR_DATA_IMG_STYLE]

        if (tagConfig.isNullOrEmpty()) {
            return imageInfo
        }

        // Tag images take their sizes from data-imgstyle, which uses the same "name:value;" form
        // as style.
        val strings = tagConfig.replace(" ", "").split(";")

        strings.forEach {
            tempStyleString ->
            when {
                tempStyleString.startsWith("width") ->
                    imageInfo.width = judgeSizeType(ctx, paint, tempStyleString)

                tempStyleString.startsWith("height") ->
                    imageInfo.height = judgeSizeType(ctx, paint, tempStyleString)

                tempStyleString.startsWith("vertical-align") ->
                    imageInfo.vertical = judgeSizeType(ctx, paint, tempStyleString)

                // Any display value containing "block", including "inline-block", yields BLOCK;
                // every other value yields INLINE.
                tempStyleString.startsWith("display") -> {
                    if (tempStyleString.contains("block")) {
                        imageInfo.display = DisplayType.BLOCK
                    } else {
                        imageInfo.display = DisplayType.INLINE
                    }
                }
            }
        }

        return imageInfo
    }

    private fun fixSnapShotSpec(
        imageInfo: ImageInfo,
        targetSpec: String,
        imgUrl: String,
        fontScale: Float,
        densityScale: Float,
        snapshotConfig: String
    ): ImageInfo {
        snapshotConfig.split(",").forEach { spec ->
            run {
                if (spec.startsWith(targetSpec)) {
                    val tempSpecArray = spec.split("-")
                    imageInfo.spec = tempSpecArray[0].toInt()
                    // 根据targetSpec缩放Image
                    val scale = fontScale * densityScale
                    imageInfo.width = (tempSpecArray[1].toInt()
                        * scale).toInt()
                    imageInfo.height = (scale
                        * tempSpecArray[2].toInt()).toInt()
                    imageInfo.scale = fontScale

                    val splitInfo = imgUrl.split("-")
                    var originImgUrl = ""

                    splitInfo.forEachIndexed { index, s ->
                        if (index != splitInfo.size - 1) {
                            originImgUrl += "$s-"
                        }
                    }
                    imageInfo.imgUrl = "$originImgUrl${imageInfo.spec}.png"
                    return imageInfo
                }
            }
        }
        return imageInfo
    }

    private fun parseChipImage(
        attributes: HashMap<String, String>,
        availableWidth: Int,
        imgUrl: String
    ): ImageInfo {
        val imageInfo = ImageInfo()
        imageInfo.imgUrl = imgUrl

        // Reads the same coordinate attributes as slice images, then scales them in two steps.
        attributes[ATTR_COORDINATE_WIDTH]?.let {
            imageInfo.width = judgeSizeType(ctx, paint, it)
        }
        attributes[ATTR_COORDINATE_HEIGHT]?.let {
            imageInfo.height = judgeSizeType(ctx, paint, it)
        }

        // 控制chip大小
        var maxWidth = 1f
        // First step: shrink to fit the line. Example: width 800 with availableWidth 400 gives a
        // ratio of 0.5, so width and height are halved.
        if (imageInfo.width > availableWidth) {
            maxWidth = availableWidth.toFloat() / imageInfo.width
        }
        imageInfo.width = (imageInfo.width * maxWidth).toInt()
        imageInfo.height = (imageInfo.height * maxWidth).toInt()

        // 控制字高
        val fontSize = judgeSizeType(ctx, paint, attributes["font_size"] ?: "16") * maxWidth
        var fontScale = 1f
        val realTextSize = fontSize.toInt()
        // Second step: shrink only when the image's text is larger than the body text. The zero
        // check avoids dividing by zero when font_size resolves to less than one pixel.
        if (realTextSize != 0 && realTextSize.toFloat() > paint.textSize) {
            fontScale = paint.textSize / realTextSize
        }
        // Example: paint.textSize 30 and realTextSize 40 give fontScale 0.75, so a width of 400
        // becomes 300.
        imageInfo.width = (imageInfo.width * fontScale).toInt()
        imageInfo.height = (imageInfo.height * fontScale).toInt()
        return imageInfo
    }

    /**
     * 根据录入字符宽度选择更清晰的截图
     */
    private fun selectSnapshotSpecWidthRealWidth(
        target: Int,
        spec: List<String>
    ): String {
        // Entries whose first two dash fields do not parse are skipped silently.
        val specList = mutableListOf<SnapShotSpec>()
        spec.forEach {
            try {
                val infoList = it.split("-")
                specList.add(
                    SnapShotSpec(
                        infoList[0],
                        infoList[1].toInt(),
                        it
                    )
                )
            } catch (e: Exception) {
            }
        }
        // Sorting by width ascending makes the loop below return the narrowest entry whose width
        // is at least target.
        specList.sortBy { it.width }

        // Example: widths 320, 375 and 750 with target 360 return the entry for 375. A target
        // above every width returns "".
        specList.forEach {
            if (target <= it.width) {
                return it.spec
            }
        }
        return ""
    }

    /**
     * Under DPI_NEAREST this returns the largest threshold not above newTarget, with anything
     * below 320 yielding "320". Under DPI_HIGHER each band maps one threshold higher, capped at
     * "768".
     */
    private fun selectSnapshotSpec(newTarget: Int): String {
        return if (newTarget >= 768) {
            "768"
        } else if (newTarget >= 534) {
            if (snapshotImageSizeStrategy == SnapshotImageSizeStrategy.DPI_HIGHER) {
                "768"
            } else {
                "534"
            }
        } else if (newTarget >= 411) {
            if (snapshotImageSizeStrategy == SnapshotImageSizeStrategy.DPI_HIGHER) {
                "534"
            } else {
                "411"
            }
        } else if (newTarget >= 375) {
            if (snapshotImageSizeStrategy == SnapshotImageSizeStrategy.DPI_HIGHER) {
                "411"
            } else {
                "375"
            }
        } else if (newTarget >= 320) {
            if (snapshotImageSizeStrategy == SnapshotImageSizeStrategy.DPI_HIGHER) {
                "375"
            } else {
                "320"
            }
        } else {
            if (snapshotImageSizeStrategy == SnapshotImageSizeStrategy.DPI_HIGHER) {
                "375"
            } else {
                "320"
            }
        }
    }

    /**
     * Public entry to the same unit conversion, for size strings found outside image tags.
     */
    fun getSizeByUnit(sizeString: String) = judgeSizeType(ctx, paint, sizeString)

    /**
     * 判断尺寸类型
     */
    private fun judgeSizeType(ctx: Context, paint: Paint, target: String) = run {
        // The order matters. "em" is tested first, and "ex" is searched only after the colon
        // because names such as "text-indent" contain "ex". Any "%" value yields twice the text
        // size, whatever the percentage. A declaration with no unit, such as "width:120", fails
        // toFloatOrNull and gives 0. The final toInt truncates.
        if (target.contains("em")) {
            parseImageSizeEm(target)
        } else if (target.contains("%")) {
            paint.textSize * 2
        } else if (target.substringAfter(":").contains("ex")) {
            parseImageSizeEX(target)
        } else if (target.contains("px")) {
            parseImageSizePX(ctx, target)
        } else if (target.toFloatOrNull() != null) {
            cssPx2physicsPx(ctx, target)
        } else {
            0f
        }
    }.toInt()

    /**
     *格式化 em 公式图片
     */
    private fun parseImageSizeEm(styleString: String): Float {
        // Since xLexHeight is textHeight / exHeight, the product below reduces to the value times
        // textHeight. For example, 1.5em with textHeight 40 gives 60.
        val xLexHeight = textHeight.toFloat() / exHeight

        var result = 0f
        // Handles the bare form "1.5em" first; the else branch handles the declaration form
        // "height:1.5em", including negative values such as "vertical-align:-0.3em".
        if (Regex("^\\d+(\\.\\d+)?em\$").matches(styleString)) {
            result = styleString
                .substring(0, (styleString.length - 2))
                .toFloat() * exHeight * xLexHeight
        } else {
            val startIndex = styleString.indexOf(":")
            val endIndex = styleString.indexOf("em")
            // A value without a colon or an "em" gives 0.
            if (startIndex < 0 || endIndex < 0 || startIndex >= styleString.length || endIndex >= styleString.length) {
                return result
            }
            result = styleString
                .substring(startIndex + 1, endIndex)
                .toFloat() * exHeight * xLexHeight
        }
        return result
    }

    /**
     *格式化 ex 公式图片
     */
    private fun parseImageSizeEX(styleString: String): Float {
        val xLexHeight = textHeight.toFloat() / exHeight
        var result = 0f
        if (Regex("^\\d+(\\.\\d+)?ex\$").matches(styleString)) {
            result = styleString
                .substring(0, (styleString.length - 2))
                .toFloat() / 2 * exHeight * xLexHeight
        } else {
            val startIndex = styleString.indexOf(":")
            // The ex search starts after the colon so that an "ex" inside the property name is not
            // matched.
            val endIndex = styleString.indexOf("ex", startIndex + 1)
            if (startIndex < 0 || endIndex < 0 || startIndex >= styleString.length || endIndex >= styleString.length) {
                return result
            }
            result = styleString
                .substring(startIndex + 1, endIndex)
                .toFloat() / 2 * exHeight * xLexHeight
        }
        // An ex counts as half a textHeight, then EX_SIZE_ADJUST is applied. Example: 2ex with
        // textHeight 40 gives 2 / 2 × 40 × 0.8 = 32.
        return result * EX_SIZE_ADJUST
    }

    /**
     *改变latex图片
     */
    private fun parseImageSizePX(ctx: Context, styleString: String): Float {
        val result = 0f
        // "12px" and "width:12px" both pass "12" to cssPx2physicsPx; a value without a colon or a
        // "px" gives 0.
        if (Regex("^\\d+(\\.\\d+)?px\$").matches(styleString)) {
            return cssPx2physicsPx(
                ctx,
                styleString.substring(0, (styleString.length - 2))
            )
        } else {
            val startIndex = styleString.indexOf(":")
            val endIndex = styleString.indexOf("px")
            if (startIndex < 0 || endIndex < 0 || startIndex >= styleString.length || endIndex >= styleString.length) {
                return result
            }
            return cssPx2physicsPx(ctx, styleString.substring(startIndex + 1, endIndex))
        }
    }

    /**
     *格式化缩进尺寸
     */
    fun parseDivIndent(divStyle: String): Int {
        // Returns -1 when no text-indent declaration exists; if there are several, the last one
        // wins.
        val strings = divStyle.replace(" ", "").split(";")
        var textIndent = -1
        strings.forEach { tempStyle ->
            when {
                tempStyle.startsWith("text-indent") ->
                    textIndent = judgeSizeType(ctx, paint, tempStyle)
            }
        }
        return textIndent
    }

    /**
     *安卓API接受的是设备单位，所以需要将css像素按dip转换
     */
    private fun cssPx2physicsPx(context: Context, pxSize: String): Float {
        // pxSize must parse as a float; toFloat throws otherwise. The result of the platform dip
        // helper is returned as a Float.
        return context.dip(pxSize.toFloat()).toFloat()
    }
}
