/*
 * Lists the app's home-screen widgets in a vertical RecyclerView under a themed toolbar. Tapping
 * an entry asks the launcher to pin that widget through AppWidgetManager, and falls back to an
 * IconPagerDialog below API 26, on launchers without pin support or on makers in a fixed list.
 * When a pin succeeds the system sends the action_widget_add_success broadcast, which the
 * registered receiver turns into a toast. Theme changes recolor the toolbar and rebind rows with a
 * "theme" payload so only colors are redone.
 */
package com.zenlelor.library.activity;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.ColorStateList;
import android.graphics.LightingColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.DeviceUtils;

import com.zenlelor.library.activity.base.BaseActivity;
import com.zenlelor.library.activity.ipad.ActivityWidgetIpad;
import com.lb.library.AndroidUtil;

import app.eventbus2.Subscribe;

import app.widget.PreviewDrawable;

import ui.grid.UniformSpaceDecoration;

import compat.DrawableLoader;

import app.resource.DrawableIds;
import app.res.LayoutIds;
import app.res.MenuIds;
import app.res.StringIds;
import app.res.ViewIds;

import app.util.ActionChain;
import app.util.ClickThrottle;
import app.util.ColorUtil;
import app.util.DarkModeUtil;
import app.util.DensityUtil;
import app.util.ObjectStore;
import app.util.ScreenUtils;
import app.util.ToastUtils;

import app.dialog2.IconPagerDialog;

import app.model.NamedTypeRange;

import app.theme.AppTheme;
import app.theme.ThemeApplier;

import app.callback.ThemeChangeEvent;
import app.visualizer.PlayStateEvent;

import java.util.List;

public class ActivityWidget extends BaseActivity {
    private WidgetAddReceiver widgetReceiver;
    private RecyclerView recyclerView;
    private ActivityWidget.WidgetAdapter widgetAdapter;
    private Toolbar toolbar;
    /**
     * Makers whose devices skip the pin request and go straight to the dialog; matching ignores
     * case.
     */
    private final String[] specialManufacturers = {"xiaomi", "Meizu", "vivo", "Coolpad", "OPPO"};


    /**
     * Returns false below API 26 or when pinning is unsupported, otherwise the system's answer;
     * the broadcast PendingIntent fires the success action once the widget is placed, which
     * WidgetAddReceiver picks up.
     */
    private boolean requestPinWidget(Context context, Class widgetClass) {
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        if (Build.VERSION.SDK_INT >= 26 && appWidgetManager.isRequestPinAppWidgetSupported()) {
            return appWidgetManager.requestPinAppWidget(new ComponentName(context, widgetClass), null, PendingIntent.getBroadcast(context, 0, new Intent("action_widget_add_success"), ObjectStore.getPendingIntentFlags()));
        }
        return false;
    }

    private boolean isSpecialManufacturer() {
        String manufacturer = Build.MANUFACTURER;
        // An empty or missing maker name counts as special, so the dialog path is used.
        if (TextUtils.isEmpty(manufacturer)) {
            return true;
        }
        String[] strArr = specialManufacturers;
        for (String str : strArr) {
            if (str.toLowerCase().equals(manufacturer.toLowerCase())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Called with true from initView and with false from onDestroy; unregistering is skipped if no
     * receiver was made.
     */
    private void registerAddReceiver(boolean register) {
        if (register) {
            widgetReceiver = new WidgetAddReceiver();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("action_widget_add_success");
            DarkModeUtil.registerReceiver(this, widgetReceiver, intentFilter, true);
            return;
        }
        WidgetAddReceiver widgetAddReceiver = widgetReceiver;
        if (widgetAddReceiver != null) {
            unregisterReceiver(widgetAddReceiver);
        }
    }

    public static void start(Context context) {
        // Tablets open the tablet variant instead.
        AndroidUtil.start(context, ScreenUtils.isTablet(context) ? ActivityWidgetIpad.class : ActivityWidget.class);
    }

    @Override // com.zenlelor.library.activity.base.BaseActivity
    protected void initView(View view, Bundle bundle) {
        toolbar = view.findViewById(ViewIds.widget_toolbar);
        toolbar.setNavigationIcon(DrawableIds.main_back_selector);
        toolbar.setTitle(StringIds.widget);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActivityWidget.this.onBackPressed();
            }
        });
        toolbar.inflateMenu(MenuIds.activity_widget);
        recyclerView = view.findViewById(ViewIds.widget_recycler_view);
        // 8 dp spacing between rows.
        recyclerView.addItemDecoration(new UniformSpaceDecoration(DensityUtil.dp2px(this, 8)));
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        widgetAdapter = new ActivityWidget.WidgetAdapter(getLayoutInflater());
        widgetAdapter.setHasStableIds(true);
        recyclerView.setAdapter(widgetAdapter);
        // The entries are NamedTypeRange items; setting them rebinds every row.
        widgetAdapter.setItems(DeviceUtils.getWidgetEntries());
        registerAddReceiver(true);
    }

