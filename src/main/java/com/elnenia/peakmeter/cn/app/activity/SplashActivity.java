/*
 * Launcher screen: shows the app's name, then LaunchMainRunnable opens MainActivity after a short
 * delay and finishes this screen.
 */
package com.elnenia.peakmeter.cn.app.activity;

import android.os.Bundle;
import android.os.Handler;

import com.elnenia.peakmeter.cn.R;
import com.elnenia.peakmeter.cn.support.base.ActivityParentBase;

public class SplashActivity extends ActivityParentBase {

    /**
     * 启动页停留时间
     */
    static final long SPLASH_DELAY = 1500;

    private final Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        handler.postDelayed(new LaunchMainRunnable(this), SPLASH_DELAY);
    }
}
