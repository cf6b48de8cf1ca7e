/*
 * On grant it shows a loading dialog and starts FeedbackLogThread, which dismisses the dialog once
 * the mail is opened.
 */
package com.ixtatix.platform.login.thirdpart

import com.hjq.permissions.OnPermissionCallback
import com.ixtatix.platform.base.ui.BaseActivity

internal class FeedbackPermissionCallback(
        val tool: FeedbackTool,
        val activity: BaseActivity
) : OnPermissionCallback {
    override fun onGranted(
        permissions: MutableList<String>?,
        allGranted: Boolean
    ) {
        activity.showLoadingDialog()
        FeedbackLogThread(this).start()
    }

}
