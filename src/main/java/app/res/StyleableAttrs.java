/*
 * Gives each custom view's attribute set, and the positions within it, a constant that view code
 * reads its XML attributes by. A view passes a set to obtainStyledAttributes and then reads each
 * value from the returned TypedArray at one of that set's indices. An index means something only
 * together with its own set: several sets share an attribute name, such as max, icon or textSize,
 * and the same name may sit at a different position in each. The fields are in ASCII name order.
 */
package app.res;

import com.prisario.equalizer.R;

/**
 * The declare-styleable sets of res/values/attrs.xml under the names the custom views read them
 * by. Each int[] is a set, each int the index of one attribute in it (aapt orders a set by
 * attribute id). Both TranslucentBar layouts read the one TranslucentBarLayout set.
 */
public final class StyleableAttrs {

    /**
     * Holds only constants; no instance is made.
     */
    private StyleableAttrs() {
    }

    public static final int[] AppWallCountView = R.styleable.AppWallCountView;
    /**
     * Index of padding within AppWallCountView; use it only on the TypedArray from that set, e.g.
     * getDimensionPixelSize(AppWallCountView_padding, 0).
     */
    public static final int AppWallCountView_padding = R.styleable.AppWallCountView_padding;
    public static final int AppWallCountView_textSize = R.styleable.AppWallCountView_textSize;
    /**
     * CircleShaderView_textSize and AppWallCountView_textSize are separate indices into separate
     * sets; swapping them may read another attribute's slot.
     */
    public static final int[] CircleShaderView = R.styleable.CircleShaderView;
    public static final int CircleShaderView_background = R.styleable.CircleShaderView_background;
    public static final int CircleShaderView_circleSize = R.styleable.CircleShaderView_circleSize;
    public static final int CircleShaderView_textSize = R.styleable.CircleShaderView_textSize;
    /**
     * CustomEditText set; its four indices below are meaningful only against a TypedArray obtained
     * with this array.
     */
    public static final int[] CustomEditText = R.styleable.CustomEditText;
    public static final int CustomEditText_adjustPadding = R.styleable.CustomEditText_adjustPadding;
    public static final int CustomEditText_underlineAutoColor = R.styleable.CustomEditText_underlineAutoColor;
    public static final int CustomEditText_underlineColor = R.styleable.CustomEditText_underlineColor;
    public static final int CustomEditText_underlineHeight = R.styleable.CustomEditText_underlineHeight;
    /**
     * The name keeps the capital V of its R entry; a reference written EdgeLightColorPreview would
     * not compile.
     */
    public static final int[] EdgeLightColorPreView = R.styleable.EdgeLightColorPreView;
    public static final int EdgeLightColorPreView_dotRadius = R.styleable.EdgeLightColorPreView_dotRadius;
    public static final int EdgeLightColorPreView_dotSpacing = R.styleable.EdgeLightColorPreView_dotSpacing;
    public static final int EdgeLightColorPreView_maxDots = R.styleable.EdgeLightColorPreView_maxDots;
    /**
     * EqualizerSingleGroup set; its three indices, baseDivisor, gapSize and mode, are valid only
     * with this array.
     */
    public static final int[] EqualizerSingleGroup = R.styleable.EqualizerSingleGroup;
    public static final int EqualizerSingleGroup_baseDivisor = R.styleable.EqualizerSingleGroup_baseDivisor;
    public static final int EqualizerSingleGroup_gapSize = R.styleable.EqualizerSingleGroup_gapSize;
    public static final int EqualizerSingleGroup_mode = R.styleable.EqualizerSingleGroup_mode;
    /**
     * GearSeekBar has the largest group here, twelve indices; its max and progress are its own
     * entries, distinct from SeekBar2_max and SeekBar2_progress.
     */
    public static final int[] GearSeekBar = R.styleable.GearSeekBar;
    public static final int GearSeekBar_centerMode = R.styleable.GearSeekBar_centerMode;
    public static final int GearSeekBar_cornerRadius = R.styleable.GearSeekBar_cornerRadius;
    public static final int GearSeekBar_gearBackgroundColor = R.styleable.GearSeekBar_gearBackgroundColor;
    public static final int GearSeekBar_gearTextColor = R.styleable.GearSeekBar_gearTextColor;
    public static final int GearSeekBar_max = R.styleable.GearSeekBar_max;
    public static final int GearSeekBar_progress = R.styleable.GearSeekBar_progress;
    public static final int GearSeekBar_progressColor = R.styleable.GearSeekBar_progressColor;
    public static final int GearSeekBar_showGearValue = R.styleable.GearSeekBar_showGearValue;
    public static final int GearSeekBar_thumbColor = R.styleable.GearSeekBar_thumbColor;
    public static final int GearSeekBar_thumbRadius = R.styleable.GearSeekBar_thumbRadius;
    public static final int GearSeekBar_trackColor = R.styleable.GearSeekBar_trackColor;
    public static final int GearSeekBar_trackHeight = R.styleable.GearSeekBar_trackHeight;
    /**
     * GradientStrokeView shares the cornerRadius name with GearSeekBar;
     * GradientStrokeView_cornerRadius is the index to use with this set.
     */
    public static final int[] GradientStrokeView = R.styleable.GradientStrokeView;
    public static final int GradientStrokeView_cornerRadius = R.styleable.GradientStrokeView_cornerRadius;
    public static final int GradientStrokeView_strokeWidth = R.styleable.GradientStrokeView_strokeWidth;
    /**
     * PreferenceItemView set; the seven indices that follow are each meaningful only with this
     * array.
     */
    public static final int[] PreferenceItemView = R.styleable.PreferenceItemView;
    public static final int PreferenceItemView_defaultValue = R.styleable.PreferenceItemView_defaultValue;
    public static final int PreferenceItemView_key = R.styleable.PreferenceItemView_key;
    public static final int PreferenceItemView_offSummary = R.styleable.PreferenceItemView_offSummary;
    public static final int PreferenceItemView_onSummary = R.styleable.PreferenceItemView_onSummary;
    public static final int PreferenceItemView_storeName = R.styleable.PreferenceItemView_storeName;
    public static final int PreferenceItemView_title = R.styleable.PreferenceItemView_title;
    public static final int PreferenceItemView_widgetType = R.styleable.PreferenceItemView_widgetType;
    /**
     * RotateView set: three colour indices, two drawable indices, ringSize, ringWidth and
     * rotateType, eight in all.
     */
    public static final int[] RotateView = R.styleable.RotateView;
    public static final int RotateView_colorEnd = R.styleable.RotateView_colorEnd;
    public static final int RotateView_colorMid = R.styleable.RotateView_colorMid;
    public static final int RotateView_colorStart = R.styleable.RotateView_colorStart;
    public static final int RotateView_endDrawable = R.styleable.RotateView_endDrawable;
    public static final int RotateView_ringSize = R.styleable.RotateView_ringSize;
    public static final int RotateView_ringWidth = R.styleable.RotateView_ringWidth;
    public static final int RotateView_rotateType = R.styleable.RotateView_rotateType;
    public static final int RotateView_startDrawable = R.styleable.RotateView_startDrawable;
    /**
     * RoundAngleFrameLayout set: one radius index plus one for each corner, five in all.
     */
    public static final int[] RoundAngleFrameLayout = R.styleable.RoundAngleFrameLayout;
    public static final int RoundAngleFrameLayout_bottomLeftRadius = R.styleable.RoundAngleFrameLayout_bottomLeftRadius;
    public static final int RoundAngleFrameLayout_bottomRightRadius = R.styleable.RoundAngleFrameLayout_bottomRightRadius;
    public static final int RoundAngleFrameLayout_radius = R.styleable.RoundAngleFrameLayout_radius;
    public static final int RoundAngleFrameLayout_topLeftRadius = R.styleable.RoundAngleFrameLayout_topLeftRadius;
    public static final int RoundAngleFrameLayout_topRightRadius = R.styleable.RoundAngleFrameLayout_topRightRadius;
    /**
     * RunModeItemView set; its background and icon indices are separate from the like-named ones
     * of CircleShaderView, ShapeSelectItemView and ShapeTuneItemView.
     */
    public static final int[] RunModeItemView = R.styleable.RunModeItemView;
    public static final int RunModeItemView_background = R.styleable.RunModeItemView_background;
    public static final int RunModeItemView_icon = R.styleable.RunModeItemView_icon;
    public static final int RunModeItemView_itemId = R.styleable.RunModeItemView_itemId;
    public static final int RunModeItemView_text = R.styleable.RunModeItemView_text;
    /**
     * SeekBar is a set of its own, distinct from SeekBar2; its two indices, progressWidth and
     * thumbWidth, come after the SeekBar2 entries because "SeekBar2_" sorts before "SeekBar_".
     */
    public static final int[] SeekBar = R.styleable.SeekBar;
    /**
     * SeekBar2 set with seven indices; its max and progress differ from GearSeekBar's, and its max
     * from ShapeTuneItemView's.
     */
    public static final int[] SeekBar2 = R.styleable.SeekBar2;
    public static final int SeekBar2_max = R.styleable.SeekBar2_max;
    public static final int SeekBar2_progress = R.styleable.SeekBar2_progress;
    public static final int SeekBar2_progressDrawable = R.styleable.SeekBar2_progressDrawable;
    public static final int SeekBar2_showTicks = R.styleable.SeekBar2_showTicks;
    public static final int SeekBar2_thumb = R.styleable.SeekBar2_thumb;
    public static final int SeekBar2_trackThickness = R.styleable.SeekBar2_trackThickness;
    public static final int SeekBar2_vertical = R.styleable.SeekBar2_vertical;
    public static final int SeekBar_progressWidth = R.styleable.SeekBar_progressWidth;
    public static final int SeekBar_thumbWidth = R.styleable.SeekBar_thumbWidth;
    /**
     * ShapeSelectItemView set: icon, label and text.
     */
    public static final int[] ShapeSelectItemView = R.styleable.ShapeSelectItemView;
    public static final int ShapeSelectItemView_icon = R.styleable.ShapeSelectItemView_icon;
    public static final int ShapeSelectItemView_label = R.styleable.ShapeSelectItemView_label;
    public static final int ShapeSelectItemView_text = R.styleable.ShapeSelectItemView_text;
    /**
     * ShapeTuneItemView set; min and max are two separate indices, and title shares its name, not
     * its index, with PreferenceItemView_title.
     */
    public static final int[] ShapeTuneItemView = R.styleable.ShapeTuneItemView;
    public static final int ShapeTuneItemView_icon = R.styleable.ShapeTuneItemView_icon;
    public static final int ShapeTuneItemView_max = R.styleable.ShapeTuneItemView_max;
    public static final int ShapeTuneItemView_min = R.styleable.ShapeTuneItemView_min;
    public static final int ShapeTuneItemView_showToggle = R.styleable.ShapeTuneItemView_showToggle;
    public static final int ShapeTuneItemView_title = R.styleable.ShapeTuneItemView_title;
    /**
     * SquareLayout set with orientation and ratio.
     */
    public static final int[] SquareLayout = R.styleable.SquareLayout;
    public static final int SquareLayout_orientation = R.styleable.SquareLayout_orientation;
    public static final int SquareLayout_ratio = R.styleable.SquareLayout_ratio;
    /**
     * Points at R.styleable.TranslucentBarLayout, the same array as TranslucentBarLinearLayout, so
     * each index below equals its LinearLayout twin; editing that set in attrs.xml changes both
     * groups at once.
     */
    public static final int[] TranslucentBarConstraintLayout = R.styleable.TranslucentBarLayout;
    public static final int TranslucentBarConstraintLayout_allowLandscapeDisplayCutout = R.styleable.TranslucentBarLayout_allowLandscapeDisplayCutout;
    public static final int TranslucentBarConstraintLayout_allowNavigationBarPadding = R.styleable.TranslucentBarLayout_allowNavigationBarPadding;
    public static final int TranslucentBarConstraintLayout_allowNavigationBarPaddingBottom = R.styleable.TranslucentBarLayout_allowNavigationBarPaddingBottom;
    public static final int TranslucentBarConstraintLayout_allowNavigationBarPaddingLeft = R.styleable.TranslucentBarLayout_allowNavigationBarPaddingLeft;
    public static final int TranslucentBarConstraintLayout_allowNavigationBarPaddingRight = R.styleable.TranslucentBarLayout_allowNavigationBarPaddingRight;
    public static final int TranslucentBarConstraintLayout_allowStatusBarPadding = R.styleable.TranslucentBarLayout_allowStatusBarPadding;
    public static final int TranslucentBarConstraintLayout_navigationBarColor = R.styleable.TranslucentBarLayout_navigationBarColor;
    public static final int TranslucentBarConstraintLayout_statusBarColor = R.styleable.TranslucentBarLayout_statusBarColor;
    /**
     * Same array and same indices as the ConstraintLayout entries above; a new attribute in
     * TranslucentBarLayout needs a field in both groups to be reachable under both names.
     */
    public static final int[] TranslucentBarLinearLayout = R.styleable.TranslucentBarLayout;
    public static final int TranslucentBarLinearLayout_allowLandscapeDisplayCutout = R.styleable.TranslucentBarLayout_allowLandscapeDisplayCutout;
    public static final int TranslucentBarLinearLayout_allowNavigationBarPadding = R.styleable.TranslucentBarLayout_allowNavigationBarPadding;
    public static final int TranslucentBarLinearLayout_allowNavigationBarPaddingBottom = R.styleable.TranslucentBarLayout_allowNavigationBarPaddingBottom;
    public static final int TranslucentBarLinearLayout_allowNavigationBarPaddingLeft = R.styleable.TranslucentBarLayout_allowNavigationBarPaddingLeft;
    public static final int TranslucentBarLinearLayout_allowNavigationBarPaddingRight = R.styleable.TranslucentBarLayout_allowNavigationBarPaddingRight;
    public static final int TranslucentBarLinearLayout_allowStatusBarPadding = R.styleable.TranslucentBarLayout_allowStatusBarPadding;
    public static final int TranslucentBarLinearLayout_navigationBarColor = R.styleable.TranslucentBarLayout_navigationBarColor;
    public static final int TranslucentBarLinearLayout_statusBarColor = R.styleable.TranslucentBarLayout_statusBarColor;
    /**
     * Lower-case name over R's HorizontalSeekBar2 set; it sorts last, and its two index fields
     * drop the underscore, so look them up as horizontalSeekBar2BarHeight and
     * horizontalSeekBar2HeightRatio.
     */
    public static final int[] horizontalSeekBar2 = R.styleable.HorizontalSeekBar2;
    public static final int horizontalSeekBar2BarHeight = R.styleable.HorizontalSeekBar2_barHeight;
    public static final int horizontalSeekBar2HeightRatio = R.styleable.HorizontalSeekBar2_heightRatio;
}
