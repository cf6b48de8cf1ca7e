/*
 * Sends named analytics events to the Umeng MobclickAgent for login, matching, chat, store,
 * purchase and home-page actions. Each public method fixes one event code and, where it takes an
 * argument, passes it under the single key "msg". Every event goes through the private onEvent,
 * which builds the attribute map from the shared network parameters held by NetModel. As a result,
 * each event carries the common request data plus the current token and userId when those are
 * present. Methods marked @JvmStatic can be called from Java as static calls, without going
 * through INSTANCE.
 */
package com.ixtatix.platform.base.utils

import androidx.collection.arrayMapOf

import com.ixtatix.platform.libnet.utils.NetModel
import com.umeng.analytics.MobclickAgent

/**
 * description：事件统计维护
 */
object Census {

    /**
     * Builds the event attributes in a fixed order: common request data first, then token and
     * userId, then the caller's values. Because putAll runs last, a caller key such as "token"
     * replaces the value taken from NetModel.
     */
    private fun onEvent(eventName: String, eventValues: Map<String, String>?) {
        val netCommonParam = NetModel.netCommonParam
        val data = netCommonParam.getRequestCommonData()
        // Token and userId are added only when they are non-null, so events sent before login
        // carry neither key.
        netCommonParam.getToken()?.apply { data.put("token", this) }
        netCommonParam.getUserId()?.apply { data.put("userId", this) }
        eventValues?.let { data.putAll(it) }
        // The event is reported against the application context held by Standard rather than
        // against any page.
        MobclickAgent.onEvent(Standard.app, eventName, data)
    }

    private fun onEvent(eventName: String) {
        // Events without a payload carry only the common data, token and userId.
        onEvent(eventName, null)
    }

    /**
     * 失败
     */
    fun facebookLoginFail(error: String?) {
        // A null error becomes an empty string, so the "msg" key is always present.
        onEvent("ola001", arrayMapOf(Pair("msg", error ?: "")))
    }


    /**
     * 成功
     */
    fun facebookSuccess(nickName: String?) {
        onEvent("ola002", arrayMapOf(Pair("msg", nickName ?: "")))
    }

    /**
     * 成功
     */
    fun loginSuccessGoogle(nickName: String?) {
        onEvent("ola003", arrayMapOf(Pair("msg", nickName ?: "")))
    }

    /**
     * 失败
     */
    fun loginFailGoogle(s: String?) {
        onEvent("ola004", arrayMapOf(Pair("msg", s ?: "")))
    }


    /**
     * 点击开始聊天
     */
    @JvmStatic
    fun startMatch() {
        onEvent("ola005")
    }

    /**
     * 弹出充值界面，点击充值
     */
    @JvmStatic
    fun showCharge() {
        onEvent("ola006")
    }

    /**
     * 商店界面显示失败
     */
    fun storeShowFail() {
        onEvent("ola007")
    }

    /**
     * 商店界面显示成功
     */
    fun storeShowOK() {
        onEvent("ola008")
    }

    /**
     * 匹配，加入匹配队列
     */
    @JvmStatic
    fun startMatchPeople() {
        onEvent("ola009")
    }

    /**
     * sdk连接统计
     */
    @JvmStatic
    fun connect() {
        onEvent("ola011")
    }

    /**
     * 进入房间统计
     */
    @JvmStatic
    fun intoRoom() {
        onEvent("ola010")
    }

    /**
     * google充值流程-付款成功
     */
    fun onPurchasedComplete(orderId: String) {
        // orderId is non-null here, so the value is passed as given, with no empty-string
        // fallback.
        onEvent("ola100", arrayMapOf(Pair("msg", orderId)))
    }

    /**
     * google充值流程-付款取消
     */
    fun onPurchasedCanceled(productId: String?) {
        onEvent("ola101", arrayMapOf(Pair("msg", productId ?: "")))
    }

    /**
     * google充值流程-付款失败
     */
    fun onPurchasedFailed(productId: String?) {
        onEvent("ola102", arrayMapOf(Pair("msg", productId ?: "")))
    }

    /**
     * 加载主页数据成功
     */
    fun loadGoddessDataSuccess() {
        onEvent("ola200")
    }

    /**
     * 加载主页数据失败
     */
    fun loadGoddessDataFail() {
        onEvent("ola201")
    }

    /**
     * 进入个人信息页面
     */
    fun joinProfilePage() {
        onEvent("ola202")
    }

    /**
     * 语音
     */
    fun call() {
        onEvent("ola203")
    }

    /**
     * 文本
     */
    @JvmStatic
    fun joinChat() {
        onEvent("ola204")
    }

    /**
     * 加载更多
     */
    fun loadMore() {
        onEvent("ola205")
    }

    /**
     * 刷新
     */
    fun refresh() {
        onEvent("ola206")
    }

    /**
     * 点击切换好友标签
     */
    @JvmStatic
    fun clickFriend() {
        onEvent("ola207")
    }

    /**
     * 点击用户资料大图，对大图进行切换
     */
    fun userImagePageSwitch() {
        onEvent("ola208")
    }
}
