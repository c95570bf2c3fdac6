/*
 * Adds String extension functions for JSON parsing, hex and Base64 conversion, MD5, SHA and HMAC
 * digests, DES encryption and decryption, regex format checks, and text clean-up and display
 * shortening. The functions keep no shared state and do not call one another, so they can be used
 * in any order. Most digest and cipher helpers catch exceptions, print the stack trace and return
 * an empty string. shaEncrypt, hmacEncrypt, base64Decrypt and hexStr2ByteArray let exceptions
 * reach the caller. Several helpers read a String parameter instead of the receiver.
 */
package com.bytedance.em.lib.extensions

import android.net.Uri
import android.text.TextUtils
import android.util.Base64
import com.bytedance.em.lib.extensions.utils.JsonUtils
import java.io.UnsupportedEncodingException
import java.lang.reflect.Type
import java.math.BigInteger
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.regex.Pattern
import javax.crypto.Cipher
import javax.crypto.Mac
import javax.crypto.SecretKeyFactory
import javax.crypto.spec.DESKeySpec
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

fun String.htmlEncode(): String = TextUtils.htmlEncode(this)

fun String.toUri(): Uri {
    return Uri.parse(this)
}

fun <T> String.toBean(tClass: Class<T>): T {
    // A null from JsonUtils.parse becomes a NullPointerException, so callers get a non-null value
    // or an exception. The cast to a generic T is unchecked, so a wrong type only fails later,
    // where the value is used as T.
    val o: Any = JsonUtils.parse(this, tClass) ?: throw NullPointerException()
    @Suppress("UNCHECKED_CAST")
    return o as T
}

fun <T> String.toBean(type: Type): T {
    val o: Any = JsonUtils.parse(this, type) ?: throw NullPointerException()
    @Suppress("UNCHECKED_CAST")
    return o as T
}

/**
 * Reads the string's bytes in pairs and parses each pair as base 16, e.g. "0aff" gives bytes 10
 * and -1 (255 as a byte). Input must be an even count of ASCII hex digits: an odd length makes
 * String(byteArray, i, 2) run past the end and throw, and a non-hex pair throws
 * NumberFormatException.
 */
fun String.hexStr2ByteArray(): ByteArray {
    val byteArray = toByteArray()
    val len = byteArray.size
    val byteArr = ByteArray(len / 2)
    var i = 0
    while (i < len) {
        val subStr = String(byteArray, i, 2)
        byteArr[i / 2] = subStr.toInt(16).toByte()
        i += 2
    }
    return byteArr
}

/**
 * Empty input returns "" without hashing. Otherwise the 16-byte MD5 digest of the default-charset
 * bytes is written as 32 lowercase hex characters.
 */
fun String.md5Encrypt() = if (TextUtils.isEmpty(this)) "" else {
    try {
        // MD5 加密
        val instance = MessageDigest.getInstance("MD5")
        val messageDigest = instance.digest(toByteArray())
        val sb = StringBuffer()
        for (b in messageDigest) {
            // Masking with 0xFF maps negative bytes to 0–255, so -1 prints as "ff", not
            // "ffffffff". A single digit gets a leading zero, so 10 becomes "0a".
            var hex = Integer.toHexString(b.toInt() and 0xFF)
            if (hex.length < 2) {
                hex = "0$hex"
            }
            sb.append(hex)
        }
        sb.toString()
    } catch (e: Throwable) {
        e.printStackTrace()
        ""
    }
}

fun String.md5Hash(): String {
    return try {
        val md = MessageDigest.getInstance("MD5")
        val bytes = toByteArray()
        md.update(bytes, 0, bytes.size)
        // Signum 1 reads the digest as a positive number. toString(16) drops leading zeros, so
        // padStart restores 32 characters; a digest starting with byte 0 would otherwise print 30.
        // Unlike md5Encrypt, empty input is still hashed.
        val md5 = BigInteger(1, md.digest()).toString(16).padStart(32, '0')
        md5
    } catch (e: NoSuchAlgorithmException) {
        e.printStackTrace()
        ""
    }
}

/**
 * DESKeySpec takes the first 8 bytes of the key and throws for fewer; the catch turns that into
 * "". The ciphertext is Base64-encoded with DEFAULT flags, which add line breaks and a trailing
 * newline. desDecrypt must use the same key bytes and IV to reverse it.
 */
