package com.prisario.base.activity;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

/**
 * Base of the app's screens: the creation flow that BaseActivity and the screens override.
 * onCreate runs onPrepareCreate (true stops the creation, e.g. after finish), applyWindowSettings,
 * createContentView (the layout of getLayoutId) as the content, the content hook, which the screens
 * override under one of its names, and then onInitViews (theme and listeners over the views found).
 */
public abstract class BActivity extends AppCompatActivity {
    protected View rootView;
    protected boolean skipTheme;
    protected boolean resumed;
    private boolean restored;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        restored = savedInstanceState != null;
        super.onCreate(savedInstanceState);
        if (onPrepareCreate(savedInstanceState)) {
            return;
        }
        applyWindowSettings(savedInstanceState);
        rootView = createContentView();
        setContentView(rootView);
        onInitContent(rootView, savedInstanceState);
        initView(rootView, savedInstanceState);
        initViews(rootView, savedInstanceState);
        onViewCreated(rootView, savedInstanceState);
        onInitViews();
    }

    protected abstract int getLayoutId();

    protected boolean onPrepareCreate(Bundle savedInstanceState) {
        return false;
    }

    protected void applyWindowSettings(Bundle savedInstanceState) {
    }

    protected View createContentView() {
        return getLayoutInflater().inflate(getLayoutId(), null);
    }

    protected void onInitViews() {
    }

    protected void onInitContent(View rootView, Bundle savedInstanceState) {
    }

    protected void initView(View rootView, Bundle savedInstanceState) {
    }

    protected void initViews(View rootView, Bundle savedInstanceState) {
    }

    protected void onViewCreated(View rootView, Bundle savedInstanceState) {
    }

    protected boolean isSplashPage() {
        return false;
    }

    /**
     * App-open ads stay off the splash page, which shows its own enter ad.
     */
    public boolean isAppOpenBlocked() {
        return isSplashPage();
    }

    protected boolean shouldApplyStatusBarMode() {
        return true;
    }

    public boolean isRestored() {
        return restored;
    }

    public View getRootLayout() {
        return rootView;
    }

    public FragmentManager getFragmentManagerCompat() {
        return getSupportFragmentManager();
    }

    public FragmentManager getDialogFragmentManager() {
        return getSupportFragmentManager();
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
    }

    @Override
    protected void onPause() {
        resumed = false;
        super.onPause();
    }
}
