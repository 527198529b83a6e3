/*
 * Sends one config request through HttpClient. On the main thread, where HttpClient delivers the
 * answer, it copies the upgrade fields into AppPrefs and then tells the caller. The callback runs
 * only on success; a failed request, unparseable text or a non-zero code ends silently.
 */
package com.lormevio.nets;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.b.a.t;
import com.lormevio.data.UpgradeInfo;
import com.lormevio.funds.BaseJsonRequestCallback;
import com.lormevio.utils.AppPrefs;

/**
 * Loads the app config from the fund service and saves the upgrade offer where checkUpdate
 * reads it.
 */
public final class AppConfigLoader {

    public interface AppConfigLoadCallback {
        void onAppConfigLoaded();
    }

    private AppConfigLoader() {
    }

    public static void load(final Context context, final AppConfigLoadCallback callback) {
        HttpClient.sendRequest(context, "http://fund-service.example/app/getAppConfig.go", new t(), new BaseJsonRequestCallback() {
            @Override
            protected void onSuccess(JSONObject data) {
                // fastjson's getIntValue yields 0 for a missing "code", so an answer without one
                // counts as success.
                if (data == null || data.getIntValue("code") != 0) {
                    return;
                }
                final UpgradeInfo info = data.toJavaObject(UpgradeInfo.class);
                // A missing string field puts null, which SharedPreferences treats as removing the
                // key, so AppPrefs.get then returns "". apply updates memory at once, so the
                // callback already sees these values.
                AppPrefs.put(context, "UPGRADE_VERSION", info.getVersion());
                AppPrefs.put(context, "UPGREADE_URL", info.getUrl());
                AppPrefs.put(context, "UPGRADE_CONTENT", info.getContent());
                AppPrefs.put(context, "UPGREADE_TYPE", String.valueOf(info.getType()));
                callback.onAppConfigLoaded();
            }
        });
    }
}