fun String.desEncrypt(key: String): String {
    return try {
        val dks = DESKeySpec(key.toByteArray())
        //创建一个密匙工厂，然后用它把DESKeySpec转换成一个SecretKey对象
        val keyFactory = SecretKeyFactory.getInstance("DES")
        val secretKey = keyFactory.generateSecret(dks)
        //Cipher对象实际完成加密操作
        val cipher = Cipher.getInstance("DES/CBC/PKCS5Padding")
        val iv = IvParameterSpec("12345678".toByteArray())
        //用密匙初始化Cipher对象
        cipher.init(Cipher.ENCRYPT_MODE, secretKey, iv)
        //现在，获取数据并加密
        //正式执行加密操作
        //base64编码的加密信息
        val encode = Base64.encode(cipher.doFinal(this.toByteArray()), Base64.DEFAULT)
        String(encode)
    } catch (e: Exception) {
        e.printStackTrace()
        ""
    }
}

/**
 * Decodes Base64 first, then decrypts with the same DES/CBC/PKCS5Padding setup as desEncrypt. A
 * wrong key or corrupt input raises a padding or decoding exception, and the result is then "".
 */
fun String.desDecrypt(key: String): String {
    return try {
        val encode = this.toByteArray()
        val decode = Base64.decode(encode, Base64.DEFAULT)

        val dks = DESKeySpec(key.toByteArray())
        //创建一个密匙工厂，然后用它把DESKeySpec 转换成一个SecretKey对象
        val keyFactory = SecretKeyFactory.getInstance("DES")
        val secretKey = keyFactory.generateSecret(dks)
        //Cipher对象实际完成解密操作
        val cipher = Cipher.getInstance("DES/CBC/PKCS5Padding")
        val iv = IvParameterSpec("12345678".toByteArray())
        //用密匙初始化Cipher对象
        cipher.init(Cipher.DECRYPT_MODE, secretKey, iv)

        //正式执行解密操作
        String(cipher.doFinal(decode))
    } catch (e: Exception) {
        e.printStackTrace()
        ""
    }
}

/**
 * Decodes with DEFAULT flags to raw bytes. Malformed Base64 throws IllegalArgumentException, which
 * is not caught here.
 */
fun String.base64Decrypt(): ByteArray {
    return Base64.decode(this, Base64.DEFAULT)
}

/**
 * The encoded text keeps DEFAULT line wrapping, including a trailing newline.
 */
fun String.base64Encrypt(): String {
    return String(Base64.encode(this.toByteArray(), Base64.DEFAULT))
}

/**
 * Returns the raw 20-byte SHA-1 digest, not hex text. Exceptions propagate.
 */
fun String.shaEncrypt(): ByteArray {
    val sha = MessageDigest.getInstance("SHA")
    sha.update(toByteArray())
    return sha.digest()
}

/**
 * The key is Base64 text, decoded to raw bytes for the HmacMD5 key. The result is the 16-byte MAC,
 * not hex. Invalid Base64 or an empty decoded key throws out of this function.
 */
fun String.hmacEncrypt(key: String): ByteArray {
    val decodeKey = Base64.decode(key, Base64.DEFAULT)
    val secretKey = SecretKeySpec(decodeKey, "HmacMD5")

    val mac = Mac.getInstance(secretKey.algorithm)
    mac.init(secretKey)
    return mac.doFinal(toByteArray())
}

fun String.sha1Encrypt(): String {
    try {
        val digest = MessageDigest.getInstance("SHA1")
        digest.update(toByteArray())
        val messageDigest = digest.digest()
        // 字符数组转换成字符串
        val hexDigits =
            charArrayOf('0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f')
        val resultCharArray = CharArray(messageDigest.size * 2)
        // 把密文转换成十六进制的字符串形式
        var index = 0
        for (b in messageDigest) {
            // Each byte yields two characters: the high nibble (mask 240, shifted right 4), then
            // the low nibble (mask 15). Byte 0xAB gives 'a' then 'b'. Masking first keeps the
            // index in 0–15 even for negative bytes.
            resultCharArray[index++] = hexDigits[(b.toInt() and 240) shr 4]
            resultCharArray[index++] = hexDigits[b.toInt() and 15]
        }
        return String(resultCharArray)
    } catch (e: Exception) {
        e.printStackTrace()
    }
    return ""
}

/**
 * Sha256Encrypt
 *
 * @return String
 */
fun String.sha256Encrypt(): String {
    try {
        // Uses the same nibble-to-hex loop as sha1Encrypt. Any failure, including the algorithm
        // lookup, yields "".
        val digest = MessageDigest.getInstance("SHA256")
        digest.update(toByteArray())
        val messageDigest = digest.digest()
        // 字符数组转换成字符串
        val hexDigits =
            charArrayOf('0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f')
        val resultCharArray = CharArray(messageDigest.size * 2)
        // 把密文转换成十六进制的字符串形式
        var index = 0
        for (b in messageDigest) {
            resultCharArray[index++] = hexDigits[(b.toInt() and 240) shr 4]
            resultCharArray[index++] = hexDigits[b.toInt() and 15]
        }
        return String(resultCharArray)
    } catch (e: Exception) {
        e.printStackTrace()
    }
    return ""
}

