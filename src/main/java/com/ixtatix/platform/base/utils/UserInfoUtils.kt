/*
 * Computes birthday limits in epoch milliseconds by shifting today's date back a number of years.
 * It also builds a date picker that opens on a default date and cannot go past a maximum. The
 * getters' results fit the builder's maxDate and defaultDate arguments.
 */
package com.ixtatix.platform.base.utils

import android.app.DatePickerDialog
import android.content.Context
import java.util.Calendar

class UserInfoUtils {

    companion object {
        const val DEFAULT_AGE: Int = 20
        private fun arrayToStr(interestLabels: Array<String>?): String {
            val data = StringBuilder()
            if (interestLabels == null) {
                return ""
            }
            for (interest in interestLabels) {
                data.append(
                    "_" + interest
                )
            }
            return data.toString().trim()
        }

        @JvmStatic
        fun getMaxBirthdayTimeMillis(): Long { // 默认年满18岁
            val calendar = Calendar.getInstance()
            // Keeps today's month and day and the current time of day. On a 29 February, a target
            // year that is not a leap year makes the lenient Calendar roll the date to 1 March.
            calendar[calendar[Calendar.YEAR] - 18, calendar[Calendar.MONTH]] = calendar[Calendar.DAY_OF_MONTH]
            return calendar.getTimeInMillis()
        }

        @JvmStatic
        fun getDefaultBirthdayTimeMillis(): Long {
            val calendar = Calendar.getInstance()
            // Same shift using DEFAULT_AGE, giving today's day and month twenty years back.
            calendar[calendar[Calendar.YEAR] - DEFAULT_AGE, calendar[Calendar.MONTH]] =
                calendar[Calendar.DAY_OF_MONTH]
            return calendar.getTimeInMillis()
        }

        @JvmStatic
        fun getDefaultBirthdayTimeMillis(age: Int): Long {
            val calendar = Calendar.getInstance()
            // A negative age moves the date into the future.
            calendar[calendar[Calendar.YEAR] - age, calendar[Calendar.MONTH]] =
                calendar[Calendar.DAY_OF_MONTH]
            return calendar.getTimeInMillis()
        }


        @JvmStatic
        fun buildDatePickDialog(
            context: Context,
            maxDate: Long,
            defaultDate: Long,
            listener: DatePickerDialog.OnDateSetListener
        ): DatePickerDialog {
            val calendar = Calendar.getInstance()
            // Zero counts as no default, so the picker opens on maxDate instead.
            if (defaultDate != 0L) {
                calendar.timeInMillis = defaultDate
            } else {
                calendar.timeInMillis = maxDate
            }
            val dialog = DatePickerDialog(
                context,
                listener,
                calendar[Calendar.YEAR],
                calendar[Calendar.MONTH],
                calendar[Calendar.DAY_OF_MONTH]
            )
            val datePicker = dialog.datePicker
            // Dates after maxDate cannot be picked, whichever date the dialog opened on.
            datePicker.maxDate = maxDate
            return dialog
        }
    }
}
