/*
 * Holds layout values as public static ints for other code to read: a block of integer literals,
 * then a block copied from R.layout when the class initializes. No field is final, so none is a
 * compile-time constant. That means they cannot serve as switch case labels, and any code may
 * overwrite one, changing what every later reader sees.
 */
package app.res;

import com.prisario.equalizer.R;

/**
 * Declared abstract with only static members, so it is used through its fields and never
 * instantiated directly.
 */
public abstract class LayoutIds {
    /**
     * Literals are fixed in source and do not follow changes to R. They are not evenly spaced:
     * this run goes 2131492979, 2131492980, then 2131492982, skipping 2131492981, so a
     * neighbouring value cannot be assumed to have a field.
     */
    public static int layout7f0c0073 = 2131492979;
    public static int layout7f0c0074 = 2131492980;
    public static int layout7f0c0076 = 2131492982;
    public static int layout7f0c0077 = 2131492983;
    public static int layout7f0c0078 = 2131492984;
    public static int layout7f0c0079 = 2131492985;
    public static int layout7f0c007a = 2131492986;
    public static int layout7f0c007b = 2131492987;
    public static int layout7f0c007d = 2131492989;
    public static int layout7f0c007e = 2131492990;
    public static int layout7f0c007f = 2131492991;
    public static int layout7f0c0081 = 2131492993;
    public static int layout7f0c0082 = 2131492994;
    public static int layout7f0c0083 = 2131492995;
    public static int layout7f0c0084 = 2131492996;
    public static int layout7f0c0085 = 2131492997;
    public static int layout7f0c0086 = 2131492998;
    public static int layout7f0c0087 = 2131492999;
    public static int layout7f0c0089 = 2131493001;
    public static int layout7f0c008a = 2131493002;
    public static int layout7f0c008b = 2131493003;
    public static int layout7f0c008c = 2131493004;
    public static int layout7f0c008d = 2131493005;
    public static int layout7f0c0094 = 2131493012;
    public static int layout7f0c0096 = 2131493014;
    public static int layout7f0c0097 = 2131493015;
    /**
     * Numeric order breaks here: the field above holds 2131493015 and this one holds 2131492893.
     * Any lookup that assumes the fields are sorted by value, such as a binary search, would fail.
     */
    public static int layout7f0c001d = 2131492893;
    public static int layout7f0c001e = 2131492894;
    public static int layout7f0c001f = 2131492895;
    public static int layout7f0c0021 = 2131492897;
    public static int layout7f0c0028 = 2131492904;
    public static int layout7f0c0029 = 2131492905;
    public static int layout7f0c002a = 2131492906;
    public static int layout7f0c002b = 2131492907;
    public static int layout7f0c002c = 2131492908;
    public static int layout7f0c002d = 2131492909;
    public static int layout7f0c002e = 2131492910;
    public static int layout7f0c002f = 2131492911;
    public static int layout7f0c0030 = 2131492912;
    public static int layout7f0c0032 = 2131492914;
    public static int layout7f0c0033 = 2131492915;
    public static int layout7f0c0034 = 2131492916;
    public static int layout7f0c0035 = 2131492917;
    public static int layout7f0c0036 = 2131492918;
    public static int layout7f0c0037 = 2131492919;
    public static int layout7f0c0038 = 2131492920;
    public static int layout7f0c0039 = 2131492921;
    public static int layout7f0c006e = 2131492974;
    public static int layout7f0c006f = 2131492975;
    public static int layout7f0c0070 = 2131492976;
    public static int layout7f0c0071 = 2131492977;
    public static int layout7f0c0072 = 2131492978;
    /**
     * Another jump, from 2131492978 above to 2131493101, so each run of literals has to be read on
     * its own.
     */
    public static int layout7f0c00ed = 2131493101;
    public static int layout7f0c00ee = 2131493102;
    public static int layout7f0c00ef = 2131493103;
    public static int layout7f0c00f0 = 2131493104;
    public static int layout7f0c00f1 = 2131493105;
    public static int layout7f0c00f2 = 2131493106;
    public static int layout7f0c00f3 = 2131493107;
    public static int layout7f0c00f4 = 2131493108;
    public static int layout7f0c00f5 = 2131493109;
    public static int layout7f0c00f6 = 2131493110;
    public static int layout7f0c00f7 = 2131493111;
    public static int layout7f0c00f8 = 2131493112;
    public static int layout7f0c00f9 = 2131493113;
    public static int layout7f0c00fa = 2131493114;
    public static int layout7f0c00fc = 2131493116;
    public static int layout7f0c0110 = 2131493136;
    public static int layout7f0c0111 = 2131493137;
    public static int layout7f0c0112 = 2131493138;
    public static int layout7f0c0113 = 2131493139;
    public static int layout7f0c0114 = 2131493140;
    /**
     * Values drop again, from 2131493140 above to 2131493016, starting the last run of literals,
     * which ends at 2131493054.
     */
    public static int layout7f0c0098 = 2131493016;
    public static int layout7f0c009a = 2131493018;
    public static int layout7f0c009b = 2131493019;
    public static int layout7f0c009c = 2131493020;
    public static int layout7f0c009d = 2131493021;
    public static int layout7f0c009e = 2131493022;
    public static int layout7f0c009f = 2131493023;
    public static int layout7f0c00a0 = 2131493024;
    public static int layout7f0c00a1 = 2131493025;
    public static int layout7f0c00a2 = 2131493026;
    public static int layout7f0c00a7 = 2131493031;
    public static int layout7f0c00a8 = 2131493032;
    public static int layout7f0c00a9 = 2131493033;
    public static int layout7f0c00aa = 2131493034;
    public static int layout7f0c00ab = 2131493035;
    public static int layout7f0c00ac = 2131493036;
    public static int layout7f0c00ad = 2131493037;
    public static int layout7f0c00ae = 2131493038;
    public static int layout7f0c00b2 = 2131493042;
    public static int layout7f0c00b5 = 2131493045;
    public static int layout7f0c00b6 = 2131493046;
    public static int layout7f0c00ba = 2131493050;
    public static int layout7f0c00bb = 2131493051;
    public static int layout7f0c00bc = 2131493052;
    public static int layout7f0c00bd = 2131493053;
    public static int layout7f0c00be = 2131493054;
    /**
     * From here each field copies an R.layout constant at class initialization, so these values
     * follow the R class whenever it changes, unlike the literals above.
     */
    public static int activityEdgeLighting = R.layout.activity_edge_lighting;
    public static int edgeAddItem = R.layout.edge_add_item;
    public static int edgeColorGroup = R.layout.edge_color_group;
    public static int edgeColorGroupTablet = R.layout.edge_color_group_tablet;
    public static int edgeItem = R.layout.edge_item;
    public static int edgeLightingTitle = R.layout.edge_lighting_title;
    public static int edgeWindow = R.layout.edge_window;
    public static int edge_lighting_panel = R.layout.edge_lighting_panel;
    public static int five_slider_panel = R.layout.five_slider_panel;
    public static int four_slider_panel = R.layout.four_slider_panel;
    public static int rocker_panel = R.layout.rocker_panel;
    public static int run_mode_item = R.layout.run_mode_item;
    public static int shape_select_item = R.layout.shape_select_item;
    public static int shape_tune_item = R.layout.shape_tune_item;
    /**
     * Field names keep their spelling as written, mixing camel case, snake case and upper case. A
     * field name need not match the R.layout entry it copies; floatingTipLayout, for example,
     * reads floating_tip. When searching, look at the right-hand side.
     */
    public static int DIALOG_PERMISSION = R.layout.dialog_permission;
    public static int FRAGMENT_MORE = R.layout.fragment_more;
    public static int FRAGMENT_THEME = R.layout.fragment_theme;
    public static int THEME_ITEM = R.layout.theme_item;
    public static int activityEqualizer = R.layout.activity_equalizer;
    public static int activity_preset = R.layout.activity_preset;
    public static int activity_volume_dialog = R.layout.activity_volume_dialog;
    public static int boosterTipContent = R.layout.booster_tip_content;
    public static int borderStyleItem = R.layout.border_style_item;
    public static int dialogButton = R.layout.dialog_button;
    public static int dialogButtonMultiLine = R.layout.dialog_button_multi_line;
    public static int dialogColorPicker = R.layout.dialog_color_picker;
    public static int dialogSelect = R.layout.dialog_select;
    public static int dialogVibration = R.layout.dialog_vibration;
    public static int dialog_edge_rename = R.layout.dialog_edge_rename;
    public static int dialog_effect_edit = R.layout.dialog_effect_edit;
    public static int dialog_effect_save = R.layout.dialog_effect_save;
    public static int dialog_equalizer_guide = R.layout.dialog_equalizer_guide;
    public static int dialog_guide = R.layout.dialog_guide;
    public static int dialog_open_music_player = R.layout.dialog_open_music_player;
    public static int equalizerItem = R.layout.equalizer_item;
    public static int feedbackDialog = R.layout.feedback_dialog;
    public static int floatingVolumeDialog = R.layout.floating_volume_dialog;
    public static int fragment_volume = R.layout.fragment_volume;
    public static int fragment_volume_land = R.layout.fragment_volume_land;
    public static int fragment_volume_port = R.layout.fragment_volume_port;
    public static int imageItem = R.layout.image_item;
    public static int item_guide_page = R.layout.item_guide_page;
    public static int item_popup_effect = R.layout.item_popup_effect;
    public static int item_preset = R.layout.item_preset;
    public static int musicPlayerItem = R.layout.music_player_item;
    public static int musicPlayerListDialog = R.layout.music_player_list_dialog;
    public static int popup_effect_list = R.layout.popup_effect_list;
    public static int rateDialog = R.layout.rate_dialog;
    public static int toolbarTabs = R.layout.toolbar_tabs;
    public static int yesNoDialog = R.layout.yes_no_dialog;
    /**
     * WIDGET_ITEM is upper case while its neighbours are not, so references must match each
     * spelling exactly.
     */
    public static int widget_1x1 = R.layout.widget_1x1;
    public static int widget_4x1 = R.layout.widget_4x1;
    public static int widget_effect_4x1 = R.layout.widget_effect_4x1;
    public static int WIDGET_ITEM = R.layout.widget_item;
    public static int widgetLayout = R.layout.widget_layout;
    public static int floatingBall = R.layout.floating_ball;
    public static int floatingBallHint = R.layout.floating_ball_hint;
    public static int activityTheme = R.layout.activity_theme;
    public static int activity_setting = R.layout.activity_setting;
    public static int activity_notification_style = R.layout.activity_notification_style;
    public static int item_notification_style = R.layout.item_notification_style;
    public static int activity_widget = R.layout.activity_widget;
    public static int item_widget = R.layout.item_widget;
    public static int notificationAccessGuide = R.layout.notification_access_guide;
    public static int activity_welcome = R.layout.activity_welcome;
    public static int activity_theme_guide = R.layout.activity_theme_guide;
    public static int preference_item_view = R.layout.preference_item_view;
    public static int floatingTipLayout = R.layout.floating_tip;
    public static int fragment_step_image = R.layout.fragment_step_image;
    public static int guide_step = R.layout.guide_step;
    public static int guide_step1 = R.layout.guide_step1;
    public static int guide_step_q = R.layout.guide_step_q;
    public static int guide_step1_q = R.layout.guide_step1_q;
    public static int guide_step2_q = R.layout.guide_step2_q;
    public static int hint_step = R.layout.hint_step;
    public static int hint_step1 = R.layout.hint_step1;
    /**
     * New layouts are appended as lines that read their R.layout constant. That constant must
     * exist in R, or the class will not compile.
     */
    public static int hint_step1_q = R.layout.hint_step1_q;
}
