/*
 * Base of the app's activities: the finish and toast helpers that the screens and their listener
 * classes call.
 */
package com.elnenia.peakmeter.cn.support.base;

import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

public class ActivityParentBase extends AppCompatActivity {

    public void finishActivity() {
        finish();
    }

    public void showToast(int resId, int duration) {
        Toast.makeText(this, resId, duration).show();
    }
}
