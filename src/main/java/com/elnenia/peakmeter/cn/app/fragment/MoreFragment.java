/*
 * More page: usage, FAQ, company and disclaimer entries, each opening MoreInforActivity with the
 * matching more_extra_value_* string under the more_extra_type key, and an entry for Settings.
 */
package com.elnenia.peakmeter.cn.app.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elnenia.peakmeter.cn.R;
import com.elnenia.peakmeter.cn.app.activity.MoreInforActivity;
import com.elnenia.peakmeter.cn.app.activity.SettingsActivity;

/**
 * 更多页面
 */
public class MoreFragment extends Fragment implements View.OnClickListener {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_more, container, false);
        // All five entries share this listener, and onClick tells them apart by view id.
        root.findViewById(R.id.tv_more_product_usage).setOnClickListener(this);
        root.findViewById(R.id.tv_more_product_faq).setOnClickListener(this);
        root.findViewById(R.id.tv_more_other_company).setOnClickListener(this);
        root.findViewById(R.id.tv_more_other_disclaimer).setOnClickListener(this);
        root.findViewById(R.id.tv_more_settings).setOnClickListener(this);
        return root;
    }

    @Override
    public void onClick(View v) {
        int value;
        // Each content entry picks the string resource whose text tells MoreInforActivity which
        // page to show.
        switch (v.getId()) {
            case R.id.tv_more_product_usage:
                value = R.string.more_extra_value_product_usage;
                break;
            case R.id.tv_more_product_faq:
                value = R.string.more_extra_value_product_faq;
                break;
            case R.id.tv_more_other_company:
                value = R.string.more_extra_value_other_company;
                break;
            case R.id.tv_more_other_disclaimer:
                value = R.string.more_extra_value_other_disclaimer;
                break;
            // Of the views registered above, only tv_more_settings reaches this branch; it opens
            // Settings and returns before the MoreInforActivity intent is built.
            default:
                startActivity(new Intent(getActivity(), SettingsActivity.class));
                return;
        }
        Intent intent = new Intent(getActivity(), MoreInforActivity.class);
        // Both the key and the value are string resources resolved at click time, so the receiving
        // screen must read the extra under the same more_extra_type string.
        intent.putExtra(getString(R.string.more_extra_type), getString(value));
        startActivity(intent);
    }
}
