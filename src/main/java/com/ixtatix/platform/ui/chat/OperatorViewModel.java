/*
 * View model behind the operator dialog that sends a block request for a user id through the user
 * service. On a successful reply it posts an event carrying that id.
 */
package com.ixtatix.platform.ui.chat;

import android.app.Application;

import androidx.annotation.NonNull;

import com.ixtatix.platform.base.utils.Standard;
import com.ixtatix.platform.base.vm.CommonViewModel;
import com.ixtatix.platform.libnet.NetResult;
import com.ixtatix.platform.libnet.OlaCallback;
import com.ixtatix.platform.olauser.repo.IUserService;

public class OperatorViewModel extends CommonViewModel {

    public OperatorViewModel(@NonNull Application application) {
        super(application);
    }

    public void blackFriend(String targetUserId) {
        getWebServer().createMainService(IUserService.class)
                .blackOpt(1, targetUserId)
                .enqueue(new OlaCallback<NetResult<Boolean>>() {
                    @Override
                    protected void onSuccess(NetResult<Boolean> result) {
                        Boolean data = result.getData();
                        // Only a non-null true payload fires the event, and the blocked user is
                        // reported under the "delFriend" event name.
                        if (data != null && data) {
                            Standard.sendEventUtils(targetUserId, "delFriend");
                        }
                    }
                });
    }

    public void delFriend(String targetUserId) {
        // do nothing
    }
}
