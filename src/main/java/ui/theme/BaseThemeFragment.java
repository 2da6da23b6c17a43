/*
 * Base fragment that inflates a subclass's layout, lets the subclass bind views, then keeps the
 * tree themed. onCreateView applies the current theme once and registers on the main-thread bus so
 * later ThemeChangeEvents reach onThemeChange, and onDestroyView unregisters. It also saves
 * whether the fragment was hidden and hides it again when its view state is restored.
 */
package ui.theme;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.eventbus.MainThreadBus;
import app.theme.ThemeApplier;

import app.eventbus2.Subscribe;

import com.zenlelor.library.activity.base.BaseActivity;

import app.callback.ThemeChangeEvent;

public abstract class BaseThemeFragment extends Fragment {
    protected BaseActivity activity;
    protected View rootView;

    /**
     * Inflates with a null parent, so the root's layout parameters are not taken from any
     * container.
     */
    private View createView(LayoutInflater inflater) {
        return inflater.inflate(getLayoutId(), null);
    }

    protected abstract void bindViews(View view, LayoutInflater inflater, Bundle savedInstanceState);

    protected abstract int getLayoutId();

    protected FragmentManager getActivityFragmentManager() {
        return activity.getFragmentManagerCompat();
    }

    /**
     * Casts the host to BaseActivity, so any other host type throws ClassCastException; onCreate
     * and onCreateView fill the field from getActivity if it is still null.
     */
    @Override
    public void onAttach(Activity context) {
        this.activity = (BaseActivity) context;
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (activity == null) {
            activity = (BaseActivity) getActivity();
        }
    }

    /**
     * Final so subclasses keep the order: inflate, bindViews, theme the bound views, then
     * register, so bus events never reach a fragment without a root view.
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (activity == null) {
            activity = (BaseActivity) getActivity();
        }
        rootView = createView(inflater);
        bindViews(rootView, inflater, savedInstanceState);
        onThemeChange(new ThemeChangeEvent(ThemeApplier.getInstance().getTheme()));
        MainThreadBus.getInstance().register(this);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        MainThreadBus.getInstance().unregister(this);
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Read back in onViewStateRestored to hide the fragment again after it is recreated.
        outState.putBoolean("KEY_HIDDEN", isHidden());
    }

    @Subscribe
    public void onThemeChange(ThemeChangeEvent event) {
        ThemeApplier.getInstance().applyRecursive(rootView, event.getAction(), null);
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        if (savedInstanceState != null && savedInstanceState.getBoolean("KEY_HIDDEN", false)) {
            getActivityFragmentManager().beginTransaction().hide(BaseThemeFragment.this).commit();
        }
    }
}
