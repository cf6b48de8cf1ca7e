/*
 * Accepts a user name for EditTextInputChecker only when it is non-null, non-empty and
 * KeywordFilter.filterNameText returns false for it.
 */
package com.ixtatix.platform.login.utils

import android.text.TextUtils
import com.ixtatix.platform.base.utils.KeywordFilter
import com.ixtatix.platform.login.view.compent.EditTextInputChecker

class UserFormatChecker : EditTextInputChecker.TextFormatChecker {

    override fun isMatch(content: String?): Boolean {
        // The explicit null check smart-casts content, so filterNameText receives a non-null
        // String.
        return content != null
                && !TextUtils.isEmpty(content)
                && !KeywordFilter.filterNameText(content)
    }

}
