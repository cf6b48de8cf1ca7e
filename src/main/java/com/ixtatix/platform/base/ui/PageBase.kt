/*
 * Contract a page implements so shared code can check its lifecycle state, show or hide a loading
 * dialog, and run an alert task.
 */
package com.ixtatix.platform.base.ui

interface PageBase {
    /**
     * 正在销毁或已销毁
     */
    fun isFinishing(): Boolean
    fun isDestroyed(): Boolean

    fun showLoadingDialog()
    /**
     * The flag decides whether the user can cancel the dialog.
     */
    fun showLoadingDialog(cancelAble: Boolean)
    fun dismissLoadingDialog()

    /**
     * 弹窗
     */
    fun alert(alertTask: Runnable)
}
