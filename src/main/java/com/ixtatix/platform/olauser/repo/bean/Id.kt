package com.ixtatix.platform.olauser.repo.bean

import androidx.annotation.Keep

@Keep
data class Id(var targetUserId: String?)
