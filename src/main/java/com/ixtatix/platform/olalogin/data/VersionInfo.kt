/*
 * Holds update details for the current build; with its defaults, an instance reports no new
 * version and no forced update.
 */
package com.ixtatix.platform.olalogin.data

class VersionInfo{
    /**
     * 本版本是否存在新版本
     */
    var buildHaveNewVersion:Boolean = false
    /**
     * 更新内容
     */
    var  desc:String? = null
    /**
     *是否需要强制更新
     */
    var needForceUpdate:Boolean = false
    var versionName:String? = null
    var version:String? = ""
    var downloadUrl:String = ""
    /**
     * Stays "google" unless the data sets another value.
     */
    var flag:String = "google"
}
