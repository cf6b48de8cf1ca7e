/*
 * Holds route paths and static helpers that open screens through Standard.INSTANCE.router(). Each
 * helper builds a path, attaches extras under string keys and calls navigation. Both video chat
 * helpers navigate from BdActivityStack's current activity with request code 1001, so a result can
 * come back to that activity. The remaining helpers navigate without a source activity or request
 * code.
 */
package com.ixtatix.platform;

import androidx.fragment.app.FragmentManager;

import com.ixtatix.platform.base.ui.BdActivityStack;
import com.ixtatix.platform.base.utils.Standard;

public class OlaRouter {


    /**
     * Paths given to router().build(); the first segment groups pages, /main, /user or /call.
     */
    public static final String CHARGE_OK = "/main/ChargeResultActivity";
    public static final String STORE_PAGE = "/main/StoreActivity";
    public static final String VIDEO_CHAT_PAGE = "/main/VideoChatActivity";
    public static final String MESSAGE_PAGE = "/main/MessageActivity";
    public static final String PROFILE_PAGE = "/user/ProfilePreviewActivity";
    public static final String CallPage = "/call/VideoCallPageFragment";
    public static final String STORE_CHARGE_HISTORY = "/main/ChargeDetailActivity";


    /**
     * MessageActivity
     */
    public static void startMessage(String userId, String userName, String headImg) {
        // Uses the same three keys, userId, userName and headImg, as startPreviewProfile, but
        // targets the message page.
        Standard
                .INSTANCE
                .router()
                .build(MESSAGE_PAGE)
                .withString("userId", userId)
                .withString("userName", userName)
                .withString("headImg", headImg)
                .navigation();
    }

    /**
     * 进入profile页面
     */
    public static void startPreviewProfile(String userId, String userName, String headImg) {
        Standard
                .INSTANCE
                .router()
                .build(PROFILE_PAGE)
                .withString("userId", userId)
                .withString("userName", userName)
                .withString("headImg", headImg)
                .navigation();
    }

    /**
     * 开始视频通话状态页：启动
     *
     * @param relation 交友关系
     */
    public static void startVideoChatActivity(String userId, String userName, String headImgUrl,int relation,String token,String roomId,String location) {
        // Passes six string extras and relation as an int, then opens the page for a result with
        // request code 1001 from the activity on top of BdActivityStack.
        Standard.INSTANCE
                .router()
                .build(VIDEO_CHAT_PAGE)
                .withString("userName", userName)
                .withString("location", location)
                .withString("headImg", headImgUrl)
                .withString("token", token)
                .withString("roomId", roomId)
                .withString("userId", userId)
                .withInt("relation", relation)
                .navigation(BdActivityStack.getInst().currentActivity(), 1001);
    }

    /**
     * 开始视频通话状态页：呼叫启动
     */
    public static void callPhone(String customerId, FragmentManager fragmentManager) {
        // Opens the same page as startVideoChatActivity but passes only userId plus the boolean
        // "from" set to true, with the same request code 1001.
        Standard.INSTANCE
                .router()
                .build(VIDEO_CHAT_PAGE)
                .withBoolean("from", true)
                .withString("userId", customerId)
                .navigation(BdActivityStack.getInst().currentActivity(), 1001);
    }


    /**
     * 走到兑换页面
     */
    public static void startStore() {
        // Opens the store page with no extras.
        Standard
                .INSTANCE
                .router()
                .build(STORE_PAGE)
                .navigation();
    }

    /**
     * 进入充值记录页面
     */
    public static void startDetailChargeActivity() {
        // Opens the charge history page with no extras.
        Standard
                .INSTANCE
                .router()
                .build(STORE_CHARGE_HISTORY)
                .navigation();
    }

    /**
     * 付款成功后带上订单信息进入充值结果页面
     */
    public static void startSuccessActivity(String coins, String price, String orderId, String time) {
        // All four order values are passed as strings, so the caller must format coins, price and
        // time before calling.
        Standard
                .INSTANCE
                .router()
                .build(CHARGE_OK)
                .withString("coins", coins)
                .withString("price", price)
                .withString("orderId", orderId)
                .withString("time", time)
                .navigation();
    }
}
