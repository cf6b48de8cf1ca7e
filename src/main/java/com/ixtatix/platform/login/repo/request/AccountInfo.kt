/*
 * A mutable request body for sign-up and sign-in, with gender and birthday constants that the
 * Facebook flow uses when it fills it.
 */
package com.ixtatix.platform.login.repo.request

class AccountInfo {
    companion object {
        const val NO_GENDER = -1
        const val MALE = 1
        const val FEMALE = 2

        const val NO_BIRTHDAY = 0L
    }

    var requestTime: Long = 0
    var loginId: String? = ""
    var thirdType: Int = 2
    var nickName: String = ""
    var avatar: String = ""
    /**
     * A new instance defaults to MALE, not NO_GENDER.
     */
    var gender: Int = MALE
    /** Seconds since the epoch, as in People.birthday. */
    var birthday: Long = NO_BIRTHDAY
    var firebaseCode: String = ""
    var sign: String = ""
}
