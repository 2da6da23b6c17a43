/*
 * Combines a WebView with a progress bar and an error panel inflated from one layout, configures
 * the WebView, and drives the other two views from WebView callbacks. Progress updates show the
 * bar only between 1 and 99. A page start hides the error panel. A load error shows the panel with
 * the caller's message or a default resource text, unless setShowErrorView(false) was called.
 * Every page event also calls scheduleUpdate, which posts to a main-thread Handler.
 */
package com.lb.library.web;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import listener.OnStackChangedListener;
import listener.OnWebLongClickListener;

import app.util.IdRes;
import app.util.LayoutRes;
import app.util.StringRes;

public class SimpleWebView extends FrameLayout {

    /**
     * Bound to the main looper, so queued messages are delivered on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // 页面栈变化监听器始终为空，不做处理
        }

    };

    private final OnLongClickListener longClickListener = new OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            return false;
        }

    };

    private int initialWidth = -1;
    private int initialHeight = -1;
    private ProgressBar progressBar;
    private View errorView;
    private TextView errorText;
    private WebView webView;

    @SuppressLint("SetJavaScriptEnabled")
    public SimpleWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflates into this frame itself, so the lookups below search the new children; these ids
        // must exist in the layout or webView.getSettings() fails with a null reference.
        inflate(context, LayoutRes.simpleWebView, this);
        progressBar = findViewById(IdRes.progressBar);
        errorView = findViewById(IdRes.errorView);
        errorText = findViewById(IdRes.errorText);
        webView = findViewById(IdRes.webView);
        WebSettings settings = webView.getSettings();
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setAllowFileAccess(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        // Overview mode together with a wide viewport lets pages laid out for a wider viewport
        // start out fitted to the view's width.
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progressBar.setProgress(newProgress);
                // For example, progress 0 and 100 hide the bar, while 42 shows it filled to 42.
                progressBar.setVisibility(newProgress == 0 || newProgress == 100 ? INVISIBLE : VISIBLE);
            }
        });

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Hides the bar even if the last progress callback stopped short of 100.
                progressBar.setVisibility(INVISIBLE);
                scheduleUpdate();
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // A new load clears an error panel left from an earlier failure and brings the
                // WebView back.
                setErrorVisible(false);
                scheduleUpdate();
            }

            @Override
            public void onReceivedError(WebView view,
                                        int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode,
                                description, failingUrl);
                progressBar.setVisibility(INVISIBLE);
                // With the panel disabled, a failure only hides the progress bar and the WebView
                // stays visible.
                if (errorViewEnabled) {
                    setErrorVisible(true);
                    if (loadFailedMessage != null) {
                        errorText.setText(loadFailedMessage);
                    } else {
                        errorText.setText(StringRes.loadFailed);
                    }
                }
                scheduleUpdate();
            }
        });
    }

    public void setOnStackChangedListener(OnStackChangedListener onStackChangedListener) {
    }

    public void setOnWebLongClickListener(OnWebLongClickListener onWebLongClickListener) {
    }

    /**
     * Removing first means a burst of page events leaves at most one what=0 message queued.
     */
    private void scheduleUpdate() {
        handler.removeMessages(0);
        handler.sendEmptyMessage(0);
    }

    /**
     * The error panel and the WebView are always shown exclusively: one is VISIBLE and the other
     * GONE.
     */
    private void setErrorVisible(boolean visible) {
        if (visible) {
            errorView.setVisibility(VISIBLE);
            webView.setVisibility(GONE);
        } else {
            errorView.setVisibility(GONE);
            webView.setVisibility(VISIBLE);
        }
    }

    public ProgressBar getProgressBar() {
        return progressBar;
    }

    public WebView getWebView() {
        return webView;
    }

    /**
     * These settings are read only when an error arrives, so a change applies to the next failure,
     * not to a panel already shown.
     */
    public void setLoadFailedMessage(String loadFailedMessage) {
        this.loadFailedMessage = loadFailedMessage;
    }

    public void setShowErrorView(boolean errorViewEnabled) {
        this.errorViewEnabled = errorViewEnabled;
    }

    private String loadFailedMessage;

    /**
     * The error panel is enabled by default.
     */
    private boolean errorViewEnabled = true;

}
