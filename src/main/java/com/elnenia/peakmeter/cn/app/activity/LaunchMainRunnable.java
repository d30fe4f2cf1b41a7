/*
 * Runnable for SplashActivity that starts MainActivity and then finishes the splash screen.
 */
package com.elnenia.peakmeter.cn.app.activity;

import android.content.Intent;

class LaunchMainRunnable implements Runnable {

    final SplashActivity activity;

    LaunchMainRunnable(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Intent intent = new Intent(activity, MainActivity.class);
        activity.startActivity(intent);
        // The splash is finished after MainActivity is started, so it is removed once the main
        // screen is requested.
        activity.finishActivity();//finish this activity
    }
}
