/*
 * Serializable profile data for a person as seen by a viewer, with relation codes in the companion
 * object. getAgeByBirthday turns a birthday stored as epoch seconds into an age in years, raised
 * to at least User.MIN_AGE_SUPPORT.
 */
package com.ixtatix.platform.olalogin.data

import java.io.Serializable
import java.util.Calendar

open class People : Serializable{


    /**
     * 用户与查询者之间的关系，取值见 STRANGER、BOTH_ADDED、BLACK_ME、BLACK_PEER、BLACK_BOTH
     */
    var relation: Int = STRANGER
    var userAccount: String? = null
    var userId: String? = null
    var userName: String? = null
    var gender: Int = 0
    /**
     * Epoch seconds; 0 means no birthday is set.
     */
    var birthday: Long? = 0
    var userHeadUrl: String? = ""
    var account: String? = null
    var iconUrl: String? = null
    var desc: String? = ""
    var threePartId: String? = null
    var languageIds: IntArray? = null
    var isBirthDayChange: Boolean? = false
    var countryCityName: String? = ""
    var countryId: Int = 0


    /**
     * A birthday of exactly 0 gives 0, but a null birthday fails that check and is computed as
     * epoch second 0.
     */
    fun getAgeByBirthday(): Int {

        // 出生时间 转成 年龄
        if (birthday == 0L) {
            return 0
        } else {
            val cal = Calendar.getInstance()
            val yearNow = cal[Calendar.YEAR]
            val monthNow = cal[Calendar.MONTH] + 1
            val dayOfMonthNow = cal[Calendar.DAY_OF_MONTH]
            // Birthday is in seconds, so it is scaled to the milliseconds Calendar expects.
            cal.timeInMillis = (birthday ?: 0L) * 1000
            val yearBirth = cal[Calendar.YEAR]
            val monthBirth = cal[Calendar.MONTH] + 1
            val dayOfMonthBirth = cal[Calendar.DAY_OF_MONTH]
            var age = yearNow - yearBirth
            // Subtracts one when this year's birthday hasn't come yet. For example, now month 5
            // day 10 and birth month 5 day 11 turns a year difference of 24 into 23.
            if (monthNow <= monthBirth) {
                if (monthNow == monthBirth) {
                    if (dayOfMonthNow < dayOfMonthBirth) age--
                } else {
                    age--
                }
            }
            // Any nonzero birthday therefore yields at least 18.
            if (age < User.MIN_AGE_SUPPORT) {
                age = User.MIN_AGE_SUPPORT
            }
            return age
        }

    }

    companion object {

        /**
         * Values stored in relation.
         */
        const val STRANGER = 4
        const val BOTH_ADDED = 2
        const val BLACK_ME = 1
        const val BLACK_PEER = 3
        const val BLACK_BOTH = 5
    }
}
