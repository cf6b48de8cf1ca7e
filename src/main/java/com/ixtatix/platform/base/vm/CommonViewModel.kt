/*
 * Base view model that exposes an IM service from Koin's root scope, the shared login service and
 * a bottom navigation flag shared by every instance.
 */
package com.ixtatix.platform.base.vm

import android.app.Application
import com.ixtatix.platform.base.livedata.SingleLiveData
import com.ixtatix.platform.base.utils.Standard
import com.ixtatix.platform.libnet.BaseViewModel
import com.ixtatix.platform.librtm.olartm.OlaIMService
import com.ixtatix.platform.olalogin.service.LoginService
import org.koin.core.qualifier.named

open class CommonViewModel(
	app: Application
) : BaseViewModel(app) {

	@OptIn(org.koin.core.annotation.KoinInternalApi::class)
	val rtmServer: OlaIMService = this.getKoin().scopeRegistry.rootScope.get(
		OlaIMService::class,
		named("OlaIMService"),
        null
	)

	val userManager: LoginService =  Standard.userManager

	companion object {
		/**
		 * Lives in the companion, so all instances and subclasses post to and observe this one
		 * SingleLiveData.
		 */
		val isShowBottomNavButton = SingleLiveData<Boolean>()
	}

	fun getShowBottomNavButton(): SingleLiveData<Boolean> = isShowBottomNavButton
}
