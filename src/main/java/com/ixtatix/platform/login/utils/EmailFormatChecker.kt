/*
 * Checks email input for EditTextInputChecker by delegating to RegexUtils.isEmail, so the accepted
 * format is that library's pattern.
 */
package com.ixtatix.platform.login.utils

import com.blankj.utilcode.util.RegexUtils
import com.ixtatix.platform.login.view.compent.EditTextInputChecker

class EmailFormatChecker : EditTextInputChecker.TextFormatChecker {

    override fun isMatch(content: String?): Boolean {
        return RegexUtils.isEmail(content)
    }

}
