/*
 * Runs the video-match screen. It sets window flags, marks matching as started and shows a loading
 * view with a Lottie animation and a colour-cycling CountTimer, then asks MatchModel to start
 * matching. MatchModel's LiveData drive the rest: currentUserInfo shows a found user's card or, on
 * null, requests the next match, and mMatchUser carries the AgoraData that launches
 * VideoChatActivity. The chat screen's result code either restarts loading or closes this screen.
 * Back, Home and the back icon open VideoMatchManager's exit dialog, which calls back into
 * onBtnCertain or onBtnCancel.
 */
package com.ixtatix.platform.ui.match;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProvider;

import com.airbnb.lottie.LottieAnimationView;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.ixtatix.platform.R;
import com.ixtatix.platform.base.ui.BaseActivity;
import com.ixtatix.platform.base.ui.CircleImageView;
import com.ixtatix.platform.base.utils.Census;
import com.ixtatix.platform.base.utils.Image;
import com.ixtatix.platform.base.utils.Standard;
import com.ixtatix.platform.data.agora.AgoraData;
import com.ixtatix.platform.data.agora.UserDto;
import com.ixtatix.platform.data.match.MatchModel;

import dev.xesam.android.toolbox.timer.CountTimer;

/**
 * Implements OnExitListener so it can pass itself as the listener to VideoMatchManager.exitDialog.
 */
public class VideoMatchActivity extends BaseActivity implements View.OnClickListener, VideoMatchManager.OnExitListener {

    private View mMatchUser;
    private LottieAnimationView mLottieView;
    private RelativeLayout mBackground;
    private RelativeLayout mMatchLoading;
    /**
     * Built in matchLoading and run again by inMatchNext; paused and resumed with the lifecycle
     * and cancelled once a user card is shown.
     */
    private CountTimer mIceTimer;
    private CircleImageView ivHeadIcon;
    private ImageView icBack;
    private TextView tvUserName;
    private TextView tvAge;
    private TextView tvLocation;
    private TextView tvGender;
    private TextView tvNext;
    private int mGender;
    /**
     * Read once in onCreate; matchLoading uses it to pick the Lottie asset set.
     */
    private int mMeGender;
    private CountTimer mConnectTimer;

