package com.ixtatix.platform.base.ui

import androidx.lifecycle.MutableLiveData
import com.ixtatix.platform.base.data.StatusItem

/**
 * Base of the request models: each answer (or error) is reported as a status code through
 * isResponseAvailable.
 */
open class BaseModel {
    private val responseAvailable = MutableLiveData<StatusItem>()

    fun isResponseAvailable(): MutableLiveData<StatusItem> = responseAvailable

    fun setCode(code: Int?): StatusItem = StatusItem(code)
}
