/*
 * Checks and masks sensitive words in user text with three case-insensitive regex alternations:
 * one for chat messages, one for names and one for descriptions. init compiles the chat and name
 * patterns from the built-in arrays. initFilterPattern can replace them from SensitiveWord entries
 * grouped by type. filterChatMessage turns accepted chat matches into ***, while filterNameText
 * and filterDescription only report whether an accepted match exists. A match is accepted only if
 * innerMatch finds it bounded by spaces or by the ends of the text. A last-sync time and an
 * updated flag are stored through Standard.mmkv() under the two key constants.
 */
package com.ixtatix.platform.base.utils

import android.content.Context
import android.text.TextUtils
import com.ixtatix.platform.base.data.common.SensitiveWord
import java.io.File
import java.io.FileReader
import java.util.Calendar
import java.util.Locale
import java.util.regex.Matcher
import java.util.regex.Pattern

/**
 * 本地敏感词过滤;
 * 内置一批默认敏感词;
 */
object KeywordFilter {
    /**
     * 敏感词缓存文件名
     */
    private const val KEY_WORD_FILE_NAME = "text/filterKeyWords"

    /**
     * 过滤词失效时间：1天
     */
    private const val KEYWORD_EXPIRED_TIME = 24 * 60 * 60 * 1000

    /**
     * 上次同步敏感词的时间
     */
    private const val KEY_CORE_KEYWORD_FILTER_INTERVAL = "key_core_keyword_filter_interval"

    /**
     * 词库是否更新
     */
    private const val KEY_CORE_KEYWORD_FILTER_IS_UPDATED = "key_core_keyword_filter_is_updated"

    /**
     *  默认name过滤词
     */
    private val nameSensitiveWords = arrayOf(
        "abuse",
        "anal",
        "analsex",
        "ass",
        "arse",
        "asshole",
        "arsehole",
        "bisexual",
        "bitch",
        "blowjob",
        "bondage",
        "bonk",
        "boobs",
        "bra",
        "butt",
        "clitoris",
        "cornhole",
        "crotch",
        "cum",
        "cunt",
        "dick",
        "dildo",
        "fuck",
        "intercourse",
        "jizz",
        "masturbate",
        "nail",
        "nipple",
        "nude",
        "orgasm",
        "penis",
        "porn",
        "prick",
        "pussy",
        "rape",
        "sex",
        "sexgirl",
        "stripper"
    )

    /**
     *  默认chat过滤词
     */
    private val chatSensitiveWords = arrayOf(
        "whatsapp",
        "facebook",
        "zakzak",
        "uplive",
        "bermuda",
        "paypal",
        "paytm",
        "azar",
        "holla",
        "spark",
        "hiyaa",
        "mico",
        "veego",
        "meme",
        "instagram",
        "western union",
        "westernunion",
        "money",
        "pytm",
        "google pay",
        "googlepay",
        "google wallet",
        "googlewallet",
        "imo",
        "zalo",
        "skype",
        "sex",
        "sexy",
        "dick",
        "pussy",
        "boobs",
        "cum",
        "fuck",
        "penis",
        "bitch",
        "nude",
        "bank",
        "pay tm",
        "cash",
        "payudara",
        "phonepay",
        "wallet",
        "naked",
        "nake",
        "show"
    )

    /**
     * Each pattern is null until it is compiled, and a null pattern makes its filter find nothing.
     * Both builders set the chat and name patterns, but only initFilterPattern sets
     * descriptionPattern.
     */
    private var chatPattern: Pattern? = null
    private var namePattern: Pattern? = null
    private var descriptionPattern: Pattern? = null

