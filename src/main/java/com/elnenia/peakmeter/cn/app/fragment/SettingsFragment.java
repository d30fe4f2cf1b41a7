/*
 * Settings page: the highlight switch and the upper and lower limits that HighlightChecker reads,
 * kept in its SharedPreferences and written when the save button is pressed.
 */
package com.elnenia.peakmeter.cn.app.fragment;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import com.elnenia.peakmeter.cn.R;
import com.elnenia.peakmeter.cn.app.util.HighlightChecker;

/**
 * 设置页面
 */
public class SettingsFragment extends Fragment implements View.OnClickListener {

    private CheckBox enabledBox;
    private EditText upperText, lowerText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_settings, container, false);
        enabledBox = root.findViewById(R.id.cb_settings_highlight);
        upperText = root.findViewById(R.id.et_settings_upper);
        lowerText = root.findViewById(R.id.et_settings_lower);
        root.findViewById(R.id.btn_settings_save).setOnClickListener(this);
        // This is the same SharedPreferences that HighlightChecker reads, so the values saved here
        // are the ones it uses.
        SharedPreferences preferences = HighlightChecker.preferences(getActivity());
        // The switch is off until the user has saved a setting.
        enabledBox.setChecked(preferences.getBoolean(HighlightChecker.KEY_ENABLED, false));
        // The contains check leaves an unset limit as an empty field instead of showing the 0
        // default as "0.0".
        if (preferences.contains(HighlightChecker.KEY_UPPER)) {
            upperText.setText(String.valueOf(preferences.getFloat(HighlightChecker.KEY_UPPER, 0)));
        }
        if (preferences.contains(HighlightChecker.KEY_LOWER)) {
            lowerText.setText(String.valueOf(preferences.getFloat(HighlightChecker.KEY_LOWER, 0)));
        }
        return root;
    }

    /**
     * 保存上下限；空白的限值被移除，即不设该限
     */
    @Override
    public void onClick(View v) {
        SharedPreferences.Editor editor = HighlightChecker.preferences(getActivity()).edit();
        editor.putBoolean(HighlightChecker.KEY_ENABLED, enabledBox.isChecked());
        try {
            // Trimming makes a field of spaces count as empty, so that limit is removed instead of
            // failing to parse.
            putLimit(editor, HighlightChecker.KEY_UPPER, upperText.getText().toString().trim());
            putLimit(editor, HighlightChecker.KEY_LOWER, lowerText.getText().toString().trim());
        } catch (NumberFormatException e) {
            Toast.makeText(getActivity(), R.string.settings_invalid, Toast.LENGTH_SHORT).show();
            return;
        }
        // apply writes to disk in the background; the values are visible to readers of these
        // preferences right away.
        editor.apply();
        Toast.makeText(getActivity(), R.string.settings_saved, Toast.LENGTH_SHORT).show();
    }

    private void putLimit(SharedPreferences.Editor editor, String key, String text) {
        if (text.isEmpty()) {
            editor.remove(key);
        } else {
            // For example, "3.3" is stored as the float 3.3, while "abc" throws
            // NumberFormatException, which onClick catches.
            editor.putFloat(key, Float.parseFloat(text));
        }
    }
}