    @Override
    protected int getLayoutId() {
        return LayoutIds.activity_widget;
    }

    @Subscribe
    public void onPlayStateChanged(PlayStateEvent event) {
        // Edge lighting follows the play-state event's enabled flag.
        setEdgeLightingEnabled(event.isEnabled());
    }

    @Override
    public void onThemeChange(ThemeChangeEvent event) {
        super.onThemeChange(event);
        // Title, back arrow and toolbar theme icon all take the new text color; the back drawable
        // is wrapped so DrawableCompat can tint it.
        toolbar.setTitleTextColor(event.getAction().getTextColor());
        Drawable drawable = DrawableLoader.getDrawable(this, DrawableIds.main_back_selector);
        if (drawable != null) {
            drawable = DrawableCompat.wrap(drawable);
            DrawableCompat.setTintList(drawable, ColorStateList.valueOf(event.getAction().getTextColor()));
            toolbar.setNavigationIcon(drawable);
        }
        View findViewById = toolbar.findViewById(ViewIds.theme_toolbar_icon);
        if (findViewById instanceof ImageView) {
            ((ImageView) findViewById).setColorFilter(new LightingColorFilter(event.getAction().getTextColor(), 1));
        }
        if (widgetAdapter != null) {
            // Sends the "theme" payload so rows only recolor instead of fully rebinding.
            widgetAdapter.notifyItemRangeChanged(0, widgetAdapter.getItemCount(), "theme");
        }
    }

    @Override
    protected void onDestroy() {
        registerAddReceiver(false);
        super.onDestroy();
    }


    private class WidgetAdapter extends RecyclerView.Adapter {
        /**
         * Raw list of NamedTypeRange; getItemCount reads it, so setItems must run before the list
         * is laid out.
         */
        private List items;

        private final LayoutInflater inflater;

        @Override
        public int getItemCount() {
            return items.size();
        }

        public void bindItem(ActivityWidget.WidgetViewHolder widgetViewHolder, int index) {
            widgetViewHolder.bindData((NamedTypeRange) items.get(index));
        }

        public void bindItemWithPayloads(ActivityWidget.WidgetViewHolder widgetViewHolder, int index, List list) {
            // A first payload of "theme" only reapplies colors; anything else, including no
            // payload, goes to the base method, which does a full bind through
            // onBindViewHolder(holder, position).
            if (ActionChain.isEmpty(list) || !"theme".equals(list.get(0))) {
                super.onBindViewHolder(widgetViewHolder, index, list);
            } else {
                widgetViewHolder.bindThemeListener();
            }
        }

        @Override
        public ActivityWidget.WidgetViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            return new ActivityWidget.WidgetViewHolder(inflater.inflate(LayoutIds.item_widget, viewGroup, false));
        }

        @Override
        public long getItemId(int index) {
            // Positions serve as ids, stable only while the list keeps its order.
            return index;
        }

        public void setItems(List items) {
            this.items = items;
            notifyDataSetChanged();
        }

