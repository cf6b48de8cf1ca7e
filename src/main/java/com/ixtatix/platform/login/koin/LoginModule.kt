/*
 * Defines a Koin module, built lazily and without overriding, that supplies a qualified
 * AccountViewModel and a named singleton LoginService.
 */
package com.ixtatix.platform.login.koin

import com.ixtatix.platform.login.service.UserManager
import com.ixtatix.platform.login.vm.AccountViewModel
import com.ixtatix.platform.olalogin.service.LoginService
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.qualifier.named
import org.koin.dsl.module

object LoginModule{
    const val SignModel = "LoginSign"

    val signInModule = module(override = false, createdAtStart = false) {
        viewModel(named(SignModel)) { AccountViewModel(get()) }
        single(named("OLA_LOGIN_SERVICE")) {
            // Hands out the UserManager object itself, so every lookup by this name shares it.
            UserManager as LoginService
        }
    }
}
