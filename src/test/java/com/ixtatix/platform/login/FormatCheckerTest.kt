/*
 * Plain unit tests, with no Android runtime, of EmailFormatChecker and PasswordFormatChecker; each
 * checker must accept a valid value, reject a malformed one and reject null.
 */
package com.ixtatix.platform.login

import com.ixtatix.platform.login.utils.EmailFormatChecker
import com.ixtatix.platform.login.utils.PasswordFormatChecker
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/** The format checks that e-mail sign-in and sign-up run before they reach the backend. */
class FormatCheckerTest {

    @Test
    fun emailNeedsAnAddressShape() {
        val checker = EmailFormatChecker()
        assertTrue(checker.isMatch("tom@platform.example"))
        assertFalse(checker.isMatch("tom.platform.example"))
        assertFalse(checker.isMatch(null))
    }

    @Test
    fun passwordIsSixToSixteenCharacters() {
        val checker = PasswordFormatChecker()
        // Both ends of the allowed length pass at 6 and 16 characters; 5 and 17 fail.
        assertTrue(checker.isMatch("123456"))
        assertTrue(checker.isMatch("1234567890123456"))
        assertFalse(checker.isMatch("12345"))
        assertFalse(checker.isMatch("12345678901234567"))
        assertFalse(checker.isMatch(null))
    }
}
