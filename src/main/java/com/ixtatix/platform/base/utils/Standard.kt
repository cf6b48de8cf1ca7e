/*
 * Acts as a process-wide helper object that other code reaches statically for injected singletons,
 * lazily initialised libraries, event-bus wiring, country lookups, time formatting and simple
 * call-state flags. Koin supplies the application, config, login service and handlers on first
 * access, so Koin must be started before any of them is read. The router and key-value store
 * helpers retry after initialising their library when the first lookup throws. Mutable state here
 * (last click time, busy flag, gold and hint live data) is shared by every caller with no locking.
 */
package com.ixtatix.platform.base.utils

import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import android.os.Build
import android.text.TextUtils
import android.view.View
import androidx.lifecycle.LifecycleOwner
import com.alibaba.android.arouter.launcher.ARouter
import com.ixtatix.platform.base.data.Gender
import com.ixtatix.platform.base.data.app.AppConfig
import com.ixtatix.platform.base.event.ChannelScope
import com.ixtatix.platform.base.event.WeakHandler
import com.ixtatix.platform.base.event._channel
import com.ixtatix.platform.base.event.sendEvent
import com.ixtatix.platform.base.livedata.SingleLiveData
import com.ixtatix.platform.base.ui.BdActivityStack
import com.ixtatix.platform.base.work.WorkHolder
import com.ixtatix.platform.billing.data.Product
import com.ixtatix.platform.libnet.ServiceGenerator
import com.ixtatix.platform.librtm.api.RtmMessageManager
import com.ixtatix.platform.librtm.api.RtmPhoneCallManager
import com.ixtatix.platform.librtm.call.ReceiveCallPhone
import com.ixtatix.platform.librtm.olartm.OlaIMService
import com.ixtatix.platform.media.camera.util.LogUtil
import com.ixtatix.platform.olalogin.data.ICheckVersion
import com.ixtatix.platform.olalogin.data.User
import com.ixtatix.platform.olalogin.service.LoginService
import com.tencent.mmkv.MMKV
import java.text.DateFormat
import java.text.MessageFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import kotlin.jvm.JvmStatic
import kotlinx.coroutines.channels.consumeEach
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

/**
 * 1.所有的Application Context 使用 app.applicationContext
 */
object Standard : KoinComponent {
    const val ONE_SECOND = 1000L
    const val ONE_MINUTE = 60 * ONE_SECOND
    /**
     * Values are milliseconds: ONE_HOUR is 3,600,000 and is the divisor used by the time helpers
     * below.
     */
    const val ONE_HOUR = 60 * ONE_MINUTE

    val hint = SingleLiveData<User>()

    val mGold = SingleLiveData<Int>()

    var checkVersion: ICheckVersion? = null

    /**
     * Delegated with Koin's inject, so each of these is resolved once, on first read, not when the
     * object is created.
     */
    @JvmStatic
    val app: Application by inject()
    @JvmStatic
    val appConfig: AppConfig by inject(named("appConfig"))

    @JvmStatic
    val webServer: ServiceGenerator by inject()

    @JvmStatic
    val userManager: LoginService by inject(named("OLA_LOGIN_SERVICE"))

    @JvmStatic
    val mainHandler: WeakHandler by inject(named("mainHandler"))
    @JvmStatic
    val handler: WorkHolder by inject(named("handler"))

    /**
     * Read once when the object initialises; the ABOVE_* flags below are fixed comparisons against
     * it.
     */
    val SDK_VERSION = Build.VERSION.SDK_INT // SDK版本

    val ABOVE_N = SDK_VERSION >= Build.VERSION_CODES.N   // 版本24

    val ABOVE_M = SDK_VERSION >= Build.VERSION_CODES.M  // 版本23

    val ABOVE_L = SDK_VERSION >= Build.VERSION_CODES.LOLLIPOP  // 版本21

    val ABOVE_KITKAT = SDK_VERSION >= Build.VERSION_CODES.KITKAT // 版本19

    val ABOVE_JELLY_BEAN_MR2 = SDK_VERSION >= Build.VERSION_CODES.JELLY_BEAN_MR2  // 版本18

    val ABOVE_KITKAT_WATCH = SDK_VERSION >= Build.VERSION_CODES.KITKAT_WATCH   // 版本20

    val ABOVE_O = SDK_VERSION >= Build.VERSION_CODES.O   // 版本26

