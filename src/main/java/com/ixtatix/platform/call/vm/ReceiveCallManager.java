/*
 * Listens for incoming-call events on a shared live value. Once the current activity can host a
 * dialog, it requests microphone, camera and storage permissions and then shows the incoming-call
 * dialog with the ringtone playing. The constructor registers a forever observer, so nothing is
 * handled until instance() has been called once. That first call must be on the main thread,
 * because observeForever requires it.
 */
package com.ixtatix.platform.call.vm;

import android.Manifest;
import android.app.Activity;
import android.os.Bundle;

import androidx.lifecycle.Observer;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.ixtatix.platform.base.ui.BaseActivity;
import com.ixtatix.platform.base.utils.Standard;
import com.ixtatix.platform.call.view.VideoCallReceiveDialog;
import com.ixtatix.platform.librtm.call.ReceiveCallPhone;
import com.ixtatix.platform.media.camera.util.LogUtil;

import java.util.List;

public class ReceiveCallManager {

    /**
     * Shared by all incoming calls and reset once an activity is usable. Each failed delivery
     * raises it, and the delayed re-post only fires while it is below 3, so a call is tried three
     * times (the first post plus two re-posts) before it is dropped.
     */
    private int times = 0;

    private static final String[] REQUESTED_PERMISSIONS = {
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
    };

    private ReceiveCallManager() {
        Standard.INSTANCE.getReceiveCallLiveData().observeForever(new Observer<ReceiveCallPhone>() {
            @Override
            public void onChanged(ReceiveCallPhone receiveCallPhone) {
                Activity activity = Standard.INSTANCE.getActivityTaskManager().currentActivity();
                if (activity == null || activity.isDestroyed() || activity.isFinishing()) {
                    // No usable activity yet: re-post the call a few times, one second apart
                    times++;
                    Standard.INSTANCE.getMainHandler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Checked when the runnable runs, not when it was posted, so a reset
                            // to 0 in the meantime lets this re-post through.
                            if (times < 3) {
                                Standard.INSTANCE.getReceiveCallLiveData().postValue(receiveCallPhone);
                            }
                        }
                    }, 1000);
                } else {
                    times = 0;
                    XXPermissions.with(activity).permission(REQUESTED_PERMISSIONS).request(new OnPermissionCallback() {
                        @Override
                        public void onGranted(List<String> permissions, boolean all) {
                            // The dialog appears only if every permission was granted and the
                            // activity is a BaseActivity, whose support fragment manager hosts it.
                            if (all) {
                                if (activity instanceof BaseActivity) {
                                    LogUtil.d("video call new  VideoCallReceiveDialog ");
                                    VideoCallReceiveDialog dialog = new VideoCallReceiveDialog();
                                    receiveCallPhone.isNeedRing = true;
                                    Bundle bundle = new Bundle();
                                    receiveCallPhone.playRingtone();
                                    bundle.putSerializable("call", receiveCallPhone);
                                    dialog.setArguments(bundle);
                                    dialog.show(((BaseActivity) activity).getSupportFragmentManager(), "call");
                                }
                            }
                        }

                        @Override
                        public void onDenied(List<String> permissions, boolean never) {

                        }
                    });
                }
            }
        });

    }

    /**
     * The holder class loads on the first instance() call, so the JVM creates the single instance
     * lazily and exactly once.
     */
    static class Holder {
        private static final ReceiveCallManager instance = new ReceiveCallManager();
    }

    public static ReceiveCallManager instance() {
        return Holder.instance;
    }
}
