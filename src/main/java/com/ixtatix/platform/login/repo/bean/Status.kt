package com.ixtatix.platform.login.repo.bean

import com.ixtatix.platform.base.data.StatusItem

/**
 * Reply of ISignService.forgetPassword: the shared status bean.
 */
typealias Status = StatusItem
