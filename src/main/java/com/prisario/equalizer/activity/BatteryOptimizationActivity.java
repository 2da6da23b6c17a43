/*
 * Guide screen built in code: a text with the app's name filled into the battery_guide string, and
 * a button for the system settings page of this package.
 */
package com.prisario.equalizer.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.prisario.equalizer.R;

import app.util.ToastUtils;

/**
 * The battery-whitelist guide for ROMs without the system request (custom or legacy ROMs): it
 * explains the steps and opens the app's system settings page.
 */
public class BatteryOptimizationActivity extends AppCompatActivity {

    /**
     * Takes an Activity, so the intent needs no new-task flag.
     */
    public static void launch(Activity activity) {
        activity.startActivity(new Intent(activity, BatteryOptimizationActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.battery_title);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView text = new TextView(this);
        text.setText(getString(R.string.battery_guide, getString(R.string.app_name)));
        Button open = new Button(this);
        open.setText(R.string.battery_open_settings);
        open.setOnClickListener(v -> {
            // The package: URI made from getPackageName points the details screen at this app, not
            // at a list of apps.
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.fromParts("package", getPackageName(), null));
            try {
                startActivity(intent);
            } catch (Exception e) {
                ToastUtils.show(this, R.string.open_failed);
            }
        });
        root.addView(text, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        root.addView(open, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        setContentView(root);
    }
}
