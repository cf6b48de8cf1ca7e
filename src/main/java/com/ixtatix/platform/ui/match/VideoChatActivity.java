/*
 * Runs a one-to-one video chat with a matched peer over the Agora RtcEngine. Peer details, token
 * and room id come either from intent extras or, when the "from" extra is true, from the
 * VideoCallPageFragment callback; both paths then call init, which builds the UI, requests
 * permissions, wires message listeners and starts the enter timer. Only once every permission is
 * granted is the engine created and configured, the local preview attached and the channel joined.
 * The first decoded remote frame marks the room as entered, attaches the remote view and starts a
 * one-second ticker that updates the call time and deducts coins once a minute. Every exit path
 * sets a result code for the caller, reports the call end to MatchModel, stops the ticker and
 * finishes; onDestroy then leaves the channel and destroys the engine.
 */
package com.ixtatix.platform.ui.match;

import android.Manifest;
import android.app.AlertDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.ixtatix.platform.OlaRouter;
import com.ixtatix.platform.R;
import com.ixtatix.platform.base.ui.BaseActivity;
import com.ixtatix.platform.base.ui.CircleImageView;
import com.ixtatix.platform.base.utils.Census;
import com.ixtatix.platform.base.utils.Image;
import com.ixtatix.platform.base.utils.Standard;
import com.ixtatix.platform.base.utils.SystemUtils;
import com.ixtatix.platform.base.widget.LoggerRecyclerView;
import com.ixtatix.platform.call.VideoCallPageFragment;
import com.ixtatix.platform.data.ConfigModel;
import com.ixtatix.platform.data.match.MatchModel;
import com.ixtatix.platform.data.match.VideoChatViewModel;
import com.ixtatix.platform.librtm.data.MessageUtil;
import com.ixtatix.platform.media.camera.util.LogUtil;
import com.ixtatix.platform.olauser.utils.TimeLimit;

import dev.xesam.android.toolbox.timer.CountTimer;

import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;
import io.agora.rtc.video.BeautyOptions;
import io.agora.rtc.video.VideoCanvas;
import io.agora.rtc.video.VideoEncoderConfiguration;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 视频页面
 */
public class VideoChatActivity extends BaseActivity implements View.OnClickListener, VideoMatchManager.OnExitListener, InsetableFrameLayout.OnInsetChangedListener{
    /**
     * 30 * 1000 = 30000 ms, which is 30 s.
     */
    public static final int ENTER_TIMEOUT_MILLIS = 30*1000;
    private static final String TAG = VideoChatActivity.class.getSimpleName();

