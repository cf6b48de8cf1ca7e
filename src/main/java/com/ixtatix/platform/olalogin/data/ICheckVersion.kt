/*
 * Defines a contract for checking the app version from an Activity, with the result returned as a
 * VersionInfo callback.
 */
package com.ixtatix.platform.olalogin.data

import android.app.Activity

interface ICheckVersion {
    fun checkVersion(act: Activity, call: (versionInfo: VersionInfo) -> Unit)
}