        WidgetAdapter(LayoutInflater layoutInflater) {
            this.inflater = layoutInflater;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int index) {
            bindItem((ActivityWidget.WidgetViewHolder) holder, index);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int index, List payloads) {
            bindItemWithPayloads((ActivityWidget.WidgetViewHolder) holder, index, payloads);
        }
    }

    private class WidgetViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final ImageView previewImage;
        private final TextView titleText;
        private final TextView subtitleText;
        /**
         * The entry last bound, read by onClick to choose which widget class to pin.
         */
        NamedTypeRange item;

        public void bindThemeListener() {
            // Matches views by tag: the row background gets a 12 dp rounded fill shaded by whether
            // the theme is coral white, the add button a 50 dp round 1.5 dp stroke in the primary
            // color with primary text, and both text tags the theme text color.
            ThemeApplier.getInstance().applyWithListener(itemView, new ThemeApplier.ThemeTagListener() {
                @Override
                public void onApply(AppTheme appTheme, Object viewTag, View view) {
                    if ("itemBackgroundColor".equals(viewTag)) {
                        view.setBackground(ColorUtil.createRoundRectDrawable(DensityUtil.dp2px(view.getContext(), 12), appTheme.isCoralWhite() ? 0x0A000000 : 0x0AFFFFFF));
                    } else if ("itemAdd".equals(viewTag)) {
                        view.setBackground(ColorUtil.createStrokeDrawable(DensityUtil.dp2px(view.getContext(), 50), DensityUtil.dp2px(view.getContext(), 1.5f), ThemeApplier.getInstance().getTheme().getPrimaryColor(), appTheme.isCoralWhite() ? 0x33000000 : 0x33FFFFFF));
                        ((TextView) view).setTextColor(ThemeApplier.getInstance().getTheme().getPrimaryColor());
                    } else if ("itemTextColor".equals(viewTag) || "itemTextExtraColor".equals(viewTag)) {
                        ((TextView) view).setTextColor(appTheme.getTextColor());
                    }
                }
            });
        }

        public void bindData(NamedTypeRange item) {
            this.item = item;
            // A null name is shown and matched as an empty string, which falls to the 128 dp case.
            String str = item.getName() == null ? "" : item.getName();
            // getStart feeds the title, getEnd the preview drawable and getType the widget class
            // to pin.
            titleText.setText(item.getStart());
            subtitleText.setText(StringIds.size);
            subtitleText.append(": ");
            subtitleText.append(str);
            PreviewDrawable previewDrawable = new PreviewDrawable(DrawableLoader.getDrawable(itemView.getContext(), item.getEnd()));
            // Preview height depends on the name's first and last characters, e.g. "4x1" gives 64
            // dp, "1x1" or "4x2" 80 dp and "4x4" 128 dp; the starts-and-ends-with-1 test must come
            // before the ends-with-1 test.
            if (str.startsWith("1") && str.endsWith("1")) {
                previewDrawable.setMaxHeight(DensityUtil.dp2px(itemView.getContext(), 80));
            } else if (str.endsWith("1")) {
                previewDrawable.setMaxHeight(DensityUtil.dp2px(itemView.getContext(), 64));
            } else if (str.endsWith("2")) {
                previewDrawable.setMaxHeight(DensityUtil.dp2px(itemView.getContext(), 80));
            } else {
                previewDrawable.setMaxHeight(DensityUtil.dp2px(itemView.getContext(), 128));
            }
            previewImage.setImageDrawable(previewDrawable);
        }

        WidgetViewHolder(View view) {
            super(view);
            previewImage = view.findViewById(ViewIds.widget_item_preview_image);
            titleText = view.findViewById(ViewIds.widget_item_title);
            subtitleText = view.findViewById(ViewIds.widget_item_subtitle);
            view.setOnClickListener(this);
            // Applies theme colors at creation so new rows match the current theme.
            bindThemeListener();
        }

        @Override
        public void onClick(View view) {
            // ClickThrottle drops rapid repeat taps.
            if (ClickThrottle.isClickAllowed()) {
                // A successful pin request ends here; a refused or unavailable request, or a
                // special maker, shows the icon pager dialog instead.
                if (!isSpecialManufacturer() && requestPinWidget(ActivityWidget.this, item.getType())) {
                    return;
                }
                new IconPagerDialog().show(getSupportFragmentManager(), null);
            }
        }
    }

    private static class WidgetAddReceiver extends BroadcastReceiver {
        WidgetAddReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the success action leads to a toast; null intents and other actions are
            // ignored.
            if (intent != null) {
                String action = intent.getAction();
                if (action != null && action.equals("action_widget_add_success")) {
                    ToastUtils.show(context, StringIds.widget_add_success, 0);
                }
            }
        }
    }
}
