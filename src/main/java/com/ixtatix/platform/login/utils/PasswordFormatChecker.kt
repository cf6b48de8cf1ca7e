/*
 * Accepts a password for EditTextInputChecker when its length falls inside Const's inclusive
 * minimum and maximum bounds.
 */
package com.ixtatix.platform.login.utils

import com.ixtatix.platform.login.data.Const
import com.ixtatix.platform.login.view.compent.EditTextInputChecker

class PasswordFormatChecker : EditTextInputChecker.TextFormatChecker {

    override fun isMatch(content: String?): Boolean {
        // Null counts as length 0, so it passes only if PASSWORD_MIN_LENGTH is 0 or less.
        val length = content?.length ?: 0
        return length in Const.PASSWORD_MIN_LENGTH..Const.PASSWORD_MAX_LENGTH
    }

}
