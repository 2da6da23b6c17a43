/*
 * Builds the edge-lighting settings panel and keeps it in sync with the current shape model and
 * the saved settings. The constructor inflates the layout, fills every widget from the shape or
 * SettingsManager, and makes this object their listener. Each change is saved, then sent to the
 * activity's preview view and to EdgeWindow. The shape field is replaced whenever a shape is
 * picked, the tune panel reports an edit, or the panel is reset. The ignoreTabSelect, ignoreScroll
 * and lastTabPosition flags stop the tab strip and the border-style grid from driving each other
 * in a loop. The saved border style is looked up on a worker thread and applied back on the UI
 * thread.
 */
package app.edge.ui;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.graphics.ColorUtils;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import compat.DrawableLoader;
import drawable.EdgeDrawable;
import app.edge.effect.EffectAnimator;
import app.res.LayoutIds;
import app.res.ViewIds;
import app.ui.DeviceUtils;
import app.ui.SettingsManager;
import app.ui.adapter.BorderStyleAdapter;
import app.theme.AppTheme;
import app.theme.ThemeApplier;
import app.task.ThreadPools;
import app.model.StatusCode;
import app.util.ColorUtil;
import app.util.DensityUtil;
import app.util.Logger;
import app.util.ViewUtils;
import app.edgeshape.EdgeShapeModel;
import app.edgeshape.ShapeModelFactory;
import edge.EdgeColorManager;
import edge.EdgeWindow;
import edge.shape.panel.ShapeTunePanel;
import theme.PresetTable;
import ui.grid.UniformSpaceDecoration;

import com.zenlelor.library.activity.ActivityEdgeLighting;
import com.zenlelor.library.activity.edge.RunModeItemView;
import com.zenlelor.library.activity.model.edge.ShapeSelectItemView;
import com.zenlelor.library.activity.model.edge.ShapeTuneItemView;
import com.zenlelor.library.view.CustomGridLayoutManager;
import com.zenlelor.library.view.EdgeColorGroup;
import com.zenlelor.library.view.EqualizerSingleGroup2;
import com.zenlelor.library.view.EqualizerSingleIdGroup;
import com.zenlelor.library.view.RecyclerViewNestedHost;
import com.google.android.material.tabs.TabLayout;

import java.util.List;

/**
 * One listener object serves all the widgets. Callbacks that more than one widget can fire tell
 * the sender apart by view identity or class.
 */
