/*
 * STAND-IN HOST: the phone the app runs on, played by Robolectric, since there is no Android
 * device or emulator here. It starts the app as its launcher does (SplashActivity), and then
 * acts as a user: it taps the views the app shows, lets the Ms8236Meter stand-in be found,
 * connected and send readings, and prints what each screen shows. Every screen, list and action
 * is the app's own; the host only taps, waits and reads. A pick on the calendar's day grid is
 * handed to the listener that the app set on its CalendarView, as a touch on that day would be.
 *
 * Start: mvn -q test -Dtest=PhoneHost -Dsurefire.failIfNoSpecifiedTests=false
 */
package com.elnenia.peakmeter.stubs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTabHost;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CalendarView;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.elnenia.peakmeter.cn.R;
import com.elnenia.peakmeter.cn.app.activity.BleScanActivity;
import com.elnenia.peakmeter.cn.app.activity.DetailActivity;
import com.elnenia.peakmeter.cn.app.activity.MainActivity;
import com.elnenia.peakmeter.cn.app.activity.MoreInforActivity;
import com.elnenia.peakmeter.cn.app.activity.SettingsActivity;
import com.elnenia.peakmeter.cn.app.activity.SplashActivity;
import com.elnenia.peakmeter.cn.device.protocol.model.MS8236Function;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PhoneHost {

    @Test
    public void run() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        print("Splash", texts(splash.getWindow().getDecorView()));
        idle(1500);
        MainActivity main = follow(splash, MainActivity.class);
        print("Splash finished", String.valueOf(splash.isFinishing()));
        FragmentTabHost tabHost = main.findViewById(android.R.id.tabhost);
        print("Tabs", tabLabels(tabHost));

        View measure = page(main, MainActivity.TAB_MEASURE);
        print("Measure", texts(measure));
        measure.findViewById(R.id.btn_measure_connect).performClick();
        BleScanActivity scan = follow(main, BleScanActivity.class);
        Ms8236Meter meter = new Ms8236Meter(scan);
        scan.findViewById(R.id.btn_ble_scan).performClick();
        RecyclerView devices = scan.findViewById(R.id.rv_ble_devices);
        print("Scan", texts(devices));
        row(devices, 0).performClick();
        idle(0);
        print("Scan", texts(scan.findViewById(R.id.tv_ble_state)) + " | toast " + ShadowToast.getTextOfLatestToast()
                + " | closed " + scan.isFinishing());

        TextView value = measure.findViewById(R.id.tv_measure_value);
        show(meter, value, "1.234", MS8236Function.DC_V, false, true);
        print("Measure", texts(measure));
        save(measure);
        show(meter, value, "12.5", MS8236Function.AC_mA, true, false);
        print("Measure", texts(measure));
        save(measure);

        tab(tabHost, 3);
        View more = page(main, MainActivity.TAB_MORE);
        print("More", texts(more));
        more.findViewById(R.id.tv_more_settings).performClick();
        SettingsActivity settings = follow(main, SettingsActivity.class);
        settings.findViewById(R.id.cb_settings_highlight).performClick();
        ((TextView) settings.findViewById(R.id.et_settings_upper)).setText("10");
        settings.findViewById(R.id.btn_settings_save).performClick();
        print("Settings", texts(settings.findViewById(R.id.fl_settings_frame)) + " | toast "
                + ShadowToast.getTextOfLatestToast());
        settings.onBackPressed();
        int[] entries = {R.id.tv_more_product_usage, R.id.tv_more_product_faq, R.id.tv_more_other_company,
                R.id.tv_more_other_disclaimer};
        for (int entry : entries) {
            more.findViewById(entry).performClick();
            MoreInforActivity page = follow(main, MoreInforActivity.class);
            print("More page", texts(page.findViewById(R.id.tb_more_infor_activity)) + " | "
                    + texts(page.findViewById(R.id.fl_more_infor_frame)));
            page.findViewById(R.id.tv_common_left_view).performClick();
        }

        tab(tabHost, 0);
        measure = page(main, MainActivity.TAB_MEASURE);
        value = measure.findViewById(R.id.tv_measure_value);
        show(meter, value, "15.00", MS8236Function.DC_V, false, true);
        print("Measure", texts(measure) + " | highlighted "
                + (value.getCurrentTextColor() == 0xFFF44336));
        save(measure);

        tab(tabHost, 1);
        View history = page(main, MainActivity.TAB_HISTORY);
        RecyclerView records = history.findViewById(R.id.rv_history_records);
        print("History", rows(records));
        history.findViewById(R.id.tv_history_function).performClick();
        row(popupList(R.id.rv_history_function_selector), 3).performClick();
        print("History V", rows(records));
        history.findViewById(R.id.tv_history_function).performClick();
        row(popupList(R.id.rv_history_function_selector), 0).performClick();
        history.findViewById(R.id.tv_history_model).performClick();
        row(popupList(R.id.rv_history_model_selector_right), 1).performClick();
        print("History MS8236", rows(records));

        history.findViewById(R.id.tv_history_date).performClick();
        View calendar = latestPopup().getContentView();
        pickDay(calendar, 0);
        pickDay(calendar, -1);
        calendar.findViewById(R.id.tv_history_date_certain).performClick();
        print("History today~yesterday", "toast " + ShadowToast.getTextOfLatestToast());
        pickDay(calendar, 0);
        calendar.findViewById(R.id.tv_history_date_certain).performClick();
        print("History " + texts(history.findViewById(R.id.tv_history_date)), rows(records));

        history.findViewById(R.id.tv_history_manage).performClick();
        row(records, 0).performClick();
        row(records, 1).performClick();
        menuButton(R.id.tv_bottom_menu_left_btn);
        String exported = ShadowToast.getTextOfLatestToast().toString();
        File csv = new File(exported.substring(exported.indexOf('/')));
        print("History export", exported + "\n" + new String(Files.readAllBytes(csv.toPath()), StandardCharsets.UTF_8));

        history.findViewById(R.id.tv_history_contrast).performClick();
        row(records, 0).performClick();
        row(records, 2).performClick();
        menuButton(R.id.tv_bottom_menu_left_btn);
        DetailActivity detail = follow(main, DetailActivity.class);
        FrameLayout cards = detail.findViewById(R.id.fl_detail_items);
        print("Detail", cards(cards));
        cards.getChildAt(0).performClick();
        idle(1000);
        print("Detail after tapping the back card", cards(cards));
        detail.findViewById(R.id.btn_detail_collapse).performClick();
        print("Detail collapsed", cards(cards));
        detail.findViewById(R.id.btn_detail_expand).performClick();
        print("Detail expanded", cards(cards));
        detail.onBackPressed();
        print("Detail closed", String.valueOf(detail.isFinishing()));

        history.findViewById(R.id.tv_history_manage).performClick();
        row(records, 2).performClick();
        menuButton(R.id.tv_bottom_menu_right_btn);
        print("History after delete", rows(records));

        tab(tabHost, 2);
        View tools = page(main, MainActivity.TAB_TOOLS);
        RecyclerView toolRecords = tools.findViewById(R.id.rv_tools_records);
        ((RadioButton) tools.findViewById(R.id.rb_tools_voltage)).setChecked(true);
        ((RadioButton) tools.findViewById(R.id.rb_tools_dc)).setChecked(true);
        ((Spinner) tools.findViewById(R.id.sp_tools_unit)).setSelection(0);
        ((TextView) tools.findViewById(R.id.et_tools_t1)).setText("1.5");
        ((TextView) tools.findViewById(R.id.et_tools_t2)).setText("2.0");
        tools.findViewById(R.id.btn_tools_create).performClick();
        print("Tools voltage in A", "toast " + ShadowToast.getTextOfLatestToast());
        ((RadioButton) tools.findViewById(R.id.rb_tools_current)).setChecked(true);
        tools.findViewById(R.id.btn_tools_create).performClick();
        print("Tools", rows(toolRecords));
        row(toolRecords, 0).performClick();
        menuButton(R.id.tv_bottom_menu_left_btn);
        DetailActivity toolDetail = follow(main, DetailActivity.class);
        print("Tools open", cards(toolDetail.findViewById(R.id.fl_detail_items)));
        toolDetail.onBackPressed();
        row(toolRecords, 0).performClick();
        menuButton(R.id.tv_bottom_menu_right_btn);
        print("Tools after delete", rows(toolRecords));

        meter.disconnect();
        idle(0);
        main.onBackPressed();
        print("Back once", "toast " + ShadowToast.getTextOfLatestToast() + " | closed " + main.isFinishing());
        main.onBackPressed();
        print("Back twice", "closed " + main.isFinishing());
    }

    private static void print(String screen, String shown) {
        System.out.println("[" + screen + "] " + shown);
    }

    /** Lets the app's main thread run for the given time. */
    public static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The screen that the given one started last, brought up as the system would. */
    public static <T extends Activity> T follow(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null || !intent.getComponent().getClassName().equals(type.getName())) {
            throw new AssertionError(type.getSimpleName() + " was not started: " + intent);
        }
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Robolectric's TabHost keeps the tab labels but draws no tab views, so a tab is chosen by index. */
    public static void tab(FragmentTabHost tabHost, int index) {
        tabHost.setCurrentTab(index);
        idle(0);
    }

    private static String tabLabels(FragmentTabHost tabHost) {
        List<String> labels = new ArrayList<>();
        for (String tag : new String[] {MainActivity.TAB_MEASURE, MainActivity.TAB_HISTORY,
                MainActivity.TAB_TOOLS, MainActivity.TAB_MORE}) {
            labels.add(shadowOf(shadowOf(tabHost).getSpecByTag(tag)).getIndicatorLabel());
        }
        return String.join(" | ", labels);
    }

    public static View page(FragmentActivity activity, String tab) {
        return activity.getSupportFragmentManager().findFragmentByTag(tab).getView();
    }

    /** Lays the view out on a 1080 x 1920 screen, as a window would. */
    public static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        view.layout(0, 0, 1080, view.getMeasuredHeight());
    }

    /** The texts that the view and its children show, in order. */
    public static String texts(View view) {
        layout(view);
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return String.join(" | ", texts);
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** The row at the position, bound on screen. */
    public static View row(RecyclerView list, int position) {
        layout(list);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        if (holder == null) throw new AssertionError("no row " + position);
        return holder.itemView;
    }

    public static String rows(RecyclerView list) {
        layout(list);
        StringBuilder rows = new StringBuilder(list.getAdapter().getItemCount() + " rows");
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.append("\n    ").append(texts(list.getChildAt(i)));
        }
        return rows.toString();
    }

    public static String cards(FrameLayout frame) {
        StringBuilder cards = new StringBuilder();
        for (int i = 0; i < frame.getChildCount(); i++) {
            View card = frame.getChildAt(i);
            cards.append("\n    top ").append(((ViewGroup.MarginLayoutParams) card.getLayoutParams()).topMargin)
                    .append(": ").append(texts(card));
        }
        return cards.toString();
    }

    public static RecyclerView popupList(int id) {
        return latestPopup().getContentView().findViewById(id);
    }

    public static PopupWindow latestPopup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** Taps a button of the bottom menu on screen. */
    public static void menuButton(int id) {
        Dialog menu = ShadowDialog.getLatestDialog();
        menu.findViewById(id).performClick();
        idle(0);
    }

    /** Picks the day that lies the given number of days from today on the calendar panel. */
    public static void pickDay(View panel, int days) {
        CalendarView calendar = panel.findViewById(R.id.cv_history_date_calendar_selector);
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, days);
        Object delegate = ReflectionHelpers.getField(calendar, "mDelegate");
        CalendarView.OnDateChangeListener listener = ReflectionHelpers.getField(delegate, "mOnDateChangeListener");
        listener.onSelectedDayChange(calendar, day.get(Calendar.YEAR), day.get(Calendar.MONTH),
                day.get(Calendar.DAY_OF_MONTH));
    }

    /** Has the meter show a reading and waits until the Measure page draws it. */
    public static void show(Ms8236Meter meter, TextView value, String display, MS8236Function function,
                            boolean hold, boolean autoRange) throws InterruptedException {
        meter.show(display, function, hold, autoRange);
        awaitText(value, display, () -> { });
    }

    /** Runs eachTry and lets the app work, until the view shows the text or four seconds pass. */
    public static void awaitText(TextView view, String text, Runnable eachTry) throws InterruptedException {
        for (int i = 0; i < 200 && !view.getText().toString().equals(text); i++) {
            eachTry.run();
            Thread.sleep(10);
            idle(20);
        }
        if (!view.getText().toString().equals(text)) {
            throw new AssertionError("the view shows " + view.getText() + ", not " + text);
        }
    }

    private static void save(View measure) {
        measure.findViewById(R.id.btn_measure_save).performClick();
        print("Measure save", "toast " + ShadowToast.getTextOfLatestToast());
    }
}
