/*
 * Match home tab that lets the user choose a preferred partner gender, shows a recharge or
 * first-time hint banner, and starts a video match. When the view is created it reads the current
 * user to preset the gender choice, and it observes a shared gender LiveData to refresh that
 * choice later. Pressing start checks three runtime permissions, then the coin balance. It then
 * either launches VideoMatchActivity with the chosen gender or shows the recharge banner again.
 * When all permissions are granted from the system prompt, the match starts directly from the
 * permission callback.
 */
package com.ixtatix.platform.ui.dashboard;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.blankj.utilcode.util.ToastUtils;
import com.ixtatix.platform.OlaRouter;
import com.ixtatix.platform.R;
import com.ixtatix.platform.base.ui.BaseFragment;
import com.ixtatix.platform.base.utils.Census;
import com.ixtatix.platform.base.utils.Standard;
import com.ixtatix.platform.data.ConfigModel;
import com.ixtatix.platform.olalogin.data.User;
import com.ixtatix.platform.ui.match.VideoMatchActivity;

public class MatchFragment extends BaseFragment implements View.OnClickListener {

    private TextView tvStatus;
    private ImageView ivStatus;
    private TextView tvGender;
    private ImageView ivGender;
    private LinearLayout mContainerStatus;
    private LinearLayout mContainerGender;
    private AlertDialog mStatusDialog;
    private AlertDialog mGenderDialog;
    private TextView btnHistory;
    private TextView btnStartMatch;

    private View chargeData;
    private TextView chargeBtn;
    private TextView chargeText;
    /**
     * One request code is shared by every permission request and is matched again in
     * onRequestPermissionsResult.
     */
    private final static int PERMISSION_REQ_ID = 22;
    /**
     * Order matters: the start button checks these by index 0, 1, 2, and the permission callback
     * reads grantResults at the same indexes.
     */
    private static final String[] REQUESTED_PERMISSIONS = {
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    /**
     * A value of 2 makes the start button return early, showing a toast only for users whose
     * gender is 2.
     */
    private int mStatus = 1;
    /**
     * Index into the gender list and the value sent as the "gender" extra. Setup gives a user of
     * gender 1 the value 2 and any other user the value 1.
     */
    private int mGender = 0;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setWindowFullOrStatusBar(true, true);
    }