public class EdgeLightingController implements EqualizerSingleGroup2.SingleGroup2Listener,
    ShapeTuneItemView.OnSeekPercentChangedListener, ShapeTunePanel.PanelChangeListener,
    BorderStyleAdapter.OnStyleSelectedListener, View.OnClickListener,
    TabLayout.OnTabSelectedListener,
    EqualizerSingleIdGroup.SingleIdGroupListener {

  /**
   * Inflated once in the constructor and never attached here. Callers add it to their own
   * hierarchy through getRootView.
   */
  private final View rootView;
  /**
   * The model every tune and picker edits. Any change must go through applyShape to reach storage,
   * the preview and EdgeWindow.
   */
  private EdgeShapeModel shape;
  private LinearLayout shapeContainer;
  private EqualizerSingleGroup2 shapeGroup;
  private ShapeTuneItemView topRadiusTune;
  private ShapeTuneItemView bottomRadiusTune;
  private final EffectAnimator animator;
  private ShapeTuneItemView sizeTune;
  private TabLayout tabLayout;
  private RecyclerViewNestedHost nestedHost;
  private ShapeTuneItemView degreesTune;
  private RecyclerView recyclerView;
  private CustomGridLayoutManager layoutManager;
  private BorderStyleAdapter adapter;
  private final ActivityEdgeLighting activity;
  /**
   * Rebuilt and reattached to shapeContainer every time shape is replaced, so the panel always
   * edits the current model.
   */
  private ShapeTunePanel shapePresenter;
  private View counterClockwiseView;
  private View clockwiseView;
  private EqualizerSingleIdGroup idGroup;
  private EdgeColorGroup edgeColorGroup;
  private ShapeTuneItemView runSpeedTune;
  private CheckBox colorCheckBox;

  /**
   * Set just before the code selects a tab, so the next onTabSelected returns at once instead of
   * scrolling the grid back to the group start.
   */
  private boolean ignoreTabSelect = false;
  /**
   * Set after a tab click scrolls the grid, so the next onScrolled returns at once instead of
   * choosing a tab from the scroll position. It swallows exactly one callback.
   */
  private boolean ignoreScroll = false;
  /**
   * Starts at -1, which matches no tab, so the first scroll always selects a tab.
   */
  private int lastTabPosition = -1;
  /**
   * Lets onStyleSelected run onTabSelected for tab 0 once. A tab that is already selected does not
   * fire that callback again.
   */
  private boolean firstSelect = true;

  public EdgeLightingController(ActivityEdgeLighting activity) {
    this.activity = activity;

    if (activity.getEdgeLightingView() != null) {
      // An existing preview shape takes priority, so the panel opens on whatever the preview
      // shows. Only when that is missing is the saved shape loaded.
      shape = activity.getEdgeLightingView().getShape();
    }
    if (shape == null) {
      shape = ShapeModelFactory.loadShape();
    }
    LayoutInflater inflater = activity.getLayoutInflater();
    // The throwaway FrameLayout parent with attachToRoot false lets the root's layout params
    // resolve while the view stays unattached.
    rootView = inflater.inflate(LayoutIds.edge_lighting_panel,
        new FrameLayout(activity), false);

    // 1. 初始化动态容器
    shapeContainer = rootView.findViewById(ViewIds.shape_container);
    shapePresenter = ShapeTunePanel.create(activity, shape);
    shapePresenter.setListener(this);
    // 首次挂载
    shapePresenter.attachTo(shapeContainer);

    // 1.2初始化水平形状选择器
    shapeGroup = rootView.findViewById(ViewIds.shape_select_group);
    // The shape type doubles as the index in the shape picker, and onItemSelected turns a picked
    // index back into a shape through createShape(position).
    shapeGroup.setSelectIndex(shape.getShapeType());
    shapeGroup.setOnSingleSelectListener(this);

    // 形状微调栏
    topRadiusTune = rootView.findViewById(ViewIds.tune_brightness);
    topRadiusTune.setProgress(shape.getTopRadius());
    topRadiusTune.setOnSeekPercentChangedListener(this);

    bottomRadiusTune = rootView.findViewById(ViewIds.tune_alpha);
    bottomRadiusTune.setOnSeekPercentChangedListener(this);
    bottomRadiusTune.setProgress(shape.getBottomRadius());
    // The check box mirrors the isUnlinkRadius setting. When that setting is true,
    // onPercentChanged copies the top radius into the bottom radius.
    bottomRadiusTune.setCheckBox(SettingsManager.getInstance().isUnlinkRadius());

    sizeTune = rootView.findViewById(ViewIds.tune_size);
    sizeTune.setProgress(shape.getEdgeWidth());
    sizeTune.setOnSeekPercentChangedListener(this);

    
    degreesTune = rootView.findViewById(ViewIds.tune_degrees);
    degreesTune.setProgress(SettingsManager.getInstance().getDegreesSpeed());
    degreesTune.setOnSeekPercentChangedListener(this);

    animator = new EffectAnimator(activity, rootView);

    // 初始化TabLayout和列表
    // 步骤1：查找TabLayout视图
    tabLayout = rootView.findViewById(ViewIds.tab_layout);
    // 步骤2：添加Tab标签
    List<String> tabGroupName = PresetTable.presetNames(activity);
    // Tabs are added in preset-group order, so a tab's index matches a style's getSubCode() and
    // its entry in PresetTable.getGroupStarts().
    for (String name : tabGroupName) {
      TabLayout.Tab tab = tabLayout.newTab();
      tab.setText(name);
      tabLayout.addTab(tab);
    }
    // 步骤3：添加Tab选择监听器
    tabLayout.addOnTabSelectedListener(this);
    
    // The same 8dp is used for the item decoration and the grid's padding, so gaps between items
    // and at the edges are the same.
    int space = DensityUtil.dpToPx(activity, 8F);
    // 创建数据适配器
    adapter = new BorderStyleAdapter(inflater, PresetTable.buildPresets());
    // 设置选中监听
    adapter.setOnStyleSelectedListener(this);
    // 边框图片列表
    nestedHost = rootView.findViewById(ViewIds.nested_host);
    recyclerView = rootView.findViewById(ViewIds.border_list);
    // A horizontal grid with a span argument of 3. The scroll listener uses getRowCount() to find
    // the cells in a column.
    layoutManager = new CustomGridLayoutManager(activity, 3, RecyclerView.HORIZONTAL, false);
    recyclerView.setLayoutManager(layoutManager);
    recyclerView.addItemDecoration(new UniformSpaceDecoration(space));
    recyclerView.setPadding(space, space, space, space);
    recyclerView.setAdapter(adapter);
    recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
      @Override
      public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        if (ignoreScroll) {
          ignoreScroll = false;
          return;
        }
        // 当RecyclerView滚动时，根据当前可见的第一个item位置来更新TabLayout选中状态
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
          // Adds getRowCount() - 1 to the first visible position. With 3 rows and first visible
          // item 6, style 8 is looked up, the last cell of that column, and its group picks the
          // tab.
          int firstVisibleItemPosition =
              ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition()
                  + (EdgeLightingController.this.layoutManager.getSpanCount() - 1);
          StatusCode style = adapter.getStyle(firstVisibleItemPosition);
          int tabPosition = style.getSubCode();
          // A tab is selected only when the group changes. ignoreTabSelect is set first so the
          // select does not scroll the grid back to the group start.
          if (lastTabPosition != tabPosition) {
            ignoreTabSelect = tabLayout.getSelectedTabPosition() != tabPosition;
            lastTabPosition = tabPosition;
            tabLayout.getTabAt(tabPosition).select();
          }
          // 手动设置TabLayout的滚动位置，确保指示器正确显示
          tabLayout.setScrollPosition(tabPosition, 0, true);
        }
      }

      @Override
      public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
      }
    });

    // 转动方向
    clockwiseView = rootView.findViewById(ViewIds.rotate_clockwise);
    counterClockwiseView = rootView.findViewById(ViewIds.rotate_counter_clockwise);
    clockwiseView.setOnClickListener(this);
    counterClockwiseView.setOnClickListener(this);
    // The initial rotation comes from the saved setting, not from the shape.
    updateRotateSelection(SettingsManager.getInstance().isRotateOrientation());

    // 流光动画样式
    idGroup = rootView.findViewById(ViewIds.run_mode_group);
    // Falls back to id 0 if the shape is null. resetToDefault sends run mode 0 as well.
    idGroup.setSelectId(shape != null ? shape.getKeyEdgeRunMode() : 0);
    idGroup.setOnSingleSelectListener(this);

    int radius = DensityUtil.dpToPx(activity, 8f);
    RunModeItemView simpleView = rootView.findViewById(ViewIds.run_mode_simple);
    // This item's background fill depends on isCoralWhite. The other run modes below get fixed
    // left-to-right two-color gradients.
    simpleView.setIconBackground(
        ColorUtil.createRoundDrawable(radius,
            ThemeApplier.getInstance().getTheme().isCoralWhite() ? 0x14000000 : 0x14ffffff));
    ((RunModeItemView) rootView.findViewById(ViewIds.run_mode_blue)).setIconBackground(
        DeviceUtils.createGradientDrawable(radius, new int[] {0xff01c4fb, 0xff0670fb},
            GradientDrawable.Orientation.LEFT_RIGHT));
    ((RunModeItemView) rootView.findViewById(ViewIds.run_mode_orange)).setIconBackground(
        DeviceUtils.createGradientDrawable(radius, new int[] {0xfffcaf46, 0xfffa4b5c},
            GradientDrawable.Orientation.LEFT_RIGHT));
    ((RunModeItemView) rootView.findViewById(ViewIds.run_mode_pink)).setIconBackground(
        DeviceUtils.createGradientDrawable(radius, new int[] {0xfff25ba0, 0xfff95b57},
            GradientDrawable.Orientation.LEFT_RIGHT));
    ((RunModeItemView) rootView.findViewById(ViewIds.run_mode_purple)).setIconBackground(
        DeviceUtils.createGradientDrawable(radius, new int[] {0xffb72fcd, 0xff8200fc},
            GradientDrawable.Orientation.LEFT_RIGHT));
    ((RunModeItemView) rootView.findViewById(ViewIds.run_mode_indigo)).setIconBackground(
        DeviceUtils.createGradientDrawable(radius, new int[] {0xff1386c9, 0xff6f2bab},
            GradientDrawable.Orientation.LEFT_RIGHT));

    // 流光速度
    runSpeedTune = rootView.findViewById(ViewIds.tune_run_speed);
    runSpeedTune.setProgress(SettingsManager.getInstance().getRunSpeed());
    runSpeedTune.setOnSeekPercentChangedListener(this);

    // === 多色模式相关初始化 ===
    edgeColorGroup = rootView.findViewById(ViewIds.edge_color_group);
    colorCheckBox = rootView.findViewById(ViewIds.color_check_box);
    // Clicking a checked box would uncheck it, so the click is undone and ignored; the box can
    // only be turned on from here. Turning it on clears the use-preset setting and refreshes
    // EdgeColorManager.
    colorCheckBox.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (!colorCheckBox.isChecked()) {
          colorCheckBox.setChecked(true);
          return;
        }
        SettingsManager.getInstance().setUsePresetEdge(false);
        EdgeColorManager.getInstance().refresh();
      }
    });

    // Checked means preset edge colors are off, the same inversion used in refreshCheckState.
    colorCheckBox.setChecked(!SettingsManager.getInstance().isUsePresetEdge());


    // The saved style id defaults to 1001. onStyleSelected also treats code 1001 as having no
    // decoration.
    final int styleId =
        SettingsManager.getInstance().getInt("border_style_id", 1001);
    ThreadPools.getQuickExecutor().execute(() -> loadDecorateAsync(styleId));

    // 应用主题到布局
    ThemeApplier.getInstance().apply(rootView);
  }

  /**
   * Keeps the two rotate options mutually exclusive by updating each container and its image and
   * label together.
   */
  private void updateRotateSelection(boolean clockwise) {
    if (clockwise) {
      clockwiseView.setSelected(true);
      rootView.findViewById(ViewIds.rotate_clockwise_image).setSelected(true);
      rootView.findViewById(ViewIds.rotate_clockwise_label).setSelected(true);
      counterClockwiseView.setSelected(false);
      rootView.findViewById(ViewIds.rotate_counter_clockwise_image).setSelected(false);
      rootView.findViewById(ViewIds.rotate_counter_clockwise_label).setSelected(false);
    } else {
      clockwiseView.setSelected(false);
      rootView.findViewById(ViewIds.rotate_clockwise_image).setSelected(false);
      rootView.findViewById(ViewIds.rotate_clockwise_label).setSelected(false);
      counterClockwiseView.setSelected(true);
      rootView.findViewById(ViewIds.rotate_counter_clockwise_image).setSelected(true);
      rootView.findViewById(ViewIds.rotate_counter_clockwise_label).setSelected(true);
    }
  }

  /**
   * Saves first, then updates the preview and the floating window, so every shape edit reaches all
   * three places in the same order.
   */
  private void applyShape() {
    ShapeModelFactory.saveShape(shape);
    activity.getEdgeLightingView().setShape(shape);
    EdgeWindow.getInstance().setShape(shape);
  }

  /**
   * Scrolls the grid, then calls onStyleSelected so the decoration and the tab follow as if the
   * user had tapped the item.
   */
  private void scrollToItem(StatusCode style) {
    int indexOfStyle = adapter.indexOfStyle(style);
    recyclerView.scrollToPosition(indexOfStyle);
    onStyleSelected(style);
  }

  /**
   * Runs on a worker thread. It bails out if the activity is gone or destroyed, or if no preset
   * matches the id. Otherwise it hands the view work to the UI thread.
   */
  private void loadDecorateAsync(int styleId) {
    final StatusCode selStyle = PresetTable.findPreset(styleId);
    if (activity == null) {
      return;
    }
    if (activity.isDestroyed()) {
      return;
    }
    if (selStyle == null) {
      return;
    }
    activity.runOnUiThread(() -> scrollToItem(selStyle));
  }

  public void setEdgeColorEnabled(boolean enable) {
    if (edgeColorGroup != null) {
      edgeColorGroup.resizeColorViews(enable);
    }
  }

  public void resetToDefault() {
    // 重置形状数据
    ShapeModelFactory.registerKeys();
    // Replaces the shape with type 0 after registerKeys, so every earlier shape tuning is lost.
    shape = ShapeModelFactory.createShape(0);

    applyShape();

    // These three values are read back from SettingsManager after the reset, not set to fixed
    // values here, so whatever is stored is applied again to the widgets, the preview and
    // EdgeWindow.
    final float degreesSpeed =
        SettingsManager.getInstance().getDegreesSpeed();
    final boolean clockwise =
        SettingsManager.getInstance().isRotateOrientation();
    final float runSpeed =
        SettingsManager.getInstance().getRunSpeed();

    // The panel is rebuilt because the shape object was replaced and the old panel still points at
    // the previous model.
    shapePresenter = ShapeTunePanel.create(activity, shape);
    shapePresenter.setListener(this);
    shapePresenter.attachTo(shapeContainer);
    topRadiusTune.setProgress(shape.getTopRadius());
    bottomRadiusTune.setProgress(shape.getBottomRadius());
    sizeTune.setProgress(shape.getEdgeWidth());
    degreesTune.setProgress(degreesSpeed);
    shapeGroup.selectFirst();

    // 调用 BorderStyleAdapter 重置选中状态
    if (adapter != null) {
      // The adapter's reset, run mode 0 and refreshCheckState below bring the style grid, run mode
      // and color tab in line with the reset shape.
      adapter.resetBorderStyle();
    }

    // 流光动画样式 & 流光速度 重置
    if (idGroup != null) {
      idGroup.selectFirst();
    }
    if (runSpeedTune != null) {
      runSpeedTune.setProgress(runSpeed);
    }
    activity.getEdgeLightingView().setDegreesSpeed(degreesSpeed);
    EdgeWindow.getInstance().setDegreesSpeed(degreesSpeed);
    
    activity.getEdgeLightingView().setRotateOrientation(clockwise);
    EdgeWindow.getInstance().setRotateOrientation(clockwise);
    updateRotateSelection(clockwise);

    activity.getEdgeLightingView().setRunMode(0);
    EdgeWindow.getInstance().setRunMode(0);
    activity.getEdgeLightingView().setRunSpeed(runSpeed);
    EdgeWindow.getInstance().setRunSpeed(runSpeed);

    // 刷新颜色Tab的选中状态
    refreshCheckState();
    EdgeColorManager.getInstance().refresh();
  }

  public void setPanelEnabled(boolean enabled) {
    // The predicate returns true for views it has handled itself. It steps in only when enabling:
    // bottomRadiusTune's seek bar is enabled only while isUnlinkRadius is false, and its other
    // children are enabled. When disabling, it handles nothing, so every view follows the flag.
    ViewUtils.setEnabledRecursively(rootView, enabled,
        new ViewUtils.ViewPredicate() {
          // 返回 true 表示该视图已在此单独处理
          @Override
          public boolean test(Object object) {
            View view = (View) object;
            boolean handled = false;
            if (enabled) {
              if (view == bottomRadiusTune) {
                bottomRadiusTune.findViewById(ViewIds.tune_seek_bar)
                    .setEnabled(!SettingsManager.getInstance().isUnlinkRadius());
                bottomRadiusTune.findViewById(ViewIds.toggle_layout).setEnabled(enabled);
                bottomRadiusTune.findViewById(ViewIds.tune_title).setEnabled(enabled);
                bottomRadiusTune.findViewById(ViewIds.tune_value).setEnabled(enabled);
                handled = true;
              }
            }
            return handled;
          }
        });

    // 设置layoutManager是否可以滚动
    if (layoutManager != null) {
      // Locks or unlocks grid scrolling along with the rest of the panel.
      layoutManager.setHorizontalScrollEnabled(enabled);
    }

    // 设置颜色带TabLayout是否可用（通过视觉灰度体现）
    if (tabLayout != null) {
      final AppTheme theme = ThemeApplier.getInstance().getTheme();
      // Enabled tabs use the primary color for the selected state. Disabled tabs use the separator
      // color for both states and for the indicator, so no tab looks selected.
      if (enabled) {
        int activeColor = theme.getPrimaryColor();
        int inactiveColor = ColorUtils.setAlphaComponent(theme.getWarningColor(), 0x80);
        tabLayout.setTabTextColors(inactiveColor, activeColor);
        tabLayout.setSelectedTabIndicatorColor(activeColor);
      } else {
        int disabledColor = theme.getSeparatorColor();
        tabLayout.setTabTextColors(disabledColor, disabledColor);
        tabLayout.setSelectedTabIndicatorColor(disabledColor);
      }
    }
  }

  public void bindNestedRecycler(RecyclerView recyclerParent) {
    if (nestedHost != null) {
      nestedHost.setParentRecyclerView(recyclerParent);
    }
  }

  @Override
  public boolean onBeforeSelect(EqualizerSingleGroup2 equalizeSingleGroup2, int position) {
    return false;
  }

  @Override
  public void onItemSelected(View itemView, int position) {
    // Both pickers report here, told apart by item class. Picking a shape builds a fresh model
    // from its index, dropping earlier tuning, and rebuilds the panel. Picking a run mode changes
    // only the current shape's run mode.
    if (itemView instanceof ShapeSelectItemView) {
      shape = ShapeModelFactory.createShape(position);

      shapePresenter = ShapeTunePanel.create(activity, shape);
      shapePresenter.setListener(this);
      shapePresenter.attachTo(shapeContainer);
      applyShape();
    } else if (itemView instanceof RunModeItemView) {
      if (shape == null) {
        return;
      }
      // The item's label is used directly as the run-mode value that is saved and sent out.
      int type = ((RunModeItemView) itemView).getLabel();
      shape.setKeyEdgeRunMode(type);
      ShapeModelFactory.saveShape(shape);
      activity.getEdgeLightingView().setRunMode(type);
      EdgeWindow.getInstance().setRunMode(type);
    }
  }

  @Override
  public boolean onBeforeSelect(EqualizerSingleIdGroup equalizeSingleIdGroup, int itemId) {
    return false;
  }

  @Override
  public void onToggle(View toggleItem, boolean isShowToggle) {
    // 通知 Activity 是否禁止触摸拦截
    activity.setTouchInterceptDisallowed(isShowToggle);
  }

  @Override
  public void onChanged(EdgeShapeModel edgeShapeModel) {
    shape = edgeShapeModel;
    applyShape();
  }

  @Override
  public void onStyleSelected(StatusCode style) {
    // A null style and code 1001 both clear the decoration in the preview and in EdgeWindow.
    if (style == null || style.getCode() == 1001) {
      activity.getEdgeLightingView().setDecorateDrawable(null);
      EdgeWindow.getInstance().setDecorateDrawable(null);
    } else {
      // 加载装饰图片
      Drawable dra = DrawableLoader.getDrawable(activity, style.getFlags());
      // One EdgeDrawable instance is shared by the preview and EdgeWindow.
      EdgeDrawable ed = new EdgeDrawable();
      ed.setDrawable(dra);
      activity.getEdgeLightingView().setDecorateDrawable(ed);
      EdgeWindow.getInstance().setDecorateDrawable(ed);

      // 同步TabLayout选中状态和滚动位置
      if (style.getSubCode() != tabLayout.getSelectedTabPosition()) {
        // Set before select so the programmatic tab change does not scroll the grid to the group
        // start.
        ignoreTabSelect = true;
        tabLayout.getTabAt(style.getSubCode()).select();
        lastTabPosition = tabLayout.getSelectedTabPosition();
      }
      // 手动设置TabLayout的滚动位置，确保指示器正确显示
      tabLayout.setScrollPosition(style.getSubCode(), 0, true);
    }

    // On the first call, tab 0 is already selected and selecting it again would not fire. Calling
    // onTabSelected once scrolls the grid to group 0's start and sets ignoreScroll.
    if (firstSelect && tabLayout.getSelectedTabPosition() == 0) {
      firstSelect = false;
      onTabSelected(tabLayout.getTabAt(0));
    }
  }

  @Override
  public void onPercentChanged(View view, float percent) {
    if (view == topRadiusTune) {
      shape.setTopRadius(percent);
      // While the setting is true, the bottom radius and bottomRadiusTune follow the top radius.
      // applyShape then sends both.
      if (SettingsManager.getInstance().isUnlinkRadius()) {
        shape.setBottomRadius(percent);
        bottomRadiusTune.setProgress(percent);
      }
      applyShape();
    } else if (view == bottomRadiusTune) {
      shape.setBottomRadius(percent);
      applyShape();
    } else if (view == sizeTune) {
      shape.setEdgeWidth(percent);
      applyShape();
    } else if (view == degreesTune) {
      SettingsManager.getInstance().setDegreesSpeed(percent);
      activity.getEdgeLightingView().setDegreesSpeed(percent);
      EdgeWindow.getInstance().setDegreesSpeed(percent);
    } else if (view == runSpeedTune) {
      SettingsManager.getInstance().setRunSpeed(percent);
      activity.getEdgeLightingView().setRunSpeed(percent);
      EdgeWindow.getInstance().setRunSpeed(percent);
    }
  }

  @Override
  public void onCheckChanged(ImageView imageView, boolean isChecked) {
    if (Logger.DEBUG) {
      Log.e("EdgeDebug", "isChecked = " + isChecked);
    }
    if (isChecked) {
      // Checking copies the top radius into the bottom radius before the setting is saved, so both
      // radii start out equal.
      shape.setBottomRadius(shape.getTopRadius());
      bottomRadiusTune.setProgress(shape.getTopRadius());
      applyShape();
    }

    SettingsManager.getInstance().setUnlinkRadius(isChecked);
    // The predicate marks bottomRadiusTune's link toggle as handled, so it stays usable. The rest
    // of bottomRadiusTune follows !isChecked.
    ViewUtils.setEnabledRecursively(bottomRadiusTune, !isChecked,
        new ViewUtils.ViewPredicate() {
          @Override
          public boolean test(Object object) {
            View view = (View) object;
            int id = view.getId();
            boolean handled = false;
            if (id == ViewIds.toggle_layout) {
              handled = true;
            }
            return handled;
          }
        });
  }

  @Override
  public void onClick(View view) {
    boolean isClockwise;
    // Only the two rotate containers are handled; clicks from any other view return without
    // effect.
    if (view.getId() == ViewIds.rotate_clockwise) {
      isClockwise = true;
    } else if (view.getId() == ViewIds.rotate_counter_clockwise) {
      isClockwise = false;
    } else {
      return;
    }
    updateRotateSelection(isClockwise);
    SettingsManager.getInstance().setRotateOrientation(isClockwise);
    activity.getEdgeLightingView().setRotateOrientation(isClockwise);
    EdgeWindow.getInstance().setRotateOrientation(isClockwise);
  }

  @Override
  public void onTabSelected(TabLayout.Tab tab) {
    // Consumes the flag set by a programmatic select, so only user tab changes scroll the grid.
    if (ignoreTabSelect){
      ignoreTabSelect = false;
      return;
    }
    int position = tab.getPosition();
    // 手动设置TabLayout的滚动位置，确保指示器正确显示
    tabLayout.setScrollPosition(position, 0, true);
    int[] groupStarts = PresetTable.getGroupStarts();
    if (layoutManager != null && groupStarts != null) {
      // The running scroll is stopped first so a fling does not carry the grid past the group
      // start.
      recyclerView.stopScroll();
      // The tab index picks the group's first item. If getGroupStarts() were {0, 12, 30}, tab 1
      // would scroll to item 12 at offset 0.
      layoutManager.scrollToPositionWithOffset(groupStarts[position], 0);
    }
    lastTabPosition = position;
    // Set after scrolling so the next onScrolled keeps the tab the user chose instead of
    // recomputing it.
    ignoreScroll = true;
  }

  @Override
  public void onTabUnselected(TabLayout.Tab tab) {
  }

  @Override
  public void onTabReselected(TabLayout.Tab tab) {
  }

  public View getRootView() {
    return rootView;
  }

  /**
   * 刷新多色开关和颜色组的选中状态。
   */
  public void refreshCheckState() {
    if (colorCheckBox != null) {
      // Uses the same inversion as the constructor: checked means preset edge colors are off.
      colorCheckBox.setChecked(!SettingsManager.getInstance().isUsePresetEdge());
    }
    if (edgeColorGroup != null) {
      edgeColorGroup.refreshSelection(true);
    }
  }

  /**
   * Starts the animator built in the constructor; stopEffect stops it.
   */
  public void startEffect() {
    if (animator != null) {
      animator.start();
    }
  }

  public void stopEffect() {
    if (animator != null) {
      animator.stop();
    }
  }
}
