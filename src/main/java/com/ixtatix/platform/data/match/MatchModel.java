/*
 * Runs a random-match loop that pages through a server list of users, queues those whose
 * chatStatus is 1, shows them one at a time and places a call to each. Timing runs on the work
 * Handler: next() posts showUserInfo after 3 s and runCall after 6 s. showUserInfo moves the queue
 * head into current, or asks for another page when the queue is empty. runCall dials current, and
 * the call's callbacks call next() again, so the cycle repeats until endCall() sets isEnd. The
 * queue and pageNumber are static, so they outlive any one instance. Page number and region mode
 * are also stored in MMKV under keys suffixed with the user id, so a later session resumes where
 * this one stopped.
 */
package com.ixtatix.platform.data.match;

import android.app.Application;
import android.util.ArrayMap;
import android.util.Log;
import android.view.View;

import com.blankj.utilcode.util.ToastUtils;
import com.ixtatix.platform.R;
import com.ixtatix.platform.base.livedata.SingleLiveData;
import com.ixtatix.platform.base.utils.DataManager;
import com.ixtatix.platform.base.utils.Standard;
import com.ixtatix.platform.data.agora.AgoraData;
import com.ixtatix.platform.data.agora.UserDto;
import com.ixtatix.platform.data.repo.BroadCast;
import com.ixtatix.platform.data.repo.CallRoom;
import com.ixtatix.platform.data.repo.EndCallRoom;
import com.ixtatix.platform.data.repo.OLaMatchService;
import com.ixtatix.platform.data.repo.ReportUser;
import com.ixtatix.platform.data.repo.RequestMatch;
import com.ixtatix.platform.data.repo.RoomInfo;
import com.ixtatix.platform.libnet.BaseViewModel;
import com.ixtatix.platform.libnet.NetResult;
import com.ixtatix.platform.libnet.OlaCallback;
import com.ixtatix.platform.librtm.api.token.RtcTokenBuilder;
import com.ixtatix.platform.olauser.repo.NetUserData;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.Map;
import java.util.Queue;

public class MatchModel extends BaseViewModel {
    int pageSize = 50;
    /**
     * -1 means "not yet read from storage"; initRegionCode() then replaces it with the stored
     * page, or 1 if none is stored.
     */
    static int pageNumber = -1;
    /**
     * Filled by matchPeople()'s network callback and drained one entry per showUserInfo run, in
     * FIFO order.
     */
    private static Queue<NetUserData> mBroadCastQueue = new LinkedList<>();
    public SingleLiveData<AgoraData> mMatchUser = new SingleLiveData<>();
    public SingleLiveData<UserDto> currentUserInfo = new SingleLiveData<>();
    public SingleLiveData<Integer> hideNextBtn = new SingleLiveData<>();
    /**
     * "default" means not yet loaded, "all" means no region filter, and any other value means the
     * filter uses the user's own region.
     */
    String regionCode = "default";//all onlineStatus=1
    /**
     * Set by endCall(); nothing in this class clears it, so a stopped instance stays stopped.
     */
    private boolean isEnd = false;
    private UserDto userDto = null;
    /**
     * The user that runCall will dial next; showUserInfo sets it and clears it to null when the
     * queue is empty.
     */
    private NetUserData current = null;
    private final Runnable runRequestWork = () -> {
        matchPeople();
    };
    /**
     * When the queue is empty, this clears the shown user, asks for another page and publishes
     * null. The page arrives asynchronously, so the next cycle of next() picks it up.
     */
    private final Runnable showUserInfo = () -> {
        NetUserData netUserData = mBroadCastQueue.poll();
        if (netUserData == null) {
            userDto = null;
            current = null;
            Standard.getHandler().getMWorkHandler().post(runRequestWork);
            currentUserInfo.postValue(null);
        } else {
            String region = DataManager.INSTANCE.getRegionName(netUserData.getRegionCode()).toString();
            // The fifth value is derived from followStar: 0 gives 4, and any other value gives 2.
            userDto = new UserDto(netUserData.getUid(),
                    netUserData.getNickname(),
                    netUserData.getAvatar(),
                    netUserData.getAge(),
                    netUserData.getGender(),
                    netUserData.getFollowStar() == 0 ? 4 : 2,
                    1,
                    region,
                    netUserData.getMinConsumeDiamond());
            current = netUserData;
            // The next button is shown only while a user is displayed; runCall hides it again when
            // dialing starts.
            hideNextBtn.postValue(View.VISIBLE);
        }
        currentUserInfo.postValue(userDto);
    };

    public MatchModel(Application app) {
        super(app);
    }