    @Override
    public void onResume() {
        super.onResume();
        setWindowFullOrStatusBar(true, true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_match, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // 初始化视图
        initView(view);

        // 初始化数据
        initData();
    }

    private void initView(View view) {
        tvStatus = view.findViewById(R.id.tv_status);
        ivStatus = view.findViewById(R.id.iv_status);

        mContainerStatus = view.findViewById(R.id.container_status);
        mContainerStatus.setOnClickListener(this);
        mContainerGender = view.findViewById(R.id.container_gender);
        mContainerGender.setOnClickListener(this);
        tvGender = view.findViewById(R.id.tv_gender);
        ivGender = view.findViewById(R.id.iv_gender);

        btnHistory = view.findViewById(R.id.tv_history);
        btnHistory.setOnClickListener(this);
        btnStartMatch = view.findViewById(R.id.tv_start_match);

        chargeData = view.findViewById(R.id.fl_charge);
        chargeBtn = view.findViewById(R.id.charge_btn);
        chargeText = view.findViewById(R.id.charge_hint);

        btnStartMatch.setOnClickListener(this);
    }

    private void initData() {
        //本地设置匹配页面状态显示控件
        User userInfo = Standard.getUserManager().getUserInfo();
        // With no user info, mGender stays 0 and the layout's default gender text is left as is.
        if (userInfo != null) {
            if (userInfo.getGender() == 1) {
                // Both branches hide the status container here; only the observer below shows it
                // again, for users whose gender is not 1.
                mContainerStatus.setVisibility(View.GONE);
                ivGender.setImageResource(R.drawable.ic_female);
                tvGender.setText(getString(R.string.match_home_female));
                mGender = 2;
            } else {
                mContainerStatus.setVisibility(View.GONE);
                ivGender.setImageResource(R.drawable.ic_male);
                tvGender.setText(getString(R.string.match_home_male));
                mGender = 1;
            }
        }

        showCharge();
        //充值按钮：隐藏提示，余额不足时跳转商城
        chargeBtn.setOnClickListener(v -> {
            chargeData.setVisibility(View.GONE);
            if (!isGoldAllowMatch()) {
                OlaRouter.startStore();
            }
        });

        // The emitted value is ignored and user info is read again, so any notification refreshes
        // the gender widgets. The observer is bound to the view lifecycle, so it stops when the
        // view is destroyed.
        Standard.getGender().observe(getViewLifecycleOwner(), (gender -> {
            User currentUser = Standard.getUserManager().getUserInfo();
            if (currentUser != null) {
                if (currentUser.getGender() == 1) {
                    mContainerStatus.setVisibility(View.GONE);
                    ivGender.setImageResource(R.drawable.ic_female);
                    tvGender.setText(getString(R.string.match_home_female));
                    mGender = 2;
                } else {
                    mContainerStatus.setVisibility(View.VISIBLE);
                    ivGender.setImageResource(R.drawable.ic_male);
                    tvGender.setText(getString(R.string.match_home_male));
                    mGender = 1;
                }
            }
        }));
    }

    private void showCharge() {

        // The user id is appended to the key, so the first-show flag is stored per account in
        // MMKV.
        String chargeKey = "com.ixtatix.platform.HasFirstShowCharge" + Standard.getUserManager().getUserId();
        boolean hasFirstShowCharge = Standard.mmkv()
                .decodeBool(chargeKey, false);
        int minDiam;
        // The minimum comes from user info once config data and user info exist. Otherwise it is
        // 60, giving e.g. a "60 coins" text.
        if (ConfigModel.getInstance().getData() != null && Standard.getUserManager().getUserInfo() != null) {
            minDiam = Standard.getUserManager().getUserInfo().getMinConsumeDiamond();
        } else {
            minDiam = 60;
        }
        String coinFormat = String.format(getString(R.string.main_video_coins_number), minDiam);
        chargeText.setText(coinFormat);
        // For example, with 80 coins against a minimum of 60 on the first show, the flag is saved
        // and the match hint and go button appear. With 40 coins the charge button appears and the
        // flag is not saved, so the next call is again a first show. Later calls show the banner
        // only when coins fall short. Nothing here hides the banner; only the charge button's
        // click does.
        if (!hasFirstShowCharge) {
            if (isGoldAllowMatch()) {
                Standard.mmkv().encode(chargeKey, true);
                String matchHint = String.format(getString(R.string.match_hint), minDiam);
                chargeText.setText(matchHint);
                chargeBtn.setText(R.string.main_match_go);
            } else {
                chargeBtn.setText(R.string.main_charge_btn);
            }
            chargeData.setVisibility(View.VISIBLE);
        } else {
            if (!isGoldAllowMatch()) {
                chargeBtn.setText(R.string.main_charge_btn);
                chargeData.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.container_status) {
            // 不做处理

        } else if (view.getId() == R.id.tv_history) {
            // 不做处理

        } else if (view.getId() == R.id.tv_start_match) {
            if (mStatus == 2) {
                if (Standard.getUserManager().getUserInfo().getGender() == 2) {
                    ToastUtils.showShort(getString(R.string.match_home_update_state));
                }
                return;
            }

            // Short-circuit: the first missing permission requests all three and ends the chain.
            // The match then starts only from onRequestPermissionsResult.
            if (checkSelfPermission(REQUESTED_PERMISSIONS[0], PERMISSION_REQ_ID) &&
                    checkSelfPermission(REQUESTED_PERMISSIONS[1], PERMISSION_REQ_ID)
                    && checkSelfPermission(REQUESTED_PERMISSIONS[2], PERMISSION_REQ_ID)
            ) {
                //验证用户钻石额度是否足够，不足则提示充值
                if (isGoldAllowMatch()) {
                    // 开始匹配
                    startMatch();
                } else {
                    // A low balance brings the banner back through showCharge and records the
                    // event with Census.
                    showCharge();
                    Census.showCharge();
                }
            }

        } else if (view.getId() == R.id.container_gender) {
            selectGender();
        }
    }

    /**
     * 选择性别
     */
    private void selectGender() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle(getString(R.string.match_home_gender_love));
        String[] genderList = getResources().getStringArray(R.array.genderList);
        // Preselects the item at index mGender, so the list order must match the values 0, 1 and 2
        // used elsewhere. Picking 1 shows the male icon, 2 the female icon, and any other index
        // the generic one.
        builder.setSingleChoiceItems(genderList, mGender, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                mGender = which;
                tvGender.setText(genderList[which]);
                if (which == 1) {
                    ivGender.setImageResource(R.drawable.ic_male);
                } else if (which == 2) {
                    ivGender.setImageResource(R.drawable.ic_female);
                } else {
                    ivGender.setImageResource(R.drawable.ic_gender);
                }
            }
        });
        // Kept in a field, but a fresh dialog is built on every tap.
        mGenderDialog = builder.create();
        mGenderDialog.show();
    }

    private void startMatch() {
        Intent intent = new Intent(getContext(), VideoMatchActivity.class);
        // The chosen gender index is sent as an int extra, and the activity is started with
        // request code 1001.
        intent.putExtra("gender", mGender);
        startActivityForResult(intent, 1001);
        Census.startMatch();
    }

    /**
     * Returns true when the permission is already granted. Otherwise it asks for all three
     * permissions at once and returns false, so one missing permission opens the prompt for the
     * whole set.
     */
    private boolean checkSelfPermission(String permission, int requestCode) {
        if (ContextCompat.checkSelfPermission(this.requireActivity(), permission) !=
                PackageManager.PERMISSION_GRANTED) {
            requestPermissions(REQUESTED_PERMISSIONS, requestCode);
            return false;
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PERMISSION_REQ_ID) {
            // All three results must be granted. Any denial shows a toast listing the three
            // permission names and then calls finish.
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED
                    && grantResults[1] == PackageManager.PERMISSION_GRANTED
                    && grantResults[2] == PackageManager.PERMISSION_GRANTED
            ) {
                // 开始匹配
                startMatch();
            } else {
                ToastUtils.showShort(getString(R.string.need_permissions) + REQUESTED_PERMISSIONS[0] + "/" + REQUESTED_PERMISSIONS[1] + "/" + REQUESTED_PERMISSIONS[2]);
                finish();
            }
        }
    }

    /**
     * Allowed when coins are at least the minimum: 60 against 60 passes, 59 does not. Both values
     * come from the current user info; without it matching is not allowed.
     */
    public boolean isGoldAllowMatch() {
        User userInfo = Standard.getUserManager().getUserInfo();
        return userInfo != null && userInfo.getGoldCoins() >= userInfo.getMinConsumeDiamond();
    }
}
