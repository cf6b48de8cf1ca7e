/*
 * Koin module that serves ResponseState.STATE_COMPLETE (2000) as a singleton under a named
 * qualifier.
 */
package com.ixtatix.platform.base.data

import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.dsl.module

object CommonModule {
    val signInModule: Module = module {
        // With createdAtStart = false, Koin builds this value on first lookup, not when the module
        // loads.
        single(named("Common_Module_STATE_COMPLETE"), createdAtStart = false) { ResponseState.STATE_COMPLETE }
    }
}
