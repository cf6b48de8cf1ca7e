package com.ixtatix.platform.base.exception

import com.blankj.utilcode.util.LogUtils

/**
 * Logs every uncaught exception before the previous handler (normally the system's) deals with it.
 */
object CrashHelper {
    fun initCrashHandler() {
        val previous = Thread.getDefaultUncaughtExceptionHandler()
        Thread.setDefaultUncaughtExceptionHandler { thread, e ->
            LogUtils.e("CrashHelper", "uncaught on ${thread.name}", e)
            previous?.uncaughtException(thread, e)
        }
    }
}
