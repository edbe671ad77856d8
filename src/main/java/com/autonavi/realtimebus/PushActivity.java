/*
 * Handles a tapped push notification: it logs the body extra, starts the splash screen in a new
 * task and then closes itself.
 */
package com.autonavi.realtimebus;

import android.content.Intent;

import com.autonavi.realtimebus.util.LogUtil;
import com.umeng.message.UmengNotifyClickActivity;

public class PushActivity extends UmengNotifyClickActivity {

    @Override
    public void onMessage(Intent intent) {
        super.onMessage(intent);
        LogUtil.log("PushActivity" + intent.getStringExtra("body"));
        startMainActivity();
    }

    //启动APP首页
    public void startMainActivity() {
        Intent intent = new Intent();
        intent.setClassName(this, "com.autonavi.realtimebus.SplashActivity");
        // The new-task flag lets the splash screen start in its own task, and finish keeps this
        // activity out of the back stack.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        finish();
    }
}
