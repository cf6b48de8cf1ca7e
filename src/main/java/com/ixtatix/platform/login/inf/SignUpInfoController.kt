package com.ixtatix.platform.login.inf

import com.ixtatix.platform.login.repo.request.AccountInfo

interface SignUpInfoController {
    /**
     * Implementations receive the sign-up account details and thirdPart as passed.
     */
    fun setAccountInfo(info: AccountInfo?, thirdPart: Int)
}