    val ABOVE_Q = SDK_VERSION >= Build.VERSION_CODES.Q    // 版本29

    val ABOVE_R = SDK_VERSION >= Build.VERSION_CODES.R

    @JvmStatic
    val receiveCallLiveData: SingleLiveData<ReceiveCallPhone> by inject(named("ReceiveCallLiveData"))

    @JvmStatic
    val gender = SingleLiveData<Gender>()


    /**
     * If getInstance throws because the router is not yet initialised, it initialises with the
     * injected application and asks again; a second failure propagates.
     */
    fun router(): ARouter {
        return try {
            ARouter.getInstance()
        } catch (e: Exception) {
            ARouter.init(app)
            ARouter.getInstance()
        }
    }

    /**
     * Each call asks the IM service for the manager bound to the current user id, so it follows
     * whoever is logged in at call time.
     */
    @JvmStatic
    fun rtmMessageManager(): RtmMessageManager =
        OlaIMService.getInstance().getMessageManager(userManager.getUserId())


    /**
     * Only emits the sign-out event when user info exists; nothing is cleared here, that is left
     * to the event's listeners.
     */
    @JvmStatic
    fun logout() {
        userManager.getUserInfo()?.let {
            sendEvent(it, "com.ixtatix.platform.ACCOUNT_SIGN_OUT")
        }
    }

    @JvmStatic
    fun rtmCallManager(): RtmPhoneCallManager =
        OlaIMService.getInstance().getCallManager(userManager.getUserId())


    /**
     * On an exception it initialises MMKV with the application context and retries once.
     */
    @JvmStatic
    fun mmkv(): MMKV {
        return try {
            MMKV.defaultMMKV()
        } catch (e: Exception) {
            MMKV.initialize(app.applicationContext)
            MMKV.defaultMMKV()
        }
    }

    @JvmStatic
    fun sendEventUtils(any: Any, tag: String) {
        sendEvent(any, tag)
    }

    @JvmStatic
    fun receiveEventUtils(
        tag: String,
        life: LifecycleOwner,
        call: Any.() -> kotlin.Unit
    ) {
        // Each call opens its own subscription, cancelled when life is destroyed. Only events with
        // this tag and a non-null payload reach call.
        ChannelScope(life).launch {
            _channel.openSubscription().consumeEach { bus ->
                bus.event?.let {
                    if (bus.tag == tag) {
                        call(it)
                    }
                }
            }
        }
    }


    /**
     * rawOffset excludes daylight saving and integer division drops minutes: +5:30 gives
     * 19,800,000 / 3,600,000 = 5, so "5"; UTC-5 gives "-5".
     */
    @JvmStatic
    fun getTimeZoneCode(): String {
        val resources = app.applicationContext.resources
        val c = Calendar.getInstance(resources.configuration.locale)
        var gmt = c.timeZone
        if (gmt == null) {
            gmt = TimeZone.getDefault()
        }
        return (gmt.rawOffset / ONE_HOUR).toInt().toString()
    }


    /**
     * Linear scan over the configured countries comparing the upper-cased input with shortName;
     * "us" matches "US", and 0 is returned when nothing matches.
     */
    fun getCountryCode(country: String): Int {
        val key = country.uppercase(Locale.ROOT)
        val supportCountrys = appConfig.countrys
        for (i in 0 until supportCountrys.size()) {
            val it = supportCountrys.valueAt(i)
            if (key == it.shortName) {
                return it.id
            }
        }
        return 0
    }
    /**
     * Reverse of getCountryCode, matching on id and giving the English name of the first match.
     */
    fun getCountryName(code: Int): String{
        val supportCountrys = appConfig.countrys
        for (i in 0 until supportCountrys.size()) {
            val it = supportCountrys.valueAt(i)
            if (code == it.id) {
                return it.nameEN
            }
        }
        return ""
    }


    @JvmStatic
    fun getActivityTaskManager(): BdActivityStack {
        return BdActivityStack.getInst()
    }


    /**
     * Shared by every caller of ifDoubleClick, so two different buttons tapped within the window
     * count as one double click.
     */
    var lastClickTime: Long = 0

    /**
     * 根据时间判断是否是重复点击
     *
     * @return true 是重复点击，false 不是重复点击
     */
    @JvmStatic
    fun ifDoubleClick(time: Long = 500): Boolean {
        val curTime = System.currentTimeMillis()
        if (curTime - lastClickTime > time) {
            lastClickTime = curTime
            return false
        }


        return true
    }

