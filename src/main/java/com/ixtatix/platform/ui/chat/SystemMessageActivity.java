/*
 * Screen that shows a fixed system-message title and a back arrow. onCreate first sets up the
 * window and status bar, then inflates the layout. It then looks up the views, fills the title and
 * wires the click listener, in that order, because the later steps use the views found by
 * initView.
 */
package com.ixtatix.platform.ui.chat;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.BarUtils;
import com.ixtatix.platform.R;
import com.ixtatix.platform.base.ui.BaseActivity;
import com.ixtatix.platform.base.widget.NoDataView;

public class SystemMessageActivity extends BaseActivity implements View.OnClickListener {

    private NoDataView mNoDataView;
    private TextView tvTitle;
    private ImageView ivReturn;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 请求无Action bar
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);

        // 状态栏
        BarUtils.setStatusBarVisibility(this, true);
        BarUtils.setStatusBarColor(this, Color.parseColor("#00000000"));
        setContentView(R.layout.activity_system_message);
        // 初始化视图
        initView();
        // 初始化数据
        initData();

        // 初始化事件
        initListener();
    }

    private void initView() {
        mNoDataView = findViewById(R.id.container_no_data);
        ivReturn = findViewById(R.id.iv_return);
        tvTitle = findViewById(R.id.message_title);
    }

    private void initData() {
        // The title always comes from the same string resource, whatever started the activity.
        tvTitle.setText(getResources().getString(R.string.system_message));
    }


    private void initListener() {
        ivReturn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the back arrow has this activity as its listener, so every other id falls through.
        if (v.getId()==R.id.iv_return){
            finish();
        }
    }
}