/**
 * 判断是否是汉字或者下划线
 */
fun String.isChineseCharacter(): Boolean {
    // find() succeeds if one matching character or underscore appears anywhere, so "abc_" returns
    // true.
    val regEx = "[\u4e00-\u9fa5_]"
    val pat = Pattern.compile(regEx)
    val mat = pat.matcher(this)
    return mat.find()
}

/**
 * 替换汉字或者下划线
 */
fun String.filterChineseCharacter(str: String): String {
    // Removes every CJK character in the range and every underscore from str. It then trims
    // characters at or below space from both ends.
    val regEx = "[\u4e00-\u9fa5_]"
    val pat = Pattern.compile(regEx)
    val mat = pat.matcher(str)
    return mat.replaceAll("").trim { it <= ' ' }
}

/**
 * 手机号
 */
fun String.isMobile(): Boolean {
    // matches() needs the whole string to be 11 digits with a non-zero first digit. "12345678901"
    // passes; "01234567890" fails.
    val regex = "[1-9][0-9]{10}"
    val p = Pattern.compile(regex)
    return p.matcher(this).matches()
}

/**
 * 校验昵称
 */
fun String.isValidNickName(): Boolean {
    // Inside the class, '+' and '$' are literal. So word characters, '+', '$' and the CJK range
    // are allowed, one or more of them; empty input fails.
    val regEx = "^[\\w+$\u4e00-\u9fa5]+$"
    val p = Pattern.compile(regEx)
    val m = p.matcher(this)
    return m.matches()
}

/**
 * 密码验证
 */
fun String.isValidPassword(str: String): Boolean {
    // The guard passes lengths 6 to 19. The pattern then allows only 6 to 14 word characters, '+'
    // or '$', so a 15-character str returns false.
    if (TextUtils.isEmpty(str) || str.length < 6 || str.length >= 20) {
        return false
    }
    val regEx = "^[\\w+$]{6,14}+$"
    val p = Pattern.compile(regEx)
    val m = p.matcher(str)
    return m.matches()
}


/**
 * 邮箱
 */
fun String.isEmailAddress(): Boolean {
    val p = Pattern.compile("^([a-z0-9A-Z]+[-|._]?)+[a-z0-9A-Z]@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?.)+[a-zA-Z]{2,}$")
    val m = p.matcher(trim { it <= ' ' })
    return m.matches()
}

/**
 * stripChars is a set, not a suffix: "abcbb".stripEnd("bc") gives "a". An empty receiver or an
 * empty stripChars returns the receiver unchanged.
 */
fun String.stripEnd(stripChars: String): String {
    if (this.isEmpty()) {
        return this
    }
    return when (stripChars.isEmpty()) {
        true -> {
            this
        }
        else -> {
            trimEnd { it in stripChars }
        }
    }
}

/**
 * 替换换行空格
 */
fun String.replaceWhiteSpace(str: String): String {
    // Removes only '\n' from str; '\r' and spaces stay.
    return str.replace(Regex("\n"), "")
}

/**
 * 替换空格和制表符
 */
fun String.replaceTableSpace(str: String): String {
    var tempStr = str.replace(Regex(" "), "")
    tempStr = tempStr.replace(Regex("\t"), "")
    return tempStr
}
/**
 * 去除第一个制表符之前的字符
 * @param str 需要处理的字符串
 */
fun String.trimForFront(str: String): String {
    // Skips characters until the first tab, then keeps the tab and everything after it. "ab\tcd"
    // gives "\tcd"; a str with no tab gives "".
    val sb = StringBuffer()
    var isFirst = false
    str.forEach {
        if (!isFirst) {
            if (it != '\t') {
                return@forEach
            }
        }
        sb.append(it)
        isFirst = true
    }
    return sb.toString()
}

/**
 * 去除所有的空格
 * @param str 需要处理的字符串
 */
fun String.trimAllWhitespace(str: String): String {
    // Removes spaces, newlines and tabs from str in three passes; other whitespace such as '\r'
    // remains.
    var tempStr = str.replace(Regex(" "), "")
    tempStr = tempStr.replace(Regex("\n"), "")
    tempStr = tempStr.replace(Regex("\t"), "")
    return tempStr
}

/**
 * 电话号
 */