    public void matchPeople() {
        // Must run first, so that pageNumber and regionCode come from storage before the request
        // is built.
        initRegionCode();
        Map<String, String> jsonData = new ArrayMap<>(1);
        RequestMatch match = fillRegionCode(jsonData);
        getWebServer().createMainService(OLaMatchService.class)
                .getPeopleList(match).enqueue(new OlaCallback<NetResult<BroadCast>>() {
            @Override
            protected void onSuccess(NetResult<BroadCast> data) {
                BroadCast broadCast = data.getData();
                if (broadCast != null) {
                    ArrayList<NetUserData> list = broadCast.getRecords();
                    for (int i = 0; i < list.size(); i++) {
                        // Only records with chatStatus 1 enter the queue; all others are dropped.
                        if (list.get(i).getChatStatus() == 1) {//在线匹配
                            mBroadCastQueue.offer(list.get(i));
                        }
                    }
                    // Example: with current 3 and pages 3, pageNumber becomes 4, which is above 3,
                    // so the region mode flips and paging restarts at 1. With current 2 and pages
                    // 3, the next request asks for page 3.
                    pageNumber = broadCast.getCurrent() + 1;
                    if (pageNumber > broadCast.getPages()) {
                        switchRegionCode();
                        pageNumber = 1;
                    }
                    Standard.mmkv().encode("pageNum_" + Standard.getUserManager().getUserId(), pageNumber);
                }
            }
        });
    }

    private RequestMatch fillRegionCode(Map<String, String> jsonData) {
        RequestMatch match;
        // The filtered branch sends the logged-in user's own region code, not the stored
        // regionCode value, together with onlineStatus 1. The "all" branch sends no filter map at
        // all.
        if (!"all".equals(regionCode)) {
            jsonData.put("regionCode", Standard.getUserManager().getUserInfo().getRegionCode());
            jsonData.put("onlineStatus", "1");// 在线人数过来匹配
            Standard.mmkv().encode("regionCode_" + Standard.getUserManager().getUserId(), Standard.getUserManager().getUserInfo().getRegionCode());
            match = new RequestMatch(pageNumber, pageSize, jsonData);
        } else {
            match = new RequestMatch(pageNumber, pageSize, null);
            Standard.mmkv().encode("regionCode_" + Standard.getUserManager().getUserId(), "all");
        }
        return match;
    }

    private void initRegionCode() {
        if (pageNumber == -1) {
            pageNumber = Standard.mmkv().decodeInt("pageNum_" + Standard.getUserManager().getUserId(), 1);
        }
        if ("default".equals(regionCode)) {
            regionCode = Standard.mmkv().decodeString("regionCode_" + Standard.getUserManager().getUserId(), Standard.getUserManager().getUserInfo().getRegionCode());
        }
    }

    /**
     * Toggles between the user's own region and "all" and persists the choice, so each region's
     * pages are exhausted before the other mode is used.
     */
    private void switchRegionCode() {
        if (regionCode.equals("all")) {
            regionCode = Standard.getUserManager().getUserInfo().getRegionCode();
            Standard.mmkv().encode("regionCode_" + Standard.getUserManager().getUserId(), Standard.getUserManager().getUserInfo().getRegionCode());
        } else {
            regionCode = "all";
            Standard.mmkv().encode("regionCode_" + Standard.getUserManager().getUserId(), "all");
        }
    }

