/*
 * Shows one of four information pages, chosen by a string extra in the launching intent: usage
 * instructions or FAQ as a vertical list of question and answer pairs, or company information or
 * disclaimer as one block of text with clickable web links. onCreate turns the extra into infoType
 * and then builds the toolbar, whose title depends on that value. onResume builds the page body
 * inside a frame layout. Pressing the toolbar's back view, or the activity reaching onStop,
 * finishes the activity.
 */
package com.elnenia.peakmeter.cn.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.util.TypedValue;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.elnenia.peakmeter.cn.R;
import com.elnenia.peakmeter.cn.app.adapter.QuestionAdapter;
import com.elnenia.peakmeter.cn.app.util.ToolbarStyler;
import com.elnenia.peakmeter.cn.support.base.ActivityParentBase;

/**
 * To show these info:
 *
 * Usage Instructions
 * FAQ
 * Other Information - "Company Information"
 * Other Information - "Disclaimer"
 * */

public class MoreInforActivity extends ActivityParentBase {

    private static final String LOG_TAG = MoreInforActivity.class.getSimpleName();

    /**
     * Page selector: 0 usage instructions, 1 FAQ, 2 company information, 3 disclaimer. It stays at
     * the int default of 0 when the extra matches none of the four values.
     */
    private int infoType; //ref the intent extra

    //add corresponding content into this frame layout
    private FrameLayout contentLayout;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_more_infor);

        // Must run before initViews, because initToolbar reads infoType to pick the title.
        readIntentType();

        initViews();

    }

    /**
     * Builds the page body anew from infoType, after onCreate has set it and found contentLayout.
     */
    @Override
    protected void onResume() {
        super.onResume();
        contentLayout.removeAllViews();

        String[] questions = null;
        String[] answers = null;
        switch (infoType) {
            case 0:
            case 1:
                // Cases 0 and 1 share one path and differ only in which pair of string arrays is
                // loaded.
                questions = (infoType == 0)?
                        getResources().getStringArray(R.array.more_infor_usage_instruction_title):
                        getResources().getStringArray(R.array.more_infor_faq_question);

                answers = (infoType == 0)?
                        getResources().getStringArray(R.array.more_infor_usage_instruction_detail):
                        getResources().getStringArray(R.array.more_infor_faq_answer);

                // The two arrays must be the same length, or showQuestionList throws.
                showQuestionList(questions, answers);

                break;

            case 2:
            case 3:
                // Cases 2 and 3 likewise share one path and differ only in the string resource
                // shown.
                showTextResource(infoType == 2?
                        R.string.more_content_company_infor: R.string.more_content_disclaimer);
                break;

        }

    }

    /**
     * Finishing here means the activity is not kept once it is hidden, so it has to be reopened
     * through a new intent.
     */
    @Override
    protected void onStop() {
        super.onStop();
        finishActivity();
    }

    /**
     * Compares the extra's value, ignoring case, against four string resources; the first match
     * sets infoType. With no intent or no extras it asks to finish, but onCreate still goes on to
     * initViews.
     */
    private void readIntentType() {
        Intent intent = getIntent();
        if(intent == null || intent.getExtras() == null) {
            finishActivity();
            return;
        }

        // The extra's key is itself read from a string resource, so the caller must use the same
        // resource as its key.
        String moreType = intent.getExtras().getString(getResources().getString(R.string.more_extra_type));

        if(moreType.equalsIgnoreCase(getResources()
                .getString(R.string.more_extra_value_product_usage))) {

            infoType = 0;

        } else if(moreType.equalsIgnoreCase(getResources()
                .getString(R.string.more_extra_value_product_faq))) {

            infoType = 1;

        } else if(moreType.equalsIgnoreCase(getResources()
                .getString(R.string.more_extra_value_other_company))) {

            infoType = 2;

        } else if(moreType.equalsIgnoreCase(getResources()
                .getString(R.string.more_extra_value_other_disclaimer))) {

            infoType = 3;

        }

    }

    /**
     * Both arrays go to QuestionAdapter together, so they are indexed in parallel; for example,
     * three questions need exactly three answers.
     */
    private void showQuestionList(String[] questions, String[] answers) {

        if(questions == null || answers == null || questions.length != answers.length) {
            throw new IllegalArgumentException("questions and answers cannot be null or have different lengths");
        }

        // The list is created in code and placed in the frame, not declared in the layout file.
        RecyclerView recyclerView = new RecyclerView(this);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        recyclerView.setAdapter(new QuestionAdapter(this, questions, answers));

        contentLayout.addView(recyclerView);

    }

    /**
     * Finds contentLayout, which must be set before onResume adds anything to it.
     */
    private void initViews() {
        initToolbar();

        contentLayout = findViewById(R.id.fl_more_infor_frame);
    }

    /**
     * Builds a TextView for a single string resource and adds it to the frame.
     */
    private void showTextResource(int stringId) {

        /**use a text view to support link*/

        TextView view = new TextView(this);

        // getDimension returns pixels, and the int cast drops any fraction.
        view.setPadding(
                (int)getResources().getDimension(R.dimen.x24),
                (int)getResources().getDimension(R.dimen.y24),
                (int)getResources().getDimension(R.dimen.x24),
                (int)getResources().getDimension(R.dimen.y24)); //convert dip/dp to px

        view.setTextColor(getResources().getColor(R.color.white));

        // The size is given in sp, so it follows the user's font scale.
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);

        // Line spacing is the y6 dimension in pixels added to each line, with a multiplier of 1 so
        // line height is not scaled.
        view.setLineSpacing(getResources().getDimension(R.dimen.y6), 1f);

        view.setLinksClickable(true);
        // The auto-link mask is set before setText, because text is scanned for web URLs when it
        // is set.
        view.setAutoLinkMask(Linkify.WEB_URLS);

        // Without LinkMovementMethod, the linked spans would not react to taps.
        view.setMovementMethod(LinkMovementMethod.getInstance());

        view.setText(stringId);

        contentLayout.addView(view);

    }

    /**
     * Sets the toolbar title from infoType and makes the left view a back button that finishes
     * this activity.
     */
    private void initToolbar() {

        //tool bar initialization
        Toolbar toolbar = findViewById(R.id.tb_more_infor_activity);

        TextView tv_left = toolbar.findViewById(R.id.tv_common_left_view);
        TextView tv_title = toolbar.findViewById(R.id.tv_common_title_view);


        //set data according to type
        int titleId = R.string.title_more;
        // The default title_more remains only if infoType is outside 0 to 3.
        switch (infoType) {

            case 0:
                titleId = R.string.more_product_usage;
                break;
            case 1:
                titleId = R.string.more_product_faq;
                break;
            case 2:
                titleId = R.string.more_other_company;
                break;
            case 3:
                titleId = R.string.more_other_disclaimer;
                break;

        }
        tv_title.setText(titleId);

        tv_left.setBackgroundResource(R.drawable.selector_back_btn);
        tv_left.setOnClickListener(new BackClickListener(this));

        ToolbarStyler.style(tv_left);

    }

}
