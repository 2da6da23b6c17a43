/*
 * Builds a picker with four tabs above a container of EdgeColorView swatches. Each tab index
 * selects a preset group from EdgeColorManager, and selectTab loads that group's presets into the
 * swatches in order. Picking a swatch stores its id as the active preset in SettingsManager and
 * asks EdgeColorManager to refresh. selectedIndex and selectedTab remember the last tab so
 * refreshSelection can restore it. On tablets the swatches share the screen width equally in
 * landscape and use constraint sizing otherwise.
 */
package com.zenlelor.library.view;

import android.app.Application;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.model.IdValues;

import app.res.LayoutIds;
import app.res.ViewIds;

import app.ui.SettingsManager;

import app.util.ActivityTracker;
import app.util.DensityUtil;
import app.util.ScreenUtils;

import edge.EdgeColorManager;

public class EdgeColorGroup extends LinearLayout implements View.OnClickListener,
        EdgeColorView.OnEdgeColorClickListener {
    private TextView tab0;
    private TextView tab1;
    private TextView tab2;
    private TextView tab3;
    private ConstraintLayout colorContainer;

    private int selectedIndex = 0;
    private View selectedTab;

    public EdgeColorGroup(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EdgeColorGroup(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        setOrientation(LinearLayout.VERTICAL);
        initViews(context);
    }

    private void initViews(Context context) {
        boolean isTablet = ScreenUtils.isTablet(context);
        boolean isLandscape = ScreenUtils.isLandscape(context);

        // Tablets use a separate layout. Every child of the color container must be an
        // EdgeColorView, as the casts below assume.
        inflate(context, isTablet ? LayoutIds.edgeColorGroupTablet : LayoutIds.edgeColorGroup, this);
        findViewById(ViewIds.edgeColorTab0).setOnClickListener(this);
        findViewById(ViewIds.edgeColorTab1).setOnClickListener(this);
        findViewById(ViewIds.edgeColorTab2).setOnClickListener(this);
        findViewById(ViewIds.edgeColorTab3).setOnClickListener(this);
        tab0 = findViewById(ViewIds.edgeColorTabText0);
        tab1 = findViewById(ViewIds.edgeColorTabText1);
        tab2 = findViewById(ViewIds.edgeColorTabText2);
        tab3 = findViewById(ViewIds.edgeColorTabText3);

        colorContainer = findViewById(ViewIds.edgeColorContainer);
        int colorCount = colorContainer.getChildCount();
        // Equal share of the screen width after 16dp margins on both sides and a 28dp gap between
        // swatches; for example 1200px at density 2 with 5 swatches gives (1200 - 64 - 224) / 5 =
        // 182px.
        int diameter = (ScreenUtils.getScreenWidth(context, true) - DensityUtil.dpToPx(context, 16.0F)*2 -
                DensityUtil.dpToPx(context, 28.0F)*(colorCount-1))/colorCount;

        for (int i = 0; i < colorCount; i++) {
            EdgeColorView view = (EdgeColorView) colorContainer.getChildAt(i);
            view.setOnEdgeColorViewClickListener(this);

            if (isTablet) {
                ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) view.getLayoutParams();
                if (isLandscape) {
                    layoutParams.width = diameter;
                    layoutParams.height = diameter;
                } else {
                    // A size of 0 in ConstraintLayout means match constraints, so the layout's
                    // constraints size the swatch.
                    layoutParams.width = 0;
                    layoutParams.height = 0;
                }
                view.setLayoutParams(layoutParams);
            }
        }

        // Initial tab is the one holding the stored preset if presets are in use, otherwise tab 0.
        refreshSelection(false);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        int index;
        TextView target;

        if (id == ViewIds.edgeColorTab0) {
            index = 0;
            target = tab0;
        } else if (id == ViewIds.edgeColorTab1) {
            index = 1;
            target = tab1;
        } else if (id == ViewIds.edgeColorTab2) {
            index = 2;
            target = tab2;
        } else if (id == ViewIds.edgeColorTab3) {
            index = 3;
            target = tab3;
        } else {
            return;
        }
        selectTab(index, target);
    }

    @Override
    public void onEdgeColorClick(View v, IdValues edgeColor) {
        // Swatches with no preset or no colors are ignored.
        if (edgeColor == null || edgeColor.getValues() == null || edgeColor.getValues().length == 0) {
            return;
        }

        // Clears every swatch first so only the clicked one shows as selected; the selected tab
        // stays as it is.
        for (int i = 0; i < colorContainer.getChildCount(); i++) {
            colorContainer.getChildAt(i).setSelected(false);
        }
        v.setSelected(true);

        SettingsManager.getInstance().setUsePresetEdge(true);
        SettingsManager.getInstance().setPresetEdgePosition(edgeColor.getId());
        EdgeColorManager.getInstance().refresh();
    }

    public void resizeColorViews(boolean show) {
        // Sizes are computed from the application context supplied by ActivityTracker, not from
        // this view's context.
        Application application = ActivityTracker.getInstance().getApplication();

        // Phones keep their layout sizes; only tablets resize.
        if (!ScreenUtils.isTablet(application)) return;

        if (colorContainer != null) {
            int colorCount = colorContainer.getChildCount();
            int diameter = (ScreenUtils.getScreenWidth(application, true) - DensityUtil.dpToPx(application, 16.0F) * 2 -
                    DensityUtil.dpToPx(application, 28.0F) * (colorCount - 1)) / colorCount;

            for (int i = 0; i < colorContainer.getChildCount(); i++) {
                EdgeColorView view = (EdgeColorView) colorContainer.getChildAt(i);

                ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) view.getLayoutParams();
                // show gives each swatch the equal-share diameter; otherwise the size is 0, which
                // leaves sizing to the constraints.
                if (show) {
                    layoutParams.height = diameter;
                    layoutParams.width = diameter;
                } else {
                    layoutParams.height = 0;
                    layoutParams.width = 0;
                }
                view.setLayoutParams(layoutParams);
            }
        }
    }

    public void refreshSelection(boolean useLast) {
        int index = 0;
        TextView target;

        boolean usePresetEdge = SettingsManager.getInstance().isUsePresetEdge();
        // With a preset in use, the tab always follows that preset whatever useLast says. Without
        // one, true restores the last tab and false resets to tab 0.
        if (usePresetEdge || !useLast) {
            if (usePresetEdge) {
                // Select the tab that contains the current preset
                index = EdgeColorManager.getInstance().getPresetIndex(SettingsManager.getInstance().getPresetEdgePosition());
                // Indices 0 to 2 map to their own tabs. Any other value selects tab3 but keeps
                // that index for getPresets.
                if (index == 0) {
                    target = tab0;
                } else {
                    if (index == 1) {
                        target = tab1;
                    } else if (index == 2) {
                        target = tab2;
                    } else {
                        target = tab3;
                    }
                }
            } else {
                target = tab0;
            }
        } else {
            selectTab(selectedIndex, selectedTab);
            return;
        }
        selectTab(index, target);
    }

    public void selectTab(int index, View target) {
        // A null target leaves the current selection and swatches unchanged.
        if (target == null) return;

        tab0.setSelected(false);
        tab1.setSelected(false);
        tab2.setSelected(false);
        tab3.setSelected(false);

        target.setSelected(true);
        selectedTab = target;
        selectedIndex = index;

        // The preset group must hold at least as many entries as there are swatches, since
        // presets[i] is read for each child.
        IdValues[] presets = EdgeColorManager.getInstance().getPresets(index);
        boolean usePresetEdge = SettingsManager.getInstance().isUsePresetEdge();
        int presetEdgePosition = SettingsManager.getInstance().getPresetEdgePosition();

        for (int i = 0; i < colorContainer.getChildCount(); i++) {
            EdgeColorView view = (EdgeColorView) colorContainer.getChildAt(i);
            view.setEdgeColor(presets[i]);
            // A swatch is marked only when presets are in use and its id equals the stored
            // position, so browsing other tabs shows no mark.
            view.setSelected(usePresetEdge && presetEdgePosition == presets[i].getId());
        }
    }
}
