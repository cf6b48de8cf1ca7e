/*
 * Action strings that name app events: session, account, sign-in, story, call, notice and balance
 * changes. Each value is the prefix com.ixtatix.platform plus a suffix. Matching is by exact,
 * case-sensitive text, so a changed value no longer matches code that still uses the old one.
 */
package com.ixtatix.platform.base.data

object Const {

    const val ACTION_NEW_SESSION = "com.ixtatix.platform.NEW_SESSION"

    const val ACTION_ACCOUNT_INFO_UPDATE = "com.ixtatix.platform.ACCOUNT_INFO_UPDATE"
    const val ACTION_ACCOUNT_SIGN_OUT = "com.ixtatix.platform.ACCOUNT_SIGN_OUT"
    const val ACTION_ACCOUNT_KICK_OUT = "com.ixtatix.platform.ACCOUNT_KICK_OUT"

    const val ACTION_SIGN_IN_COMPLETED = "com.ixtatix.platform.SIGN_IN_COMPLETED"
    /**
     * Unlike its neighbours, this value keeps the ACTION_ prefix inside the string itself.
     */
    const val ACTION_FRAME_STATE = "com.ixtatix.platform.ACTION_FRAME_STATE"
    const val ACTION_APP_START = "com.ixtatix.platform.APP_START"
    /**
     * The name and the value put the words in a different order, so search for the value itself
     * when tracing uses.
     */
    const val ACTION_CHANGE_MAIN_PAGE = "com.ixtatix.platform.MAIN_PAGE_CHANGE"

    const val ACTION_CHANGE_LIKE = "com.ixtatix.platform.CHANGE_LIKE"


    const val ACTION_ONLINE_STORY = "com.ixtatix.platform.ONLINE_STORY"//男用户点击一个在线故事
    const val ACTION_ONLINE_STORY_UPDATE = "com.ixtatix.platform.ONLINE_STORY_UPDATE"//在线故事，图片更新了
    const val ACTION_ONLINE_STORY_SHOW = "com.ixtatix.platform.ONLINE_STORY_SHOW"


    const val ACTION_VOICE_CONNECTED = "com.ixtatix.platform.VOICE_CONNECTED"
    const val ACTION_VOICE_END = "com.ixtatix.platform.VOICE_END"
    const val ACTION_VIDEO_CONNECTED = "com.ixtatix.platform.VIDEO_CONNECTED"
    const val ACTION_VIDEO_END = "com.ixtatix.platform.VIDEO_END"


    const val ACTION_REGISTER_OK = "com.ixtatix.platform.REGISTER_OK"
    /**
     * The values insert TIPS, which the constant names leave out.
     */
    const val ACTION_LOCAL_PUSH = "com.ixtatix.platform.LOCAL_TIPS_PUSH"
    const val ACTION_LOCAL_POPUP = "com.ixtatix.platform.LOCAL_TIPS_POPUP"
    /**
     * This key breaks the ACTION_ naming and has a mixed-case suffix, so it must be matched with
     * exactly this casing.
     */
    const val hasFirstShowCharge = "com.ixtatix.platform.HasFirstShowCharge"

    /**
     * The value drops the ACCOUNT part that the constant name carries.
     */
    const val ACTION_ACCOUNT_GOLD_INCREASE = "com.ixtatix.platform.GOLD_INCREASE"
    /**
     * The suffix is lower case, unlike most others here.
     */
    const val ACTION_TIPS_DIALOG_DISMISS = "com.ixtatix.platform.tips_dialog_dismiss"
    const val ACTION_ACCOUNT_DELETED = "com.ixtatix.platform.ACCOUNT_DELETED"


    /**
     * 通用请求无网络
     */
    const val ACTION_REQUEST_URL_DISABLE = "com.ixtatix.platform.REQUEST_URL_DISABL"

}
