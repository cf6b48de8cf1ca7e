/*
 * Collects device, display and app settings when constructed, and builds lookup tables of
 * languages and countries from app resources. The Context comes from Koin. The first init block
 * reads the screen size, and the property initializers after it derive the resolution string and a
 * tree of cache and log directories. The last init block parses languages from a string array plus
 * per-code integer and string resources, then countries from a raw text file, and copies them into
 * filtered tables. initFilterLanguages can later add more languages, picked by id.
 */
package com.ixtatix.platform.base.data.app

import android.content.Context
import android.content.res.Resources
import android.os.Build
import android.os.Environment
import android.provider.Settings
import android.util.SparseArray
import com.blankj.utilcode.util.DeviceUtils
import com.ixtatix.platform.base.data.Country
import com.ixtatix.platform.base.data.Language
import com.ixtatix.platform.base.libcommon.R
import java.io.BufferedReader
import java.io.File
import java.io.IOException
import java.io.InputStreamReader
import java.util.Locale
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class AppConfig : KoinComponent {

    /**
     * Id under which the synthetic "all" country entry is stored. Parsed countries with this same
     * id 0 are skipped, so they cannot replace it.
     */
    private var COUNTRY_ALL_ID = 0
    var appId: Int = 0
    var isOpenEmail: Boolean = false
    var isOpenLog: Boolean = false
    var isOpenMobile: Boolean = false

    /**
     * 判断是否打开Log
     */
    var logEnable: Boolean = false
        private set

    var versionCode: Int = 0
    var shareContent: String? = ""
    var agoraId: String = ""
    var minuteCoins = 60

    /**
     * 已过滤的国家信息数组
     */
    val filterCountrys: SparseArray<Country> = SparseArray()

    /**
     * Resolved lazily from Koin on first access, which happens in the first init block, so a
     * Context must already be registered when this class is built.
     */
    val mContext: Context by inject()

    var versionName: String = ""
    val secretKey: String = "YOUR_SECRET_KEY"

    /**
     * 平台类型
     */
    val platform: Int = 2

    /**
     * Sdk版本
     */
    val sdkVersion: Int = Build.VERSION.SDK_INT

    /**
     * 设备名称
     */
    val deviceName = Build.DEVICE

    /**
     * 设备类型
     */
    val deviceType = 2

    val languages: SparseArray<Language> = SparseArray()
    val allLanguages = SparseArray<Language>()
    val filterLanguages: SparseArray<Language> = SparseArray()
    val countrys: SparseArray<Country> = SparseArray()
    val model = DeviceUtils.getModel()
    val cl = Locale.getDefault().language
    val brand = DeviceUtils.getManufacturer()
    val local = Locale.getDefault()
    var appName: String = ""

    /**
     * 手机屏幕宽度
     */
    val screenWidth: Int

    /**
     * 手机屏幕高度
     */
    val screenHeight: Int

    /**
     * Property initializers and init blocks run in source order, so the screen size is set here
     * before screenResolution below reads it.
     */
    init {
        val displayMetrics = mContext.resources.displayMetrics
        screenWidth = displayMetrics.widthPixels
        screenHeight = displayMetrics.heightPixels
    }

    /**
     * 手机分辨率
     */
    val screenResolution = "$screenWidth*$screenHeight"

    var deviceId: String = Settings.Secure.getString(
        mContext.contentResolver,
        Settings.Secure.ANDROID_ID
    ) // 设备Id

    var appCacheFile: File = try {
        File(Environment.getDataDirectory(), ".ola")
    } catch (ex: Exception) {
        println(ex.message)
        File(Environment.getDataDirectory(), ".ola")
    }

    val tempDir = File(appCacheFile, "temp")

    /**
     * 全局公共目录
     */
    val logDir = File(appCacheFile, "logs")

    /**
     * 声网模块log
     */
    val agoraLogDir = File(logDir, "agora_log")

    /**
     * 声网模块SigLog
     */
    val agoraSigLogDir = File(logDir, "agora_log_sig")
    val appLogDir = File(logDir, "logcat_log")

    /**
     * Runs after every property above it, so the SparseArray tables it fills already exist when
     * parsing starts.
     */
    init {
        val res = mContext.resources
        analyzeLanguage(mContext.packageName, res)
        analyzeCountry(res)
    }

    /**
     * Copies every parsed language except id 0 into languages, keeping the same keys.
     */
    private fun initProfileLanguages() {
        for (i in 0 until allLanguages.size()) {
            val language = allLanguages.valueAt(i)
            if (language.id != 0) {
                languages.put(language.id, language)
            }
        }
    }

    /**
     * Adds to filterLanguages without clearing it, so repeated calls accumulate entries. A null or
     * empty array adds nothing.
     */
    fun initFilterLanguages(filterLanguageIds: IntArray?) {
        for (i in 0 until allLanguages.size()) {
            val language = allLanguages.valueAt(i)
            if (hasContains(language.id, filterLanguageIds)) {
                filterLanguages.put(language.id, language)
            }
        }
    }

    fun hasContains(languageId: Int, arr: IntArray?): Boolean {
        if (arr != null) {
            for (id in arr) {
                if (languageId == id) {
                    return true
                }
            }
        }
        return false
    }

    private fun analyzeLanguage(packageName: String, res: Resources) {
        val languageShorts = res.getStringArray(R.array.languages)
        for (languageShort in languageShorts) {
            val name = "language_$languageShort"
            // For a code such as "en" both lookups use the name "language_en". A code missing
            // either resource is dropped. The integer value becomes the key, so when two codes
            // share a value the later one wins.
            val integerId = res.getIdentifier(name, "integer", packageName)
            val stringId = res.getIdentifier(name, "string", packageName)
            if (integerId != 0 && stringId != 0) {
                val id = res.getInteger(integerId)
                allLanguages.put(id, Language(id, languageShort, stringId))
            }
        }
        initProfileLanguages()
    }

    private fun analyzeCountry(res: Resources) {
        val reader = BufferedReader(InputStreamReader(res.openRawResource(R.raw.rc_country)))
        try {
            var line: String?
            do {
                // readLine yields null at end of stream. That null is still passed to the parser,
                // which returns null, and the loop then stops.
                line = reader.readLine()
                val country = analyzeCountry(line)
                if (country != null) {
                    // append is the fast path for increasing keys. A repeated id replaces the
                    // earlier country.
                    countrys.append(country.id, country)
                }
            } while (line != null)
        } catch (e: IOException) {
            e.printStackTrace()
        } finally {
            try {
                reader.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
        initFilterCountrys()
    }

    // 按空格拆分：首项为id，第二项、倒数第二项与末项单独取出，其余中间部分拼接为名称
    private fun analyzeCountry(line: String?): Country? {
        val parts = line?.trim { it <= ' ' }?.split(" ")?.toTypedArray()
        if (parts != null) {
            val length = parts.size
            val id = parts[0].toInt()
            val second = parts[1]
            val last = parts[length - 1]
            val nameEnd = length - 2
            val beforeLast = parts[nameEnd]
            var joined = ""
            // Example: "5 a b c d e" gives id 5, second "a", beforeLast "d", last "e" and name "b
            // c". With four or fewer tokens the name stays empty.
            val name = if (nameEnd > 2) {
                for (i in 2 until nameEnd) {
                    joined = joined + parts[i] + " "
                }
                joined.trim { it <= ' ' }
            } else {
                ""
            }
            return Country(last, second, beforeLast, name, id)
        }
        return null
    }

    private fun initFilterCountrys() {
        // Built before the parsed countries are copied in, so it is always present under
        // COUNTRY_ALL_ID.
        val all = Country("all", "0", "所有国家", "All", COUNTRY_ALL_ID)
        filterCountrys.put(all.id, all)
        for (i in 0 until countrys.size()) {
            val country = countrys.valueAt(i)
            // Id 0 is reserved for the "all" entry added above.
            if (country.id != 0) {
                filterCountrys.put(country.id, country)
            }
        }
    }
}