    /**
     * Joins the words of each type with '|' and compiles the result. A null or empty list leaves
     * all patterns as they were. Entries with an empty word are skipped, and types other than the
     * three constants are ignored.
     */
    private fun initFilterPattern(sensitiveWordList: ArrayList<SensitiveWord>?) {
        if (sensitiveWordList.isNullOrEmpty()) {
            return
        }
        var chatSensitiveWords = ""
        var nameSensitiveWords = ""
        var descriptSensitiveWords = ""
        for (sensitiveWord in sensitiveWordList) {
            if (TextUtils.isEmpty(sensitiveWord.sensitiveWord)) {
                continue
            }
            // 1: name, 2: chat, 3: description
            when (sensitiveWord.type) {
                SensitiveWord.TYPE_CHAT -> {
                    chatSensitiveWords += sensitiveWord.sensitiveWord + "|"
                }
                SensitiveWord.TYPE_NAME -> {
                    nameSensitiveWords += sensitiveWord.sensitiveWord + "|"
                }
                SensitiveWord.TYPE_DESCRIPTION -> {
                    descriptSensitiveWords += sensitiveWord.sensitiveWord + "|"
                }
            }
        }
        // Nothing is replaced unless the list held at least one chat word and one name word.
        // Otherwise the description words are dropped as well, and the old chat and name patterns
        // stay.
        if (!TextUtils.isEmpty(chatSensitiveWords) && !TextUtils.isEmpty(nameSensitiveWords)) {
            if (chatSensitiveWords.isNotEmpty()) {
                // Drops the trailing '|', so "a|b|" becomes "a|b".
                chatSensitiveWords = chatSensitiveWords.substring(0, chatSensitiveWords.length - 1)
                chatPattern = Pattern.compile(chatSensitiveWords, Pattern.CASE_INSENSITIVE)
            }
            if (nameSensitiveWords.isNotEmpty()) {
                nameSensitiveWords = nameSensitiveWords.substring(0, nameSensitiveWords.length - 1)
                namePattern = Pattern.compile(nameSensitiveWords, Pattern.CASE_INSENSITIVE)
            }
            // Without description words, descriptionPattern keeps its earlier value.
            if (descriptSensitiveWords.isNotEmpty()) {
                descriptSensitiveWords = descriptSensitiveWords.substring(0, descriptSensitiveWords.length - 1)
                descriptionPattern = Pattern.compile(descriptSensitiveWords, Pattern.CASE_INSENSITIVE)
            }
        }
    }

    /**
     * 替换聊天消息里面的敏感词
     */
    fun filterChatMessage(text: String): String {
        // With no chat pattern the matcher is null and nothing is appended, so the result is an
        // empty string rather than the input.
        val matcher: Matcher? = chatPattern?.matcher(text)

        // 匹配到的敏感词替换成***
        val sb = StringBuffer()

        matcher?.let {  matcher ->
            while (matcher.find()) {
                // Rejected matches stay in the text, because appendReplacement copies everything
                // from the last append position up to the accepted match. For example, "show
                // cashew" becomes "*** cashew": "cash" is rejected because 'e' follows it.
                if (innerMatch(text, matcher)) {
                    matcher.appendReplacement(sb, "***")
                }
            }
        }
        // Adds the text after the last accepted match, or the whole input if no match was
        // accepted.
        matcher?.appendTail(sb)
        return sb.toString()
    }

    /**
     * 是否为整词匹配; 不屏蔽hello中包含的“ell”，但屏蔽“show me”中的“show”;
     * 处理方法:检查关键字的前后是否为空格，如果两边同时为空格，那么就需要屏蔽，否则不屏蔽;
     * 特殊情况：1.第一个词，需要检查后面是否存在空格。 2.最后一个词，需要检查前面是否存在空格。3.第一个、最后一个同时存在，就属于同时存在空格情况
     */
    private fun innerMatch(input: String, m: Matcher): Boolean {
        // Only a space counts as a separator, so "show!" is rejected because '!' follows the word.
        try {
            val offset = m.start()
            val value = m.group()
            val end = offset + value.length
            val input_len = input.length
            // A match inside the text needs a space on both sides. For "ell" in "hello", the
            // offset is 1 and the end is 4, and neither 'h' nor 'o' is a space.
            if (offset > 0 && end < input_len) {
                val first = input.substring(offset - 1, offset) == " "
                val last = input.substring(end, end + 1) == " "
                if (first && last) {
                    return true
                }
            } else {
                if (offset == 0 && end == input_len) {
                    return true
                }
                // "show me" gives offset 0 and end 4, and the character at index 4 is a space, so
                // the match is accepted.
                if (offset == 0) {
                    val last = input.substring(end, end + 1) == " "
                    if (last) {
                        return true
                    }
                } else if (end == input_len) {
                    val first = input.substring(offset - 1, offset) == " "
                    if (first) {
                        return true
                    }
                }
            }
        } catch (e: Exception) {
            return false
        }

        return false
    }

