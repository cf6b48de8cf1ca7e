// Stand-in for the Facebook SDK's LoginButton: a plain Button; a tap first runs the listener the
// app set with setOnClickListener, then logs in through LoginManager with the read permissions.
package com.facebook.login.widget;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.util.AttributeSet;
import android.widget.Button;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import java.util.ArrayList;
import java.util.List;

public class LoginButton extends Button {

    private List<String> permissions = new ArrayList<>();
    private OnClickListener externalListener;

    /**
     * Only this three-argument constructor exists, while LayoutInflater needs the (Context,
     * AttributeSet) one that the SDK's button has.
     */
    public LoginButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        super.setOnClickListener(v -> {
            if (externalListener != null) {
                externalListener.onClick(v);
            }
            // Always logs in, where the SDK's button logs out when someone is signed in.
            LoginManager.getInstance().logIn(activity(), permissions);
        });
    }

    @Override
    public void setOnClickListener(OnClickListener listener) {
        externalListener = listener;
    }

    public void setReadPermissions(List<String> permissions) {
        this.permissions = new ArrayList<>(permissions);
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        LoginManager.getInstance().registerCallback(callbackManager, callback);
    }

    private Activity activity() {
        Context context = getContext();
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        throw new FacebookException("LoginButton is not inside an activity");
    }
}
