/*
 * Settings screen: a toolbar with a back view and a title, above a SettingsFragment placed in a
 * frame. The activity is its own click listener, and a click on the back view finishes it.
 */
package com.elnenia.peakmeter.cn.app.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.elnenia.peakmeter.cn.R;
import com.elnenia.peakmeter.cn.app.util.ToolbarStyler;
import com.elnenia.peakmeter.cn.app.fragment.SettingsFragment;
import com.elnenia.peakmeter.cn.support.base.ActivityParentBase;

public class SettingsActivity extends ActivityParentBase implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        setupToolbar();
    }

    /**
     * Only the toolbar's left view has this listener set here; any other id falls through the
     * switch and does nothing.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.tv_common_left_view:
                finishActivity();
                break;
        }
    }

    /**
     * Wires the toolbar's left and title views, then places the settings fragment.
     */
    private void setupToolbar() {

        Toolbar toolbar = findViewById(R.id.tb_settings_activity);

        TextView tv_left = toolbar.findViewById(R.id.tv_common_left_view);
        TextView tv_title = toolbar.findViewById(R.id.tv_common_title_view);

        tv_left.setBackgroundResource(R.drawable.selector_back_btn);
        tv_left.setOnClickListener(this);

        tv_title.setText(R.string.title_settings);

        ToolbarStyler.style(tv_left);

        // replace swaps out whatever fragment already sits in fl_settings_frame, so that container
        // holds just this fragment.
        SettingsFragment settingsFragment = new SettingsFragment();
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fl_settings_frame, settingsFragment)
                .commit();
    }

}
