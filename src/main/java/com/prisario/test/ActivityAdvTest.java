/*
 * Builds a scrolling text view in code and fills it once, in onCreate, with both reports of the
 * AdDebugReport instance joined by a newline. The text does not refresh while the screen stays
 * open.
 */
package com.prisario.test;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ScrollView;
import android.widget.TextView;

import ads.debug.AdDebugReport;

/**
 * Debug screen listing the ad configuration report and the ad status report.
 */
public class ActivityAdvTest extends Activity {

    public static void open(Activity activity) {
        activity.startActivity(new Intent(activity, ActivityAdvTest.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        // 16 dp converted to pixels, so at density 2.0 each side gets 32 px.
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        text.setPadding(padding, padding, padding, padding);
        // Selectable, so the report text can be copied.
        text.setTextIsSelectable(true);
        AdDebugReport report = AdDebugReport.getInstance();
        text.setText(report.getConfigReport() + "\n" + report.getStatusReport());
        ScrollView scrollView = new ScrollView(this);
        scrollView.addView(text);
        setContentView(scrollView);
    }
}