    /**
     * Per-view variant kept in the view's tag under a fixed key; an unset or non-Long tag reads as
     * 0.
     */
    var <T : View> T.lastClickTime: Long
        set(value) = setTag(1766613352, value)
        get() = getTag(1766613352) as? Long ?: 0

    /**
     * Parses with Locale.US and returns epoch milliseconds; empty or unparseable input returns 0
     * after printing the stack trace.
     */
    fun parseDate(birthday: String, format: String): Long {
        if (!TextUtils.isEmpty(birthday)) {
            val df: DateFormat = SimpleDateFormat(format, Locale.US)
            var date: Date
            try {
                date = df.parse(birthday)
                return date.time
            } catch (e: ParseException) {
                e.printStackTrace()
            }
        }
        return 0
    }

    /**
     * 记录Java调用的堆栈
     */
    @JvmStatic
    fun printTrack(TAG: String) {
        // The first frame is the innermost one (the stack trace call itself), so the log reads
        // from the current frame outward.
        val st = Thread.currentThread().stackTrace
        if (st == null) return

        val sb = StringBuffer()
        for (e in st) {
            // The separator is added before every frame except the first, so the text never ends
            // with a dangling arrow.
            if (sb.isNotEmpty()) {
                sb.append(" <- ")
                sb.append(System.getProperty("line.separator"))
            }
            sb.append(MessageFormat.format("{0}.{1}() {2}", e.className, e.methodName, e.lineNumber))
        }
        LogUtil.d(TAG, sb.toString())
    }

    /**
     * Same recovery as mmkv(), but initialises with the Application object rather than its
     * context.
     */
    fun mmkvWithId(id: String): MMKV {
        return try {
            MMKV.mmkvWithID(id)
        } catch (e: Exception) {
            e.printStackTrace()
            MMKV.initialize(app)
            return MMKV.mmkvWithID(id)
        }
    }

    /**
     * Copies the preferences file into an MMKV instance of the same name, then empties the file so
     * the migration is not repeated; clearing before the import would lose the data.
     */
    fun importFromSharedPreferencesAndGetMMKV(
        context: Context,
        name: String
    ): SharedPreferences {
        val sp = context.getSharedPreferences(name, Context.MODE_PRIVATE)
        val mmkv = mmkvWithId(name)
        mmkv.importFromSharedPreferences(sp)
        sp.edit().clear().apply()
        return mmkv
    }


    @JvmStatic
    fun isSelf(userId: String?): Boolean {
        return null != userManager.getUserInfo() && userManager.getUserId()
            .equals(userId)
    }

    @JvmStatic
    fun updateGold(goldNum: Int) {
        userManager.getUserInfo()?.goldCoins = goldNum
        mGold.postValue(goldNum)
    }

    @JvmStatic
    fun formatTimeNumber(time: Long): String {
        val hour = (time / ONE_HOUR).toInt()
        val minute = ((time % ONE_HOUR).toInt() / ONE_MINUTE).toInt()
        val second = ((time % ONE_MINUTE).toInt() / ONE_SECOND).toInt()

        var callTime = ""

        if (hour > 0) {
            callTime = (if (hour >= 10) {
                "$callTime$hour"
            } else {
                "${callTime}0$hour"
            }) + ":"
        }

        callTime = if (minute >= 10) {
            "$callTime$minute"
        } else {
            "${callTime}0$minute"
        }
        callTime += ":"

        callTime = if (second >= 10) {
            "$callTime$second"
        } else {
            "${callTime}0$second"
        }
        return callTime
    }


    /**
     * Bit 1 means matching is active and bit 2 means a video call is active; isBusy is true while
     * either is set.
     */
    var flag = 0

    @JvmStatic
    fun startMatchFlag() {
        flag = flag or 1
    }

    @JvmStatic
    fun stopMatchFlag() {
        // Keeps only bit 2, clearing the matching bit: from 3 it leaves 2, so isBusy stays true
        // until stopVideo also runs.
        flag = flag and 2
    }

    @JvmStatic
    fun startVideo() {
        flag = flag or 2
    }

    @JvmStatic
    fun stopVideo() {
        // Keeps only bit 1, clearing the video bit while leaving any matching state intact.
        flag = flag and 1
    }

    @JvmStatic
    fun isBusy(): Boolean =
        flag > 0

    @JvmStatic
    fun purchaseFailed(code: Int, product: Product) {
    }
}
