package com.ixtatix.platform.base.data

/**
 * 通用状态类 用在其他模块介入主模块的时候判断状态 例如登录，修改资料等
 */
data class StatusItem(var status:Int?)
