/*
 * Runs the log step of the feedback flow. On its own thread it zips the configured log directory
 * into a timestamped file in the temp directory. It then switches to the main thread, dismisses
 * the loading dialog that FeedbackPermissionCallback showed, and sends the mail through
 * FeedBackUtils. AppConfig and LoginService are injected through the callback's FeedbackTool.
 */
package com.ixtatix.platform.login.thirdpart

import androidx.arch.core.executor.ArchTaskExecutor
import com.blankj.utilcode.util.ZipUtils
import com.ixtatix.platform.base.data.app.AppConfig
import com.ixtatix.platform.login.R
import com.ixtatix.platform.olalogin.service.LoginService
import java.io.File
import org.koin.core.component.inject
import org.koin.core.qualifier.named

/**
 * Zips the log directory in the background, then opens the feedback mail on the main thread.
 */
internal class FeedbackLogThread(private val callback: FeedbackPermissionCallback) : Thread() {
    override fun run() {
        super.run()

        val appConfig: AppConfig by callback.tool.inject(named("appConfig"))
        // The millisecond timestamp gives each request its own zip name.
        val pathFile = File(appConfig.tempDir, "log_${System.currentTimeMillis()}.zip")

        try {
           // A failed zip is only printed; the mail still opens.
           ZipUtils.zipFile(appConfig.logDir.path, pathFile.path)
        }catch (e: Exception) {
            e.printStackTrace()
        }
        // Dialog and activity calls must run on the main thread, hence the hop.
        ArchTaskExecutor.getMainThreadExecutor().execute {
            callback.activity.dismissLoadingDialog()
            // Only an existing, non-empty zip is attached; otherwise the mail goes out without an
            // attachment.
            val file = if (pathFile.exists() && pathFile.length() > 0) pathFile else null


            val loginService: LoginService by callback.tool.inject(named("OLA_LOGIN_SERVICE"))


            FeedBackUtils.feedback(callback.activity, appConfig.versionCode, loginService.getUserInfo()?.userId,
                    callback.activity.getString(R.string.feedback_title),
                    callback.activity.getString(R.string.feedback_email),
                    file)
        }

    }
}
