/*
 * The open method passes the config's title and URL as the "title" and "url" extras; onCreate
 * reads them back into the window title and a full-screen WebView.
 */
package com.prisario.privacy;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

import app.privacy.PrivacyPolicyConfig;

/**
 * Shows the privacy policy page of a PrivacyPolicyConfig (the Chinese or the other URL, by the
 * locale) under the config's title.
 */
public class PrivacyPolicyActivity extends AppCompatActivity {

    public static void open(Context context, PrivacyPolicyConfig config) {
        Intent intent = new Intent(context, PrivacyPolicyActivity.class);
        intent.putExtra("title", config.getTitle());
        intent.putExtra("url", config.getPrivacyPolicyUrl());
        // Callers that are not activities need a new task to start an activity.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getIntent().getStringExtra("title"));
        WebView webView = new WebView(this);
        setContentView(webView);
        String url = getIntent().getStringExtra("url");
        // A missing url extra leaves the WebView blank rather than loading a null address.
        if (url != null) {
            webView.loadUrl(url);
        }
    }
}