fun String.isPhoneNumber(): Boolean {
    // Needs 3–4 digits, a hyphen, then 3–8 digits. "010-12345678" passes; the same digits without
    // the hyphen fail.
    val regex = "(^[0-9]{3,4}-[0-9]{3,8}\$)"
    val p = Pattern.compile(regex)
    return p.matcher(this).matches()
}

/**
 * 获取字符串中数字部分
 */
fun String.getFirstNumberInString(source: String): String {
    // Splitting on runs of non-digits and dropping empty pieces leaves the digit runs in order, so
    // "ab12cd345" gives "12". A minus sign counts as a separator and is lost.
    val sourceList = source.split(Regex("""[\D]+""")).filter { it.isNotEmpty() }
    return if (sourceList.isNotEmpty()) sourceList[0] else ""
}

/**
 * 身份证号
 */
fun String.isValidIdNumber(): Boolean {
    // 中国的身份证15位和18位
    val regex = "(^(\\d{14}\\w)|(\\d{17}\\w)$)"
    // matches() requires 14 digits plus one word character (15 in all) or 17 digits plus one (18
    // in all), so a trailing letter such as X is accepted.
    val p = Pattern.compile(regex)
    val m = p.matcher(this)
    return m.matches()
}

/**
 * 验证用户名(字母开头，长度需要2-14位)
 */
fun String.isValidUserName(): Boolean {
    if (this.isEmpty()) {
        return false
    }
    // 以字母开头，不是特殊符号 长度2-14位
    val regex = "^[[a-z][A-Z]][[a-z][A-Z][0-9]_]{1,13}$"
    // [[a-z][A-Z]] is a union, so the first character must be an ASCII letter. It is followed by
    // 1–13 letters, digits or underscores, for 2–14 characters in all.
    val p = Pattern.compile(regex)
    val m = p.matcher(this)
    return m.matches()
}

/**
 * 昵称截取
 */
fun String.nameDisplayFormat(): String {
    // Weighs the name by GBK byte length, one byte per ASCII character and two per Chinese
    // character. Under 9 bytes the name is kept whole. Mixed names keep characters until a weight
    // of 6, e.g. "abc中文de" (9 bytes) weighs 1+1+1+2+2 at index 4 and becomes "abc中文...". If the
    // loop ends below 6, "" is returned.
    val count = this.length
    try {
        //转换成GBK编码
        val byteLength = toByteArray(charset("GBK")).size
        //不足9个字节，不截取
        if (byteLength < 9) {
            return this
        }
        // 全部为单字节字符
        if (byteLength == count) {
            return this.substring(0, 6) + "..."
        }
        // 全部为双字节字符
        if (byteLength / 2 == count) {
            return this.substring(0, 3) + "..."
        }
        var index = 0
        for ((i, ch) in this.toCharArray().withIndex()) {
            if (Regex("[\u4e00-\u9fa5]").matches(ch.toString())) {
                index += 2
            } else {
                index += 1
            }
            if (index >= 6) {
                return this.substring(0, i + 1) + "..."
            }
        }
    } catch (e: UnsupportedEncodingException) {
        e.printStackTrace()
    }
    return ""
}

/**
 * 全角转半角
 * @return String
 */
fun String.toDBC(): String {
    val c = this.toCharArray()

    for (i in c.indices) {
        // Char 12288 becomes a space. Each char strictly between 65280 and 65375 drops by 65248,
        // e.g. 65313 becomes 65 ('A'). All other chars are left as they are.
        if (c[i] == 12288.toChar()) {
            c[i] = ' '
        } else if (c[i] > 65280.toChar() && c[i] < 65375.toChar()) {
            c[i] = (c[i] - 65248)
        }
    }

    return String(c)
}

/**
 * 过滤特殊字符
 */
fun String.filterSpecialCharacters(): String {
    // Maps the listed full-width punctuation to ASCII one by one. It then deletes 『 and 』 and
    // trims characters at or below space from both ends.
    var filterStr = this.replace(Regex("【"), "[")
    filterStr = filterStr.replace(Regex("】"), "]")
    filterStr = filterStr.replace(Regex("！"), "!")
    filterStr = filterStr.replace(Regex("："), ":")
    filterStr = filterStr.replace(Regex("，"), ",")
    filterStr = filterStr.replace(Regex("。"), ".")

    val regEx = "[『』]"
    val pat = Pattern.compile(regEx)
    val mat = pat.matcher(filterStr)
    return mat.replaceAll("").trim { it <= ' ' }
}

/**
 * unicode 转 utf8
 */
