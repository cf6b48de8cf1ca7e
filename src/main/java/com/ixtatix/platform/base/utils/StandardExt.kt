/*
 * Shared view and text helpers: a call-stack logger, click throttling kept per view in a tag, a
 * global double-click check, date parsing, a language-to-id lookup, and setters for system UI
 * flags.
 */
@file:JvmName("StandardKt")

package com.ixtatix.platform.base.utils

import android.text.TextUtils
import android.util.SparseArray
import android.view.View
import android.widget.Checkable
import com.ixtatix.platform.base.data.Language
import com.ixtatix.platform.media.camera.util.LogUtil
import java.text.MessageFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * 打印调用堆栈
 */
fun printTrack(TAG: String) {
    // Each frame becomes "Class.method() line", and frames are joined by " <- " plus a line
    // separator. MessageFormat groups the line number, so 1234 prints as "1,234" in an English
    // locale.
    val trace = Thread.currentThread().stackTrace
    trace?.let {
        val buf = StringBuffer()
        for (e in it) {
            if (buf.isNotEmpty()) {
                buf.append(" <- ")
                buf.append(System.getProperty("line.separator"))
            }
            buf.append(
                MessageFormat.format(
                    "{0}.{1}() {2}",
                    e.className,
                    e.methodName,
                    e.lineNumber
                )
            )
        }
        LogUtil.d(TAG, buf.toString())
    }
}

/**
 * 两次点击按钮之间的点击间隔不允许小于800毫秒
 */
fun <T : View> T.singleClick(time: Long = 800, block: (T) -> Unit) {
    // The time is stored per view and updated only when a click runs. With 800 ms, clicks at 1000,
    // 1500 and 1900 ms run, skip and run. Checkable views bypass the throttle.
    setOnClickListener(object : View.OnClickListener {
        override fun onClick(v: View?) {
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - this@singleClick.lastClickTime > time || this@singleClick is Checkable) {
                this@singleClick.lastClickTime = currentTimeMillis
                block(this@singleClick)
            }
        }
    })
}

/**
 * 点击间隔默认800毫秒
 */
fun <T : View> T.singleClick(onClickListener: View.OnClickListener, time: Long = 800) {
    setOnClickListener(object : View.OnClickListener {
        override fun onClick(v: View?) {
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - this@singleClick.lastClickTime > time || this@singleClick is Checkable) {
                this@singleClick.lastClickTime = currentTimeMillis
                onClickListener.onClick(this@singleClick)
            }
        }
    })
}

/**
 * One timestamp shared by every ifDoubleClick call.
 */
var lastClickTime: Long = 0

/**
 * With 500 ms, calls at t, t+300 and t+600 return false, true and false, because a true result
 * does not move the timestamp.
 */
fun ifDoubleClick(time: Long = 500): Boolean {
    val currentTimeMillis = System.currentTimeMillis()
    return if (currentTimeMillis - lastClickTime > time) {
        lastClickTime = currentTimeMillis
        false
    } else {
        true
    }
}

/**
 * A missing or non-Long tag reads as 0, so the first click passes.
 */
var <T : View> T.lastClickTime: Long
    set(value) = setTag(1766613352, value)
    get() = getTag(1766613352) as? Long ?: 0


/**
 * Returns epoch milliseconds, or 0 for an empty or unparseable string.
 */
fun parseDate(birthday: String, format: String): Long {
    if (!TextUtils.isEmpty(birthday)) {
        val dateFormat = SimpleDateFormat(format, Locale.US)
        try {
            val date = dateFormat.parse(birthday)
            return date.time
        } catch (e: ParseException) {
            e.printStackTrace()
        }
    }
    return 0
}

/**
 * 将当前本地语言转换为根据后台的语言标识
 */
fun getLocalLanguageId(): Int {
    val language = Locale.getDefault().language.lowercase()
    return getLanguageIdByShortName(language)
}

/**
 * 根据语言短标识获取对应的服务端配置的语言 id
 */
fun getLanguageIdByShortName(shortName: String): Int {
    // The first entry whose shortName matches wins, and 0 means no entry matched.
    val languagesArray: SparseArray<Language> = Standard.appConfig.languages
    var retId = 0
    for (i in 0 until languagesArray.size()) {
        val value = languagesArray.valueAt(i)
        if (value.shortName == shortName) {
            retId = value.id
            break
        }
    }
    return retId
}

/**
 * 清除内容全屏布局标记
 */
fun clearFullWindowsFlag(decorView: View) {
    // Clears only the two layout bits and keeps every other flag.
    decorView.systemUiVisibility = decorView.systemUiVisibility and (View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE).inv()
}

/**
 * 显示状态栏但是内容全屏布局
 */
fun addFullWindowsFlag(decorView: View) {
    // Assigns rather than ORs, so a light status bar flag set earlier is cleared.
    decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
}

/**
 * 将状态栏文字设置为黑色
 */
fun setStatusBarTextColorBlack(decorView: View) {
    decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
}

fun setStatusBarTextWhite(decorView: View) {
    // SYSTEM_UI_FLAG_VISIBLE is 0, so this clears every flag.
    decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_VISIBLE
}
