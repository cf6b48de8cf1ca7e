/*
 * Supplies the common parameters sent with network requests. Device and app fields are read once
 * from the injected AppConfig when the instance is created. Token and user id are read from the
 * login service on each call, and each is empty unless the user is signed in.
 */
package com.ixtatix.platform.app.config.param

import com.ixtatix.platform.base.data.app.AppConfig
import com.ixtatix.platform.base.utils.Standard
import com.ixtatix.platform.libnet.data.INetCommonParamData
import com.ixtatix.platform.olalogin.service.LoginService
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

/**
 * 公共网络请求参数包含 token userId deviceId deviceType appId appVersion systemVersion
 */
class NetRequestParam : INetCommonParamData, KoinComponent {

    /**
     * Injected under the "appConfig" qualifier and first read by the init block, so that binding
     * must exist when this class is constructed.
     */
    private val appConfiguration by inject<AppConfig>(named("appConfig"))

    private val manager: LoginService = Standard.userManager

    /**
     * Filled only in init, so these values stay the same for the life of this instance.
     */
    private val map = HashMap<String, String>()

    init {
        map["deviceCode"] = appConfiguration.deviceId
        map["deviceType"] = appConfiguration.deviceType.toString()
        map["appId"] = appConfiguration.appId.toString()
        map["appVersion"] = appConfiguration.versionCode.toString()
        map["systemVersion"] = appConfiguration.sdkVersion.toString()
        map["screenSize"] = appConfiguration.screenResolution
        map["deviceName"] = appConfiguration.deviceName
        map["model"] = appConfiguration.model

    }

    /**
     * Returns "" when signed out or when the service has no token, never null.
     */
    override fun getToken() = if (manager.hasLogin()) manager.getToken() ?: "" else ""

    override fun getUserId() = if (manager.hasLogin()) manager.getUserId() ?: "" else ""

    /**
     * Returns the internal map itself, so a caller that changes it changes later requests too.
     */
    override fun getRequestCommonData() = map

}