    /**
     * All three must be granted before the engine starts; the denial toast reads indices 0, 1 and
     * 2 directly, so the array must keep at least three entries.
     */
    private static final String[] REQUESTED_PERMISSIONS = {
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    /**
     * Both view models are created in init, so they stay null in the call flow until the fragment
     * callback delivers data.
     */
    private MatchModel mViewModel;
    private VideoChatViewModel mVideoChatModel;

    /**
     * Assigned only after every permission is granted; the button handlers call it without a null
     * check.
     */
    private RtcEngine mRtcEngine;// 声明RtcEngine

    private FrameLayout mLocalContainer;// 本地视频视图的容器
    private RelativeLayout mRemoteContainer;// 远端视频视图的容器
    private VideoCanvas mLocalVideo;// 本地视频视图
    /**
     * A non-null value means a remote stream is already rendered, and setupRemoteVideo uses this
     * to render only one remote user.
     */
    private VideoCanvas mRemoteVideo;// 远端视频视图

    private ImageView mCallBtn;// 开始通话按钮
    private ImageView mMuteBtn;// 麦克风按钮
    private ImageView mSwitchCameraBtn;// 摄像头按钮

    private LoggerRecyclerView mLogView;
    private LinearLayout containerInput;
    private LinearLayout containerFriends;
    private RelativeLayout containerControl;
    private ImageView btnMessage;
    private EditText etMessage;
    private ImageView ivMessage;
    /**
     * When false, initUI does not show the send button and onClick leaves containerInput
     * untouched.
     */
    private boolean isVisibleInput = false;
    /**
     * Last bottom inset seen, so onInsetChanged reacts only when the value actually changes.
     */
    private int mLastInsetBottom;
    private boolean mIskeyboardShown;
    /**
     * Set by onCallClicked after endCall has already left the channel, which lets onDestroy skip a
     * second leave.
     */
    private boolean mCallEnd;// 本地用户是否已离开房间
    private boolean mMuted;// 是否被禁麦

    /**
     * Set only in the call flow; dismissed once the first remote frame is decoded.
     */
    private DialogFragment dialogFragment;
    private View mCharge;
    private View mChargeBtn;
    private TextView chargeText;
    private TextView mUserName, mLocation;
    private CircleImageView ivHeadIcon;
    private TextView tvCoins, tvTimes, tvAddFriend, tvReceiveFriend;
    private ImageView ivAddFriend;


    //30秒内未进入房间，则进入下一个匹配
    private CountTimer mEnterTime ;
    /**
     * Set true by the first decoded remote frame; the enter timer checks it to decide whether to
     * move on to the next match.
     */
    private boolean mIsEnter = false;
    private boolean endCountStart = false;
    /**
     * Counted down once per ticker tick while endCountStart is true, so 58 ticks at one second
     * each pass before exitCountTime calls exit.
     */
    private int endCount = 60 - 2;
    private TimeLimit chatTimeLimit;
    /**
     * Ticker period in milliseconds; one tick per second makes the count % 60 check in the ticker
     * fire once per minute.
     */
    private static final int REPEAT_SPACE_TIME = 1000;
    private String peerName, peerLocation, peerHead, peerId;
    private String mToken, mRoomId;
    private int peerRelation;
    private int minCoins = 0;
    private boolean isFromCall = false;

    /**
     * Separator for chat log lines, giving lines like "name:  hello".
     */
    private static final String SPACE = ":  ";

    /**
     * The handlers that touch views or activity state post their work to the UI thread with
     * runOnUiThread.
     */
    private final IRtcEngineEventHandler mRtcEventHandler = new IRtcEngineEventHandler() {
        @Override
        public void onError(int err) {
            super.onError(err);
        }

        @Override
        public void onWarning(int warn) {
            super.onWarning(warn);
        }

        @Override
        public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
        }

        @Override
        public void onFirstRemoteVideoDecoded(int uid, int width, int height, int elapsed) {
            // Receiving a real video frame, not just a join event, is what counts as entering the
            // room; it stops the enter timer from moving on and closes the call dialog.
            runOnUiThread(() -> {
                mIsEnter = true;
                setupRemoteVideo(uid);
                Census.intoRoom();
                if (null != dialogFragment) {
                    dialogFragment.dismiss();
                }
            });
        }

        @Override
        public void onUserJoined(int uid, int elapsed) {
        }

        // When the peer goes offline, its view is detached and the session ends through nextMatch,
        // so the caller can start another match.
        @Override
        public void onUserOffline(int uid, int reason) {
            runOnUiThread(() -> {
                onRemoteUserLeft(uid);
                onNext(null);
            });
        }
    };

    /**
     * Chooses the container for the remote view: normally the large remote container, but if the
     * local view has been swapped into it, the remote view goes into the small local container
     * instead.
     */
    private void setupRemoteVideo(int uid) {
        ViewGroup tempView = mRemoteContainer;
        if (tempView.indexOfChild(mLocalVideo.view) > -1) {
            tempView = mLocalContainer;
        }
        if (mRemoteVideo != null) {
            // Return before starting the ticker, so a second remote user neither replaces the
            // first view nor starts another ticker.
            return;
        }
        startChattingTimeLimit();
        SurfaceView surface = RtcEngine.CreateRendererView(getBaseContext());
        // Only a surface placed in the small local container is overlaid, so it draws on top of
        // the full-screen one.
        surface.setZOrderMediaOverlay(tempView == mLocalContainer);
        tempView.addView(surface);
        // RENDER_MODE_HIDDEN scales the video to fill the view and crops any overflow.
        VideoCanvas videoCanvas = new VideoCanvas(surface, VideoCanvas.RENDER_MODE_HIDDEN, uid);
        mRtcEngine.setupRemoteVideo(videoCanvas);
        mRemoteVideo = videoCanvas;
    }

