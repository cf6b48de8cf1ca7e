package com.ixtatix.platform.login.vm

import com.ixtatix.platform.login.repo.request.AccountInfo
import com.ixtatix.platform.olalogin.data.User

/**
 * 登录结果：用户、登录方式、第三方标记及账号信息
 * */
class SignInResultInfo(var user: User, var source: Int, var thirdPart :Int, var info:AccountInfo?)
