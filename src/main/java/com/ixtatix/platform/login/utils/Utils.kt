/*
 * Top-level login helpers: a date parser that falls back to 0, and lookups that map the device
 * language or a country short name to ids from Standard.appConfig, returning 0 when nothing
 * matches.
 */
package com.ixtatix.platform.login.utils

import android.text.TextUtils
import android.util.SparseArray
import com.ixtatix.platform.base.data.Country
import com.ixtatix.platform.base.data.Language
import com.ixtatix.platform.base.utils.Standard
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale

// Returns the time in millis, or 0 when the text is empty or cannot be parsed
fun parseDate(birthday: String, format: String): Long {
    // Empty text skips parsing. Locale.US makes month and day names parse the same way whatever
    // the device locale is.
    if (!TextUtils.isEmpty(birthday)) {
        val sdf = SimpleDateFormat(format, Locale.US)
        try {
            val date = sdf.parse(birthday)
            return date.time
        } catch (e: ParseException) {
            e.printStackTrace()
        }
    }
    return 0
}

fun getLocalLanguageId(): Int {
    // The language code is lowercased with Locale.ROOT so locale rules cannot change the match.
    // For example, "en" is compared with each language's shortName.
    return getLanguageIdByShortName(Locale.getDefault().language.lowercase(Locale.ROOT))
}

fun getLanguageIdByShortName(shortName: String): Int {
    val languages: SparseArray<Language> = Standard.appConfig.languages
    val size = languages.size()
    (0 until size).forEach {
        val language = languages.valueAt(it)
        if (language.shortName == shortName) {
            return language.id
        }
    }
    return 0
}

fun getCountryCode(country: String): Int {
    // Short names are compared in upper case, so "us" matches "US". uppercase() uses the root
    // locale.
    val aimCountry = country.uppercase()
    val countrys: SparseArray<Country> = Standard.appConfig.countrys
    val size = countrys.size()
    (0 until size).forEach {
        val curCountry = countrys.valueAt(it)
        if (aimCountry == curCountry.shortName) {
            return curCountry.id
        }
    }
    return 0
}
