// Stand-in for the Pgyer SDK (app distribution and update check): no network. The "published"
// build is named by Java system properties; the check compares its version code with the
// installed app's (PackageManager) and answers on the main thread.
//   standin.pgyer.latestVersionCode  version code of the newest build (unset: no new version)
//   standin.pgyer.latestVersion      its version name (default: the code)
//   standin.pgyer.downloadUrl        where to get it (default: "")
//   standin.pgyer.notes              its update notes (default: "")
//   standin.pgyer.forceUpdate        "true" if the update is mandatory (default: false)
package com.pgyer.pgyersdk;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import com.pgyer.pgyersdk.callback.CheckoutCallBack;
import com.pgyer.pgyersdk.model.CheckSoftModel;

public final class PgyerSDKManager {

    private static Context appContext;

    private PgyerSDKManager() {
    }

    /** Start-up builder: new Init().setContext(app).start(). */
    public static final class Init {
        private Context context;

        public Init setContext(Context context) {
            this.context = context;
            return this;
        }

        public void start() {
            appContext = context.getApplicationContext();
        }
    }

    public static void checkVersionUpdate(Activity activity, CheckoutCallBack callBack) {
        new Handler(Looper.getMainLooper()).post(() -> check(callBack));
    }

    private static void check(CheckoutCallBack callBack) {
        if (appContext == null) {
            callBack.onFail("PgyerSDKManager has not been started");
            return;
        }
        String latestCode = System.getProperty("standin.pgyer.latestVersionCode");
        if (latestCode == null || latestCode.trim().isEmpty()) {
            callBack.onNonentityVersionExist("no published version");
            return;
        }
        long latest;
        long installed;
        try {
            latest = Long.parseLong(latestCode.trim());
            PackageInfo info = appContext.getPackageManager().getPackageInfo(appContext.getPackageName(), 0);
            installed = info.getLongVersionCode();
        } catch (NumberFormatException | PackageManager.NameNotFoundException e) {
            callBack.onFail(e.toString());
            return;
        }
        if (latest <= installed) {
            callBack.onNonentityVersionExist("version " + installed + " is the newest");
            return;
        }
        callBack.onNewVersionExist(new CheckSoftModel(
                System.getProperty("standin.pgyer.latestVersion", String.valueOf(latest)),
                String.valueOf(latest),
                System.getProperty("standin.pgyer.notes", ""),
                System.getProperty("standin.pgyer.downloadUrl", ""),
                Boolean.parseBoolean(System.getProperty("standin.pgyer.forceUpdate")),
                true));
    }
}
