package com.ixtatix.platform.base.ui

/**
 * A page that runs dialogs (alert tasks) only when it can show them; isNeedGuarantee keeps a task
 * that cannot run yet for later instead of dropping it.
 */
interface IAlert {
    fun alert(alertTask: Runnable, isNeedGuarantee: Boolean)

    fun alert(alertTask: Runnable)
}