    /**
     * Resets mIsEnter and starts a timer with the ENTER_TIMEOUT_MILLIS interval; the first onTick
     * cancels and drops the timer, so the check runs once, and if no remote frame has arrived by
     * then, nextMatch ends the session.
     */
    private void entering(){
        mIsEnter = false;
        mEnterTime = new CountTimer(ENTER_TIMEOUT_MILLIS) {
            @Override
            public void onTick(long l) {
                mEnterTime.cancel();
                mEnterTime = null;
                if (!mIsEnter) {
                    nextMatch();
                }
            }
        };
        mEnterTime.start();
        Census.connect();
    }

    /**
     * Only the view of the uid being rendered is removed; offline events for other uids leave it
     * in place.
     */
    private void onRemoteUserLeft(int uid) {
        if (mRemoteVideo != null && mRemoteVideo.uid == uid) {
            removeFromParent(mRemoteVideo);
            mRemoteVideo = null;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Shows the window over the lock screen, wakes the screen, keeps it on and dismisses the
        // keyguard; FLAG_SECURE stops screenshots and screen recording of the chat.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON| WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON |
                WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD | WindowManager.LayoutParams.FLAG_SECURE);
        setWindowFullOrStatusBar(true, true);
        setContentView(R.layout.activity_video_chat_view);
        Standard.startVideo();
        // A true "from" extra selects the call flow, where the fragment fetches the room data
        // instead of the intent supplying it.
        isFromCall = getIntent().getBooleanExtra("from", false);
        peerId = getIntent().getStringExtra("userId");
        if (!isFromCall) {
            getBundle();
            init();
        } else {
            VideoCallPageFragment fragment = new VideoCallPageFragment();
            Bundle bundle = new Bundle();
            bundle.putString("peerId",peerId);
            fragment.setArguments(bundle);
            // Null data means no room was obtained, so the activity closes; otherwise the peer and
            // room fields are copied and the dialog is kept, so it can be dismissed on the first
            // remote frame.
            fragment.setCallback((callDialog, data)->{
                if (null != data) {
                    peerName = data.getUserDto().getUserName();
                    peerLocation = data.getUserDto().getLocation();
                    peerHead = data.getUserDto().getHeadImg();
                    mToken = data.getAgora_access_token();
                    mRoomId = data.getRoomId();
                    peerId = data.getUserDto().getUserId();
                    peerRelation = data.getUserDto().getRelation();
                    minCoins = data.getUserDto().getMinConsumeDiamond();
                    dialogFragment = callDialog;
                    init();
                } else {
                    finishAnim();
                }
                return null;
            });
            FragmentManager manager = getSupportFragmentManager();
            fragment.show(manager, "aaa");
        }
    }

    /**
     * Order matters: the view models must exist before initData observes one, and initUI must find
     * the views before initListener and initData use them. The permission request is asynchronous,
     * so the engine may start after entering has already begun the enter timer.
     */
    private void init(){
        mViewModel = new ViewModelProvider(this).get(MatchModel.class);
        mVideoChatModel = new ViewModelProvider(this).get(VideoChatViewModel.class);
        initUI();
        initPermission();
        initListener();
        initData();
        entering();
    }

    private void initData() {
        if (StringUtils.isEmpty(peerName)) {
            mUserName.setVisibility(View.GONE);
        } else {
            mUserName.setVisibility(View.VISIBLE);
            mUserName.setText(peerName);
        }
        if (StringUtils.isEmpty(peerLocation)) {
            mLocation.setVisibility(View.GONE);
        } else {
            mLocation.setVisibility(View.VISIBLE);
            mLocation.setText(peerLocation);
        }
        // Relation 2 hides the whole add-friend block; any other value shows the add icon.
        if (peerRelation == 2) {
            ((View) ivAddFriend.getParent()).setVisibility(View.GONE);
        } else {
            ivAddFriend.setVisibility(View.VISIBLE);
        }

        Image.loadHeadImage(this, peerHead, ivHeadIcon);
        mVideoChatModel.getAddFriend().observe(this, isBecomeFriend);
        tvCoins.setText(Standard.getUserManager().getUserInfo().getGoldCoins()+"");
        tvTimes.setText("00:00");
    }

    /**
     * True hides the friend banner and shows the success toast; false only shows the failure
     * toast.
     */
    private final Observer<Boolean> isBecomeFriend = new Observer<Boolean>() {
        @Override
        public void onChanged(Boolean isbe) {
            if (isbe) {
                containerFriends.setVisibility(View.GONE);
                ToastUtils.showShort(getResources().getString(R.string.add_friends_success));
            } else {
                ToastUtils.showShort(getResources().getString(R.string.add_friends_failed));
            }
        }
    };