fun String.convertUnicode(): String {
    if (length == 0) {
        return "";
    }
    val sb = StringBuilder();
    var last = 0;
    // 最后一次成功转换或不完整转义之后剩余的部分
    var tail = "";
    var pos = indexOf("\\u", last);
    while (pos != -1) {
        sb.append(substring(last, pos))
        if (pos + 5 < this.length) {
            last = pos + 6;
            try {
                val c = substring(pos + 2, last).toInt(16).toChar()
                sb.append(c);
                tail = substring(last, length);
                pos = indexOf("\\u", last);
            } catch (e: NumberFormatException) {
                sb.append(substring(pos + 2, last));
                tail = substring(last, length);
                pos = indexOf("\\u", last);
            }
        } else {
            // With fewer than four characters after the escape, the rest from the backslash is
            // kept verbatim as tail.
            tail = substring(pos, length);
            pos = -1;
        }
    }
    sb.append(tail);

    // With no escape, sb stays empty and the receiver is returned unchanged.
    return if (sb.isNotEmpty()) sb.toString() else this
}

/**
 * 字符码不小于128的字符计为2，其余计为1，判断总长度是否在min和max之间
 */
fun String.isValidStr(min: Int, max: Int): Boolean {
    if (isBlank()) {
        return false
    }
    var len = 0
    for (i in this) {
        // Chars with code 128 or above count 2, so "ab中" weighs 4: it passes isValidStr(1, 4) but
        // not isValidStr(1, 3). Blank input is always false.
        len += if (i >= 128.toChar()) 2 else 1
    }
    return min <= len && max >= len
}
/**
 * 是否是有效的整数.
 *
 */
fun String.isInteger(): Boolean {
    if (!TextUtils.isEmpty(this)) {
        // Accepts an optional leading minus and ASCII digits. There is no length limit, so values
        // beyond Int range still pass.
        val pattern = Pattern.compile("^-?\\d+$")
        val matcher = pattern.matcher(this)
        return matcher.matches()
    }
    return false
}

/**
 * 是否是有效的qq号
 *
 */
fun String.isQQNumber(): Boolean {
    if (!TextUtils.isEmpty(this)) {
        // 首位不能为0，5-14位
        val pattern = Pattern.compile("[1-9][0-9]{4,13}")
        val matcher = pattern.matcher(this)
        return matcher.matches()
    }
    return false
}

/**
 * 密码强度评分
 *
 * @param pwd 密码
 * @return 分数
 */
fun String.passwordGrade(pwd: String): Int {
    //评分
    var scores = 0
    //四种规则，每种匹配上，得4分
    val regexs = arrayOf("[0-9]", "[a-z]", "[A-Z]", "[\\W_]")

    //基础分为密码长度，最多18
    val max = minOf(pwd.length, 18)
    // Scores pwd, not the receiver. Each digit, lowercase, uppercase or symbol class present adds
    // 4; 2+ matches in a class add 2, and 5+ add 2 more. For "aaB1": base 4, +12 for three
    // classes, +2 for two lowercase, -1 for the repeat, giving 17.
    scores = max
    for (s in regexs) {
        val p = Pattern.compile(s)
        if (p.matcher(pwd).find()) {
            scores += 4
        }
    }

    // 每种规则匹配到2个及以上加2分，5个及以上再加2分
    for (s in regexs) {
        val p = Pattern.compile(s)
        val matcher = p.matcher(pwd)
        var count = 0
        while (matcher.find()) {
            count++
        }
        if (count >= 2) {
            scores += 2
        }
        if (count >= 5) {
            scores += 2
        }
    }

    // 与前一个字符相同的字符，每个扣1分
    var maxCount = 0
    // testStr holds the previous character, so each char equal to it deducts 1. "aaa" deducts 2;
    // "aba" deducts nothing.
    var testStr = ""
    for (i in pwd.indices) {
        val charStr: String = pwd[i].toString()
        if (charStr == testStr) {
            maxCount++
        } else {
            testStr = pwd[i].toString()
        }
    }
    scores -= maxCount
    return scores
}

/**
 * 是否包含中文
 * @receiver String
 * @return Boolean
 */
fun String.containChineseCharacter(): Boolean {
    // Tests each char alone against the anchored pattern, so one char in either CJK range anywhere
    // is enough. Empty input returns false.
    val regex = "^[\\u4E00-\\u9FA5\\uF900-\\uFA2D]+$"
    val pattern = Pattern.compile(regex)
    for (char in this) {
        if (pattern.matcher(char.toString()).matches()) {
            return true
        }
    }
    return false
}

/**
 * 是否为本地路径
 * @receiver String
 * @return Boolean
 */
fun String.isLocalUrl() = isNotBlank() && !startsWith("http")
