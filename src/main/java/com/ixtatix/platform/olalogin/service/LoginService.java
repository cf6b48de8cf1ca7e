package com.ixtatix.platform.olalogin.service;

import android.content.Intent;
import androidx.activity.result.ActivityResultLauncher;
import com.ixtatix.platform.base.ui.BaseActivity;
import com.ixtatix.platform.olalogin.data.User;

/**
 * Java, so that Kotlin callers may use both userManager.userInfo and getUserInfo(), and
 * UserManager may answer with nullable values.
 */
public interface LoginService {

    void updateUserInfo(User user);

    User getUserInfo();

    /**
     * The launcher must already be registered by the caller, who also handles the result.
     */
    void login(ActivityResultLauncher<Intent> activityResult, BaseActivity context);

    void logout();

    void saveUser(User user);

    boolean hasLogin();

    String getToken();

    String getUserId();
}
