/*
 * Starts feedback by requesting storage permissions for the activity through XXPermissions, with a
 * FeedbackPermissionCallback handling the result. As a KoinComponent it is also the injector that
 * the later steps use.
 */
package com.ixtatix.platform.login.thirdpart

import com.hjq.permissions.XXPermissions
import com.ixtatix.platform.base.data.PermissionRequest
import com.ixtatix.platform.base.ui.BaseActivity
import org.koin.core.component.KoinComponent

class FeedbackTool: KoinComponent {

    fun feedback(activity: BaseActivity) {
        XXPermissions.with(activity)
                .permission(PermissionRequest.STORAGE_PERMISSIONS)
                .request(FeedbackPermissionCallback(this, activity))
    }

}