    private void initListener(){
        // Type 1 cancels the pending hide of the friend banner, so the incoming request stays
        // visible; any other type is added to the log as a chat line from the peer.
        MessageUtil.getInstance().getSnapMessage().observe(this, message->{
            // 消息类型1为好友请求
            if(1 == message.messageType){
                LogUtil.e("firend", "add friend message");
                ThreadUtils.getMainHandler().removeCallbacks(run);
                receiveFriendRequest();
            } else {
                mLogView.logI(peerName + SPACE + message.message);
            }
        });

        mCharge.setVisibility(View.GONE);
    }

    private void initPermission(){
        XXPermissions.with(this)
                .permission(REQUESTED_PERMISSIONS)
                .request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        // The engine starts only when all requested permissions are granted; a
                        // partial grant starts nothing here.
                        if (all) {
                            initEngineAndJoinChannel();
                        }
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                        // Lists the three permissions in the toast, then leaves with CODE_EXIT.
                        showLongToast(getString(R.string.need_permissions)+REQUESTED_PERMISSIONS[0] +"/"+REQUESTED_PERMISSIONS[1] +"/"+REQUESTED_PERMISSIONS[2]);
                        exit();
                    }
                });
    }

    private void initUI() {
        // 本地视频视图的容器
        mLocalContainer = findViewById(R.id.local_video_view_container);
        // 远端视频视图的容器
        mRemoteContainer = findViewById(R.id.remote_video_view_container);
        // Tapping the remote video toggles the control panel in onClick.
        mRemoteContainer.setOnClickListener(this);
        // 开始通话按钮
        mCallBtn = findViewById(R.id.btn_call);
        // 麦克风按钮
        mMuteBtn = findViewById(R.id.btn_mute);
        // 摄像头按钮
        mSwitchCameraBtn = findViewById(R.id.btn_switch_camera);

        // 通话日志
        mLogView = findViewById(R.id.log_recycler_view);
        etMessage = findViewById(R.id.et_message);
        etMessage.setOnClickListener(this);
        ivMessage = findViewById(R.id.iv_message);
        ivMessage.setOnClickListener(this);
        if (isVisibleInput) {
            btnMessage = findViewById(R.id.iv_send_message);
            btnMessage.setVisibility(View.VISIBLE);
            btnMessage.setOnClickListener(this);
        }
        containerInput = findViewById(R.id.container_input);
        containerFriends = findViewById(R.id.coutainer_friends);
        containerControl = findViewById(R.id.container_control);

        tvCoins = findViewById(R.id.tv_coins);
        tvTimes= findViewById(R.id.tv_time);

        //增加购买点击条框
        mCharge = findViewById(R.id.fl_charge);
        mChargeBtn = findViewById(R.id.charge_btn);
        chargeText = findViewById(R.id.change_text);
        // Shows the per-minute coin price from the shared config in the charge bar.
        String chargeString = String.format(getString(R.string.main_video_coins_number),
                ConfigModel.getInstance().getData().minuteCoins);
        chargeText.setText(chargeString);
        ((InsetableFrameLayout)findViewById(R.id.root)).setInsetChangedListener(this);
        //点击跳转到商城界面
        mChargeBtn.setOnClickListener(v->{
            OlaRouter.startStore();
        });
        showSampleLogs();
        initUserUI();
    }

    private void initUserUI() {
        ivHeadIcon = findViewById(R.id.iv_icon);
        mUserName = findViewById(R.id.tv_username);
        mLocation = findViewById(R.id.tv_location);
        tvAddFriend = findViewById(R.id.tv_add_friend);
        tvReceiveFriend = findViewById(R.id.tv_receive_friend);
        ivAddFriend = findViewById(R.id.iv_add_friend);
        ivAddFriend.setOnClickListener(this);
    }

    /**
     * Posts to the UI thread, so a caller on any thread can show the toast.
     */
    private void showLongToast(final String msg) {
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * The engine must exist before it is configured, and the local view is set up before joining
     * so the preview is ready when the call starts.
     */
    private void initEngineAndJoinChannel() {
        // 初始化声网Engine
        initializeEngine();
        // 设置声网的视频参数
        setupVideoConfig();
        // 设置本地视图
        setupLocalVideo();
        // 加入频道
        joinChannel();
    }

    /**
     * Any creation failure is logged and rethrown unchecked, which stops the activity, because
     * every later step needs the engine.
     */
    private void initializeEngine() {
        try {
            mRtcEngine = RtcEngine.create(getBaseContext(), Standard.getAppConfig().getAgoraId(), mRtcEventHandler);
        } catch (Exception e) {
            Log.e(TAG, Log.getStackTraceString(e));
            throw new RuntimeException("NEED TO check rtc sdk init fatal error\n" + Log.getStackTraceString(e));
        }
    }

    private void setupVideoConfig() {
        // 启用视频模块
        mRtcEngine.enableVideo();
        mRtcEngine.muteLocalAudioStream(false);

        BeautyOptions beautyOptions = new BeautyOptions();
        // Fixed beauty filter settings, turned on before any video is sent.
        beautyOptions.lighteningContrastLevel = 2;
        beautyOptions.lighteningLevel = 0.5f;
        beautyOptions.rednessLevel = 1.0f;
        beautyOptions.smoothnessLevel = 1.0f;

        mRtcEngine.setBeautyEffectOptions(true, beautyOptions);
        // 配置视频编码
        mRtcEngine.setVideoEncoderConfiguration(new VideoEncoderConfiguration(
                VideoEncoderConfiguration.VD_640x360,
                VideoEncoderConfiguration.FRAME_RATE.FRAME_RATE_FPS_15,
                0,
                VideoEncoderConfiguration.ORIENTATION_MODE.ORIENTATION_MODE_FIXED_PORTRAIT));


    }

    /**
     * The local canvas uses uid 0, which stands for the local user; its surface is overlaid
     * because the local container is the small window.
     */
    private void setupLocalVideo() {
        SurfaceView surface = RtcEngine.CreateRendererView(getBaseContext());
        surface.setZOrderMediaOverlay(true);
        // 添加到本地视频视图容器中
        mLocalContainer.addView(surface);
        // 设置本地视图
        VideoCanvas videoCanvas = new VideoCanvas(surface, VideoCanvas.RENDER_MODE_HIDDEN, 0);
        mRtcEngine.setupLocalVideo(videoCanvas);
        mLocalVideo = videoCanvas;
    }

    /**
     * An empty token ends the session with CODE_EXIT; an empty room id with a valid token skips
     * the join and leaves the activity waiting until the enter timer fires.
     */
    private void joinChannel() {
        if (TextUtils.isEmpty(mToken)) {
            exit();
            return;
        }

        if (!TextUtils.isEmpty(mToken) && !TextUtils.isEmpty(mRoomId)) {
            // The Agora user id comes from the logged-in user's info, not from the peer.
            mRtcEngine.joinChannel(mToken, mRoomId, "Extra Data", Standard.getUserManager().getUserInfo().getAgoraUserId());
        }
    }

    /**
     * Cancels the enter timer and stops the ticker so neither fires after destruction, leaves the
     * channel unless endCall already did, then destroys the engine.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        Standard.stopVideo();
        stopChattingTimeLimit();
        if (mEnterTime != null) {
            mEnterTime.cancel();
        }
        if (!mCallEnd) {
            leaveChannel();
        }
        RtcEngine.destroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void leaveChannel() {
        if (mRtcEngine != null) {
            mRtcEngine.leaveChannel();
        }
    }

    /**
     * Flips the mute state, applies it to the outgoing audio stream and swaps the icon to match.
     */
    public void onLocalAudioMuteClicked(View view) {
        mMuted = !mMuted;
        mRtcEngine.muteLocalAudioStream(mMuted);
        int res = mMuted ? R.drawable.btn_mute : R.drawable.btn_unmute;
        mMuteBtn.setImageResource(res);
    }

    /**
     * Toggles between ending and restarting the call; mCallEnd is flipped only after the action
     * runs, and the button icon, label and side buttons follow the new state.
     */
    public void onCallClicked(View view) {
        if (mCallEnd) {
            startCall();
            mCallEnd = false;
            mCallBtn.setImageResource(R.drawable.btn_endcall);
        } else {
            endCall();
            mCallEnd = true;
            mCallBtn.setImageResource(R.drawable.btn_startcall);
        }

        showButtons(!mCallEnd);
        ((TextView) findViewById(R.id.tv_call)).setText(mCallEnd ? R.string.video_chat_start : R.string.video_chat_end);
    }

    /**
     * Creates a fresh local view and joins again; the remote view is reattached by the next
     * first-frame callback.
     */
    private void startCall() {
        setupLocalVideo();
        joinChannel();
    }

    /**
     * Removes both views before leaving the channel; nulling mRemoteVideo lets setupRemoteVideo
     * attach a new view after a restart.
     */
    private void endCall() {
        removeFromParent(mLocalVideo);
        mLocalVideo = null;
        removeFromParent(mRemoteVideo);
        mRemoteVideo = null;
        leaveChannel();
    }

    private void showButtons(boolean show) {
        int visibility = show ? View.VISIBLE : View.GONE;
        ((View) mMuteBtn.getParent()).setVisibility(visibility);
        ((View) mSwitchCameraBtn.getParent()).setVisibility(visibility);
    }

    /**
     * Returns the container the view was taken from, which tells switchView where to move it;
     * returns null for a null canvas or a detached view.
     */
    private ViewGroup removeFromParent(VideoCanvas canvas) {
        if (canvas != null) {
            ViewParent parent = canvas.view.getParent();
            if (parent != null) {
                ViewGroup group = (ViewGroup) parent;
                group.removeView(canvas.view);
                return group;
            }
        }
        return null;
    }

    /**
     * Moves a view to the other container and flips its overlay flag, so the view in the small
     * window stays on top; a detached view is not re-added.
     */
    private void switchView(VideoCanvas canvas) {
        ViewGroup parent = removeFromParent(canvas);
        if (parent == mLocalContainer) {
            if (canvas.view instanceof SurfaceView) {
                ((SurfaceView) canvas.view).setZOrderMediaOverlay(false);
            }
            mRemoteContainer.addView(canvas.view);
        } else if (parent == mRemoteContainer) {
            if (canvas.view instanceof SurfaceView) {
                ((SurfaceView) canvas.view).setZOrderMediaOverlay(true);
            }
            mLocalContainer.addView(canvas.view);
        }
    }

    /**
     * Swapping both canvases exchanges which stream is full-screen and which is in the small
     * window.
     */
    public void onLocalContainerClick(View view) {
        switchView(mLocalVideo);
        switchView(mRemoteVideo);
    }

    //清空输入框内容
    private void clearMessage() {
        // Clears the text and drops focus; a RuntimeException is only logged.
        try {
            if (null != etMessage) {
                etMessage.setText("");
                etMessage.clearFocus();
            }
        } catch (RuntimeException e) {
            Log.i(TAG, " hideInputNoClear  exception ");
        }
    }

    public void onSwitchCameraClicked(View view) {
        mRtcEngine.switchCamera();
    }

    public void onReport(View view) {
        report();
    }

    /**
     * The chosen list index picks the reason text that is sent with the peer id.
     */
    private void report() {
        String[] arr = {getString(R.string.report_item_1),
                getString(R.string.report_item_2),
                getString(R.string.report_item_3),
                getString(R.string.report_item_4),
                getString(R.string.report_item_5)};
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.report));
        builder.setItems(arr, (dialog, which) -> {
            mViewModel.report(peerId, arr[which]);
        });
        builder.show();
    }

    public void onReceiveFriend(View view) {
        containerFriends.setVisibility(View.GONE);
    }

    /**
     * Sends the request and shows the "already sent" banner with the add icon dimmed to alpha 127
     * of 255 and its block hidden; run hides the banner after 3000 ms unless an incoming request
     * cancels it.
     */
    public void sendFriendRequest() {
        mVideoChatModel.addFriend(peerId);
        tvAddFriend.setVisibility(View.VISIBLE);
        tvReceiveFriend.setVisibility(View.GONE);
        tvAddFriend.setText(R.string.already_send_friend_visit);
        tvAddFriend.setTextColor(Color.argb(122,255,255,255));
        containerFriends.setVisibility(View.VISIBLE);
        containerFriends.requestLayout();
        ivAddFriend.getBackground().setAlpha(127);
        ((View) ivAddFriend.getParent()).setVisibility(View.INVISIBLE);
        ThreadUtils.runOnUiThreadDelayed(run, 3000);
    }

    /**
     * Shows the banner with the receive option; unlike sendFriendRequest, no hide is scheduled, so
     * it stays until onReceiveFriend or an accepted add hides it.
     */
    private void receiveFriendRequest() {
        containerFriends.setVisibility(View.VISIBLE);
        tvAddFriend.setVisibility(View.VISIBLE);
        tvReceiveFriend.setVisibility(View.VISIBLE);
        tvAddFriend.setText(R.string.receive_friend_visit);
        tvAddFriend.setTextColor(Color.argb(122,255,255,255));
        ivAddFriend.getBackground().setAlpha(127);
        ((View) ivAddFriend.getParent()).setVisibility(View.INVISIBLE);
    }

    /**
     * Delayed task that hides the friend banner; held in a field so it can be removed from the
     * main handler.
     */
    Runnable run = new Runnable() {
        @Override
        public void run() {
            containerFriends.setVisibility(View.GONE);
        }
    };

    /**
     * Reads the room and peer data for the direct match flow; relation and minCoins default to 0
     * when absent.
     */
    private void getBundle() {
        peerName = getIntent().getStringExtra("userName");
        peerLocation = getIntent().getStringExtra("location");
        peerHead = getIntent().getStringExtra("headImg");
        mToken = getIntent().getStringExtra("token");
        mRoomId = getIntent().getStringExtra("roomId");
        peerId = getIntent().getStringExtra("userId");
        peerRelation = getIntent().getIntExtra("relation", 0);
        minCoins = getIntent().getIntExtra("minCoins", 0);
    }

    /**
     * Dispatches clicks by view id; the remote-video branch hides the keyboard and shows or hides
     * the controls.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_message) {
            sendMessage(2);
            clearMessage();
        } else if(v.getId() == R.id.remote_video_view_container){
            KeyboardUtils.hideSoftInput(this);
            // The control panel and the input row switch visibility together, so only one of them
            // shows at a time.
            if(View.INVISIBLE == containerControl.getVisibility()){
                if(isVisibleInput){
                    containerInput.setVisibility(View.INVISIBLE);
                }
                containerControl.setVisibility(View.VISIBLE);
            }else {
                if(isVisibleInput){
                    containerInput.setVisibility(View.VISIBLE);
                }
                containerControl.setVisibility(View.INVISIBLE);
            }
        }  else if(v.getId() == R.id.iv_send_message){
            if(isVisibleInput){
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (isVisibleInput) {
                            containerInput.setVisibility(View.VISIBLE);
                            containerInput.requestLayout();
                        }
                        containerControl.setVisibility(View.INVISIBLE);
                    }
                });
            }
        } else if (v.getId() == R.id.iv_add_friend) {
            sendFriendRequest();
        }
    }

    // 消息类型2为文字消息，其他类型发送好友提示文案
    private void sendMessage(int messageType) {
        // Type 2 logs the user's own text locally before sending; other types replace the text
        // with the "we are friends" string. A JSONException is only printed and the payload built
        // so far is still sent, with the plain text and the JSON bytes going to peerId.
        long currentTimeMillis = TimeUtils.getNowMills(); // 当前时间
        String message = etMessage.getText().toString();
        if (messageType == 2) {
            mLogView.logE(getString(R.string.me) + SPACE + message);
        } else {
            message = getString(R.string.we_are_friends);
        }
        JSONObject userJson = new JSONObject();
        try {
            userJson.put("headImg", peerHead);
            userJson.put("userName", peerName);
            userJson.put("userId", Standard.getUserManager().getUserId());
            userJson.put("sendTimeMills", currentTimeMillis);
            userJson.put("messageType", messageType);
            userJson.put("messageText", message);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        byte[] bytes = ConvertUtils.jsonObject2Bytes(userJson);
        Standard.rtmMessageManager().sendMsgExtend(peerId, message, "", bytes);
    }

    /**
     * A bottom inset above 0 is taken to mean the keyboard is up; the input row's bottom margin
     * follows the inset, and when the inset drops to 0, the input is cleared.
     */
    @Override
    public void onInsetChanged(int left, int top, int right, int bottom) {
        if (bottom != mLastInsetBottom) {
            mIskeyboardShown = bottom > 0;
            if (containerInput != null) {
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) containerInput.getLayoutParams();
                params.bottomMargin = bottom;
                containerInput.setLayoutParams(params);
            }
            mLastInsetBottom = bottom;
            if (!mIskeyboardShown) {
                hideInput();
            }
        }
    }

    /**
     * Always clears the input, but hides the keyboard only while it is tracked as shown.
     */
    public void hideInput() {
        clearMessage();
        if (mIskeyboardShown) {
            SystemUtils.hideSoftKeyboard(etMessage);
            mIskeyboardShown = false;
        }
    }

    /**
     * Back and Home open the exit confirmation instead of leaving; super is not called and false
     * is returned, so leaving depends on the dialog's confirm button.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
            VideoMatchManager.getInstance().exitDialog(this, this, getString(R.string.chat_exit_dialog));
        }
        return false;
    }

    @Override
    public void onBtnCancel() {

    }

    /**
     * Confirming the exit dialog ends the session with CODE_EXIT.
     */
    @Override
    public void onBtnCertain() {
        exit();
    }

    public void onNext(View view) {
        nextMatch();
    }

    /**
     * Sets the result, then cleanData finishes the activity; resetting endCountStart keeps
     * exitCountTime from calling exit again.
     */
    private void exit() {
        // Result CODE_EXIT marks a user exit. nextMatch uses MATCH_LOADING so the caller can start
        // another match.
        setResult(VideoMatchManager.CODE_EXIT);
        cleanData();
        endCountStart = false;
    }

    /**
     * Finishes with MATCH_LOADING so the caller starts another match.
     */
    public void nextMatch() {
        setResult(VideoMatchManager.MATCH_LOADING);
        cleanData();
    }

    /**
     * peerId must be a numeric string because it is parsed to long for the end-call report; the
     * ticker is stopped before finish so no tick runs afterwards.
     */
    private void cleanData(){
        mViewModel.endCall(mRoomId, Long.parseLong(peerId));
        stopChattingTimeLimit();
        finish();
    }

    /**
     * Created only once per session. With a maximum time of Long.MAX_VALUE there is no time limit;
     * each tick updates the time label, advances the exit countdown and counts ticks. Coins are
     * deducted at ticks 1, 61, 121 and so on, so each started minute is charged up front: with 100
     * coins and minCoins 20, the balance shows 80 at tick 1 and 60 at tick 61. Exceptions inside a
     * tick are swallowed.
     */
    private void startChattingTimeLimit() {
        if (null == chatTimeLimit) {
            chatTimeLimit = new TimeLimit();
            chatTimeLimit.setMaxTime(Long.MAX_VALUE);
            chatTimeLimit.setRepeatSpaceTime(REPEAT_SPACE_TIME);
            chatTimeLimit.mRepeatTimeData.observe(this, new Observer<Long>() {
                @Override
                public void onChanged(Long match_time) {
                    setMatchTimeCount(match_time);
                    try {
                        exitCountTime();
                        count++;
                        if (count % 60 == 1) {
                            int updateCoins = Standard.getUserManager().getUserInfo().getGoldCoins() - minCoins;
                            Standard.getUserManager().getUserInfo().setGoldCoins(updateCoins);
                            Standard.updateGold(updateCoins);
                            tvCoins.setText(updateCoins +"");
                        }
                    }catch (Exception e) {

                    }
                }
            });
            chatTimeLimit.start();
        }
    }

    /**
     * Number of ticker ticks seen in this session; it drives the once-per-minute coin deduction.
     */
    int count = 0;
    /**
     * Does nothing unless endCountStart is set; once endCount reaches 0, the session ends with
     * CODE_EXIT.
     */
    private void exitCountTime() {
        if (endCountStart) {
            endCount--;
            if (endCount <= 0) {
                exit();
                endCountStart = false;
            }
        }
    }

    /**
     * Ending and nulling the ticker lets a later startChattingTimeLimit create a new one, and
     * makes repeated calls harmless.
     */
    private void stopChattingTimeLimit() {
        if (null != chatTimeLimit) {
            chatTimeLimit.end();
            chatTimeLimit = null;
        }
    }

    /**
     * Shows the ticker's value in the time label, formatted by Standard.formatTimeNumber.
     */
    public void setMatchTimeCount(long count) {
        tvTimes.setText(Standard.formatTimeNumber(count));
    }

    private void showSampleLogs() {
    }
}
