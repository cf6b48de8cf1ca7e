package com.ixtatix.platform.app.config.env

import com.ixtatix.platform.BuildConfig

/**
 * The build's settings. The backend address can be pointed elsewhere with the Java system property
 * "backend.url" (for example a backend on this machine); without it the build's address is used.
 */
object Env {
    val mainUrl: String
        get() = System.getProperty("backend.url") ?: BuildConfig.mainUrl
    const val glToken: String = BuildConfig.glToken
    const val appId: Int = BuildConfig.appId
    /** The messaging (Agora) app id; the build names none. */
    const val agora: String = ""
    const val isOpenEmail: Boolean = BuildConfig.isOpenEmail
    const val isOpenMobile: Boolean = BuildConfig.isOpenMobile
    const val isDebug: Boolean = BuildConfig.isDebug
}
