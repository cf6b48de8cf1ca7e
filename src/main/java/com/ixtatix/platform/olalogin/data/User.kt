/*
 * Extends People with login, account and coin fields; identity rests on userId alone. The
 * companion object converts gender strings and comma-separated language ids. It also repeats the
 * age calculation for a non-null birthday in seconds.
 */
package com.ixtatix.platform.olalogin.data

import android.text.TextUtils
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

class User : People() {
    var loginToken: String? = null
    var userLevel: Int = 0
    var userType: Int = 0
    var registerType: Int = 0
    var money: Int = 0
    var age: Int = 0
    var register: Boolean = false
    var createTime: Long = 0
    var goldCoins: Int = 0
    var isPresent: Boolean = false
    var presentCoins: Int = 0
    var regionCode = ""
    var agoraUserId: Int = 0
    var minConsumeDiamond: Int = 0


    /**
     * Equal when userIds match, including when both are null; every other field is ignored, and
     * hashCode follows the same rule.
     */
    override fun equals(other: Any?): Boolean {
        return other is User && other.userId == userId
    }

    override fun hashCode(): Int {
        return userId?.hashCode() ?: 0
    }

    override fun toString(): String {
        return "${account}_${userName}_${iconUrl}_${gender}_$userId"
    }

    /**
     * Reads yyyy-MM-dd with Locale.US; null input gives null, and malformed text throws
     * ParseException.
     */
    @Throws(ParseException::class)
    fun parse(strDate: String?): Date? {
        val sdf = SimpleDateFormat("yyyy-MM-dd", Locale.US)
        return if (strDate != null)
            sdf.parse(strDate)
        else
            null
    }


    /**
     * Gives only the language code of the default locale, such as "en".
     */
    fun getLocalLanguage(): String {
        val locale = Locale.getDefault()
        return locale.language
    }



    companion object {


        const val EXTRA_THIRDPART_ID = "thirdpartId"
        const val EXTRA_SIGN_IN_USER = "signInUser"
        const val MALE_STRING = "male"
        const val FEMALE_STRING = "female"

        const val NONE = -1
        const val MALE = 1
        const val FEMALE = 2
        const val MIN_AGE_SUPPORT = 18

        /**
         * "1,,3" gives [1, 0, 3] because blank entries become 0; an empty string gives an empty
         * array, and a non-numeric entry throws NumberFormatException.
         */
        fun getLanguageIds(idString: String): IntArray {
            return if (TextUtils.isEmpty(idString)) {
                intArrayOf()
            } else {
                val ids = idString.split(",").toTypedArray()
                val len = ids.size
                val results = IntArray(len)
                for (i in 0 until len) {
                    results[i] = if (!TextUtils.isEmpty(ids[i])) Integer.parseInt(ids[i]) else 0
                }
                results
            }
        }

        /**
         * [1, 2, 3] builds "1,2,3," and then drops the trailing comma; null or empty input gives
         * "".
         */
        fun getLanguageIdsString(languageIds: IntArray?): String {
            var temp = ""
            var languageIdStr = ""
            if (languageIds != null && languageIds.isNotEmpty()) {
                for (id in languageIds) {
                    temp += id.toString() + ","
                }
            }
            if (temp.isNotEmpty()) {
                languageIdStr = temp.substring(0, temp.length - 1)
            }
            return languageIdStr

        }

        /**
         * Matches "male" and "female" exactly, case-sensitive; anything else, including null,
         * gives NONE.
         */
        fun parse(gender: String?): Int {

            return if (MALE_STRING == gender) {
                MALE
            } else if (FEMALE_STRING == gender) {
                FEMALE
            } else {
                NONE
            }
        }


        /**
         * Same steps as People.getAgeByBirthday, but birthday cannot be null here.
         */
        fun getAgeByBirthday(birthday: Long): Int {
            // 出生时间 转成 年龄
            if (birthday == 0L) {
                return 0
            } else {
                val cal = Calendar.getInstance()
                val yearNow = cal[Calendar.YEAR]
                val monthNow = cal[Calendar.MONTH] + 1
                val dayOfMonthNow = cal[Calendar.DAY_OF_MONTH]
                cal.timeInMillis = birthday * 1000
                val yearBirth = cal[Calendar.YEAR]
                val monthBirth = cal[Calendar.MONTH] + 1
                val dayOfMonthBirth = cal[Calendar.DAY_OF_MONTH]
                var age = yearNow - yearBirth
                if (monthNow <= monthBirth) {
                    if (monthNow == monthBirth) {
                        if (dayOfMonthNow < dayOfMonthBirth) age--
                    } else {
                        age--
                    }
                }
                if (age < MIN_AGE_SUPPORT) {
                    age = MIN_AGE_SUPPORT
                }
                return age
            }

        }


    }

}