    private MatchModel mViewModel;
    /**
     * Latest match result, which startChat reads to build the chat intent.
     */
    private AgoraData mAgoraData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, because window features cannot be requested after the
        // content is set.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON |
                WindowManager.LayoutParams.FLAG_SECURE |
                WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON |
                WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
                WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
        );
        // Paired with Standard.stopMatchFlag in onDestroy.
        Standard.startMatchFlag();
        setContentView(R.layout.activity_video_match);
        // Created before initUI, which observes its LiveData.
        mViewModel = new ViewModelProvider(this).get(MatchModel.class);
        mGender = getIntent().getIntExtra("gender", 0);
        mMeGender = Standard.getUserManager().getUserInfo().getGender();
        // initUI must find the views before matchLoading touches mMatchLoading and mLottieView.
        initUI();
        matchLoading();
        setWindowFullOrStatusBar(true, false);
    }

    private void initUI() {
        mLottieView = findViewById(R.id.view_lottie);
        mBackground = findViewById(R.id.view_video_match);
        mMatchUser = findViewById(R.id.activity_video_match_people);
        mMatchLoading = findViewById(R.id.match_loading);
        icBack = findViewById(R.id.left_icon);
        // These views are looked up inside the user card view, not the whole layout.
        ivHeadIcon = mMatchUser.findViewById(R.id.iv_headIcon);
        tvAge = mMatchUser.findViewById(R.id.tv_age);
        tvLocation = mMatchUser.findViewById(R.id.tv_location);
        tvUserName = mMatchUser.findViewById(R.id.tv_username);
        tvNext = mMatchUser.findViewById(R.id.tv_next);
        tvNext.setOnClickListener(this);
        icBack.setOnClickListener(this);

        // A user arriving stops the colour timer and the animation and closes any open exit
        // dialog. showUserInfo then either fills the card or, for null, starts the next match.
        mViewModel.currentUserInfo.observe(this, dto -> {
            if (mIceTimer != null) {
                mIceTimer.cancel();
            }
            if (mLottieView != null) {
                mLottieView.cancelAnimation();
            }
            VideoMatchManager.getInstance().dismissExitDialog();
            showUserInfo(dto);
        });
        // The emitted int goes straight to setVisibility, so it must be a View visibility
        // constant.
        mViewModel.hideNextBtn.observe(this, i -> tvNext.setVisibility(i));
        // The exit dialog is closed on every emission, but the chat only opens when a UserDto is
        // present. Census.startMatchPeople runs either way, null included.
        mViewModel.mMatchUser.observe(this, agoraData -> {
            mAgoraData = agoraData;
            //匹配成功
            VideoMatchManager.getInstance().dismissExitDialog();
            if (mAgoraData != null && mAgoraData.getUserDto() != null) {
                connecting();
            }
            Census.startMatchPeople();
        });
    }

    private void connecting() {
        //去连接
        startChat();
    }

    private void startChat() {
        // Repeats the caller's check so startChat cannot build an intent from a missing user.
        if (mAgoraData == null || mAgoraData.getUserDto() == null) {
            return;
        }
        Intent intent = new Intent(this, VideoChatActivity.class);
        intent.putExtra("userName", mAgoraData.getUserDto().getUserName());
        intent.putExtra("location", mAgoraData.getUserDto().getLocation());
        intent.putExtra("headImg", mAgoraData.getUserDto().getHeadImg());
        intent.putExtra("token", mAgoraData.getAgora_access_token());
        intent.putExtra("roomId", mAgoraData.getRoomId());
        intent.putExtra("userId", mAgoraData.getUserDto().getUserId());
        intent.putExtra("relation", mAgoraData.getUserDto().getRelation());
        intent.putExtra("minCoins",mAgoraData.getUserDto().getMinConsumeDiamond());
        // The request code is not checked in onActivityResult; only the result code decides what
        // happens.
        startActivityForResult(intent, 1001);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the flag set in onCreate.
        Standard.stopMatchFlag();
        if (mIceTimer != null) {
            mIceTimer.cancel();
        }

        if (mConnectTimer != null) {
            mConnectTimer.cancel();
            mConnectTimer = null;
        }
        if (mLottieView != null) {
            mLottieView.cancelAnimation();
            // Nulling the view makes the null checks in onPause and onResume skip it after
            // destruction.
            mLottieView = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mIceTimer != null) {
            // Pausing stops the colour cycling while the screen is hidden; onResume picks it up
            // again.
            mIceTimer.pause();
        }
        if (mLottieView != null) {
            mLottieView.pauseAnimation();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mLottieView != null) {
            mLottieView.resumeAnimation();
        }
        if (mIceTimer != null) {
            mIceTimer.resume();
        }
    }

    private void showUserInfo(UserDto dto) {
        if (dto != null) {
            mMatchLoading.setVisibility(View.GONE);
            mMatchUser.setVisibility(View.VISIBLE);
            tvUserName.setText(dto.getUserName());
            Image.loadHeadImage(VideoMatchActivity.this, dto.getHeadImg(), ivHeadIcon);
            Drawable left = ContextCompat.getDrawable(VideoMatchActivity.this, R.drawable.ic_male_white);
            // Gender 2 selects the female icon; any other value, such as 0 or 1, keeps the male
            // icon.
            if (dto.getGender() == 2) {
                left = ContextCompat.getDrawable(VideoMatchActivity.this, R.drawable.ic_female_white);
            }
            if (left != null) {
                // 这一步必须要做,否则不会显示.
                left.setBounds(0, 0, left.getMinimumWidth(), left.getMinimumHeight());
            }
            tvAge.setCompoundDrawables(left, null, null, null);
            // Concatenating with an empty string turns the age into text before it is set.
            tvAge.setText(dto.getAge() + "");
            // An empty or null location hides the row instead of showing a blank line.
            if (StringUtils.isEmpty(dto.getLocation())) {
                tvLocation.setVisibility(View.GONE);
            } else {
                tvLocation.setVisibility(View.VISIBLE);
                tvLocation.setText(dto.getLocation());
            }
        } else {
            // A null user means there is no one to show, so another match is requested.
            matchNext();
        }
    }

    private void matchNext() {
        // With too few coins the screen shows a toast and closes instead of matching again.
        if (isGoldAllowMatch()) {
            inMatchNext();
        } else {
            ToastUtils.showLong(R.string.main_gold_low);
            finishAnim();
        }
    }

    private void inMatchNext() {
        mMatchLoading.setVisibility(View.VISIBLE);
        mMatchUser.setVisibility(View.GONE);
        if (mConnectTimer != null) {
            mConnectTimer.cancel();
            mConnectTimer = null;
        }
        if (mIceTimer != null) {
            // Restarts the existing timer object, so its position counter keeps counting rather
            // than going back to zero.
            mIceTimer.start();
        }
        if (mLottieView != null) {
            mLottieView.playAnimation();
        }
        mViewModel.next();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_next) {
            matchNext();
        } else if (v.getId() == R.id.left_icon) {
            // The connect timer is paused while the dialog is open; onBtnCancel resumes it and
            // onBtnCertain cancels it.
            VideoMatchManager.getInstance().exitDialog(this, this, getString(R.string.match_exit_dialog));
            if (mConnectTimer != null) {
                mConnectTimer.pause();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
            VideoMatchManager.getInstance().exitDialog(this, this, getString(R.string.match_exit_dialog));
            if (mConnectTimer != null) {
                mConnectTimer.pause();
            }
        }
        // Returns false for every key, reporting the event as not handled.
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // MATCH_LOADING (1001) starts a new loading round with a fresh timer, and CODE_EXIT (1002)
        // closes the screen. Any other code, such as RESULT_CANCELED (0), leaves the screen as it
        // is.
        if (resultCode == VideoMatchManager.MATCH_LOADING) {
            matchLoading();
        } else if (resultCode == VideoMatchManager.CODE_EXIT) {
            finish();
        }
    }

    @Override
    public void onBtnCertain() {
        if (mConnectTimer != null) {
            mConnectTimer.cancel();
            mConnectTimer = null;
        }
        // Ends the call through the ViewModel before the activity finishes.
        mViewModel.endCall();
        finish();
    }

    @Override
    public void onBtnCancel() {
        if (mConnectTimer != null) {
            mConnectTimer.resume();
        }
    }

    public boolean isGoldAllowMatch() {
        // Equal values pass: with 10 coins and a minimum of 10, matching is allowed.
        return Standard.getUserManager().getUserInfo().getGoldCoins() >= Standard.getUserManager().getUserInfo().getMinConsumeDiamond();
    }

    private void matchLoading() {
        mMatchLoading.setVisibility(View.VISIBLE);
        mMatchUser.setVisibility(View.GONE);
        // A user gender of 2 loads the MALE asset set; every other value loads the FEMALE set.
        if (mMeGender == 2) {
            mLottieView.setAnimation(VideoMatchManager.MALE_LOTTIE_JSON_FILE_PATH);
            mLottieView.setImageAssetsFolder(VideoMatchManager.MALE_LOTTIE_IMAGE_FILE_PATH);
        } else {
            mLottieView.setAnimation(VideoMatchManager.FEMALE_LOTTIE_JSON_FILE_PATH);
            mLottieView.setImageAssetsFolder(VideoMatchManager.FEMALE_LOTTIE_IMAGE_FILE_PATH);
        }
        // Sets the starting colour before the timer's first tick changes it.
        BarUtils.setStatusBarColor(this, Color.parseColor(VideoMatchManager.COLOR_GREEN));
        mIceTimer = new CountTimer(60 * 1000) {
            // Counts ticks for this timer only and starts at 0, so the first tick shows
            // COLOR_GREEN, the next COLOR_PINK, and so on in a cycle of five.
            int position = 0;

            @Override
            public void onTick(long millisUntilFinished) {
                String color = VideoMatchManager.getInstance().getBackgroundColor(position);
                mBackground.setBackgroundColor(Color.parseColor(color));
                BarUtils.setStatusBarColor(VideoMatchActivity.this, Color.parseColor(color));
                position++;
            }
        };
        mIceTimer.start();
        mViewModel.matchStart();
    }

}