    private void callPhone(NetUserData netUserData) {
        // A call still scheduled after the loop has stopped is dropped here.
        if (isEnd) {
            Standard.getHandler().getMWorkHandler().removeCallbacks(runCall);
            return;
        }
        int uid = Standard.getUserManager().getUserInfo().getAgoraUserId();
        // The room id is the current time in milliseconds followed by the local Agora uid, for
        // example 1000 and 42 give "100042".
        String roomId = "" + System.currentTimeMillis() + uid;
        Integer id = netUserData.getId();
        // The token sent in the request is built for the remote user's id; the local user gets a
        // separate token once the call succeeds.
        String token = getToken(roomId, id);
        CallRoom callRoom = new CallRoom(roomId, Standard.getAppConfig().getAgoraId(), netUserData.getUid() + "", id + "", token);
        getWebServer().createMainService(OLaMatchService.class)
                .callBroadcast(callRoom)
                .enqueue(new OlaCallback<NetResult<RoomInfo>>() {
                    @Override
                    protected void onSuccess(NetResult<RoomInfo> roomInfoNetResult) {
                        RoomInfo roomInfo = roomInfoNetResult.getData();
                        String msg = roomInfo != null ? roomInfo.getMsg() : null;
                        // The call counts as failed if there is no RoomInfo, or if a message is
                        // present and does not start with "sendSuccess"; a null message counts as
                        // success.
                        if (roomInfo == null || (msg != null && !msg.startsWith("sendSuccess"))) {//失败
                            if (!isEnd) {
                                next();
                            }
                        } else {
                            String region = DataManager.INSTANCE.getRegionName(netUserData.getRegionCode()).toString();
                            UserDto user = new UserDto(netUserData.getUid(),
                                    netUserData.getNickname(),
                                    netUserData.getAvatar(),
                                    netUserData.getAge(),
                                    netUserData.getGender(),
                                    netUserData.getFollowStar() == 0 ? 4 : 2,
                                    1,
                                    region,
                                    netUserData.getMinConsumeDiamond()
                            );
                            String notifyToken = getToken(roomId, uid);
                            Log.i("zshh", "\nagoraId:" + Standard.getAppConfig().getAgoraId() +
                                    "\nlocalUid:" + uid +
                                    "\nlocalRoomId:" + roomId +
                                    "\nremoteId:" + id);
                            // Observers of mMatchUser receive the room, the local token and the
                            // remote user's details, and can join the call from that.
                            mMatchUser.postValue(new AgoraData(roomId, notifyToken, "", user));
                        }
                    }

                    @Override
                    public void onDone(boolean success) {
                        super.onDone(success);
                        // Both this and the failure branch in onSuccess may call next(). next()
                        // removes any pending runnables before posting, so only one show/call pair
                        // stays scheduled.
                        if (success && !isEnd) {
                            next();
                        }
                    }
                });
    }

    public void endCall(String roomId, long remoteUid) {
        // The server's reply is ignored; only the request matters.
        getWebServer().createMainService(OLaMatchService.class)
                .endCallBroadcast(new EndCallRoom(roomId, remoteUid)).enqueue(new OlaCallback<NetResult<String>>() {
            @Override
            protected void onSuccess(NetResult<String> stringNetResult) {
            }
        });
    }

    public void report(String uid, String detail) {
        getWebServer().createMainService(OLaMatchService.class)
                .reportUser(new ReportUser(uid, detail)).enqueue(new OlaCallback<NetResult<String>>() {
            @Override
            protected void onSuccess(NetResult<String> stringNetResult) {

            }

            @Override
            public void onDone(boolean success) {
                // The user is told only when the report fails; a success shows nothing.
                if (!success) {
                    ToastUtils.showLong(R.string.report_hint);
                }
            }
        });
    }


    public void matchStart() {
        // The fetch is removed before it is posted again, so repeated starts leave only one fetch
        // pending. The fetch is asynchronous, so the first showUserInfo may still find the queue
        // empty and ask for another page.
        if (mBroadCastQueue.size() == 0) {
            Standard.getHandler().getMWorkHandler().removeCallbacks(runRequestWork);
            Standard.getHandler().getMWorkHandler().post(runRequestWork);

        }
        next();
    }

    public void endCall() {
        // isEnd also stops work that is already running, because callPhone and its callback check
        // it. The removals only cancel runnables that have not started yet.
        isEnd = true;
        Standard.getHandler().getMWorkHandler().removeCallbacks(runRequestWork);
        Standard.getHandler().getMWorkHandler().removeCallbacks(runCall);
        Standard.getHandler().getMWorkHandler().removeCallbacks(showUserInfo);
    }

    public void next() {
        Standard.getHandler().getMWorkHandler().removeCallbacks(runCall);
        Standard.getHandler().getMWorkHandler().removeCallbacks(showUserInfo);
        // The user is shown 3 s after next() and dialed 3 s after that, which gives a window to
        // skip by calling next() again.
        Standard.getHandler().getMWorkHandler().postDelayed(showUserInfo, 3000);
        Standard.getHandler().getMWorkHandler().postDelayed(runCall, 6000);

    }
    private final Runnable runCall = () -> {
        hideNextBtn.postValue(View.GONE);
        // Copied into a local variable, so a later showUserInfo run cannot change which user this
        // run dials.
        NetUserData current = this.current;
        if (current != null) {
            callPhone(current);
        } else {
            // With nobody to call, the loop simply waits another cycle.
            next();
        }
    };
    /**
     * Builds an RTC token for the app's Agora id with the publisher role, scoped to the given room
     * and uid.
     */
    public String getToken(String roomId, int uid) {
        String cert = "YOUR_AGORA_APP_CERTIFICATE";
        RtcTokenBuilder token = new RtcTokenBuilder();
        return token.buildTokenWithUid(Standard.getAppConfig().getAgoraId(), cert,
                roomId, uid, RtcTokenBuilder.Role.Role_Publisher, 0);
    }

}