    /**
     * 检测name
     */
    fun filterNameText(text: String): Boolean {
        // Returns true at the first accepted match. It returns false if namePattern is null or
        // every match sits inside a longer word, such as "ass" in "class".
        val matcher: Matcher? = namePattern?.matcher(text)

        matcher?.let {  matcher ->
            while (matcher.find()) {
                if (innerMatch(text, matcher)) {
                    return true
                }
            }
        }
        return false
    }

    /**
     * 检测description
     */
    fun filterDescription(text: String): Boolean {
        // descriptionPattern is set only by initFilterPattern, so before that call this returns
        // false.
        val matcher: Matcher? = descriptionPattern?.matcher(text)

        matcher?.let {  matcher ->
            while (matcher.find()) {
                if (innerMatch(text, matcher)) {
                    return true
                }
            }
        }
        return false
    }

    /**
     * 加载默认敏感词及本地缓存敏感词
     */
    fun init(context: Context) {
        // Must run before any filter is used, or the filters see null patterns.
        initFilterPatternDefault()
        initFilterPatternFromCache(context)
    }

    /**
     * 初始化本地核心敏感词
     */
    private fun initFilterPatternDefault() {
        // The local strings shadow the arrays of the same names, which is why the loops reach the
        // arrays through KeywordFilter. The let blocks only scope the loops.
        var nameSensitiveWords = ""
        var chatSensitiveWords = ""
        nameSensitiveWords.let {
            for (word in KeywordFilter.nameSensitiveWords) {
                nameSensitiveWords += "${word}|"
            }
        }

        chatSensitiveWords.let {
            for (word in KeywordFilter.chatSensitiveWords) {
                chatSensitiveWords += "${word}|"
            }
        }

        //需要去掉最后一个|, 否则会检查出来空字符串
        chatSensitiveWords = chatSensitiveWords.substring(0, chatSensitiveWords.length - 1)
        nameSensitiveWords = nameSensitiveWords.substring(0, nameSensitiveWords.length - 1)
        // Overwrites any patterns an earlier initFilterPattern call built.
        chatPattern = Pattern.compile(chatSensitiveWords, Pattern.CASE_INSENSITIVE)
        namePattern = Pattern.compile(nameSensitiveWords, Pattern.CASE_INSENSITIVE)
    }

    private fun getKeywordFile(context: Context): File {
        // Resolves to filesDir/text/filterKeyWords, inside the app's internal files directory.
        val cacheDir = context.filesDir
        return File(cacheDir, KEY_WORD_FILE_NAME)
    }

    /**
     * Reads the whole file in the default charset and returns null if opening or reading fails.
     * The reader is closed in finally either way.
     */
    private fun readKeyWordsFileContent(keyWordsFile: File): String? {
        var reader: FileReader? = null
        var content: String? = null
        try {
            reader = FileReader(keyWordsFile)
            content = reader.readText()
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            try {
                reader?.close()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return content
    }

    private fun initFilterPatternFromCache(context: Context) {
    }

    /**
     * 读取上次敏感词同步时间间隔
     * @return 距上次同步的天数
     */
    private fun readTimeInterval(): Int {
        val time = Standard.mmkv().decodeLong(KEY_CORE_KEYWORD_FILTER_INTERVAL)
        // A stored time of 0 or less is treated as now, which gives 0 days.
        return getIntervalDay(if (time <= 0) System.currentTimeMillis() else time)
    }

    private fun writeTimeInterval(time: Long) {
        Standard.mmkv().encode(KEY_CORE_KEYWORD_FILTER_INTERVAL, time)
    }

    /**
     * Subtracts the day of year of mills from today's day of year, so the year plays no part. For
     * example, today being day 40 and mills falling on day 37 gives 3.
     */
    private fun getIntervalDay(mills: Long): Int {
        val calendar = Calendar.getInstance(Locale.getDefault())
        val day1 = calendar[Calendar.DAY_OF_YEAR]
        calendar.timeInMillis = mills
        val day2 = calendar[Calendar.DAY_OF_YEAR]
        return day1 - day2
    }

            /**
     * 词库是否更新
     */
    private fun readIsUpdate(): Boolean {
        return Standard.mmkv().decodeBool(KEY_CORE_KEYWORD_FILTER_IS_UPDATED)
    }

    private fun writeUpdateState(isUpdate: Boolean) {
        Standard.mmkv().encode(KEY_CORE_KEYWORD_FILTER_IS_UPDATED, isUpdate)
    }

    private fun cacheResponse(responseSource: String) {
    }
}
