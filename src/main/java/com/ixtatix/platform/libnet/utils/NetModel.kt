/*
 * Exposes three Koin dependencies for shared use across the networking code, each injected lazily
 * on first access.
 */
package com.ixtatix.platform.libnet.utils

import com.ixtatix.platform.libnet.INetError
import com.ixtatix.platform.libnet.ServiceGenerator
import com.ixtatix.platform.libnet.data.INetCommonParamData
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

object NetModel : KoinComponent {

    const val NetModelINetCommonParamData = "INetCommonParamData"


    /**
     * The Koin module must register a definition under this same qualifier name.
     */
    val netCommonParam: INetCommonParamData by inject(named(NetModelINetCommonParamData))

    val webServer: ServiceGenerator by inject()

    val errorProcess: INetError by inject(named("BaseModuleErrorKey"))

}
