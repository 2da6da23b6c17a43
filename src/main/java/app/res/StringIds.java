package app.res;

import com.prisario.equalizer.R;

/**
 * Type byte 0x10; every value equals 0x7f100000 (2131755008) plus the entry index in the suffix.
 */
public abstract class StringIds {
    /**
     * The declarations interleave two rising runs rather than one sorted list. For example, 0xd7
     * is followed by 0x139 and then 0xe3. Order carries no meaning.
     */
    public static int string7f1000d7 = 2131755223;
    public static int string7f100139 = 2131755321;
    public static int string7f1000e3 = 2131755235;
    public static int string7f10013a = 2131755322;
    public static int string7f1000e4 = 2131755236;
    public static int string7f10013c = 2131755324;
    public static int string7f1000e5 = 2131755237;
    public static int string7f100149 = 2131755337;
    public static int string7f1000e6 = 2131755238;
    public static int string7f10014d = 2131755341;
    public static int string7f1000e7 = 2131755239;
    public static int string7f100162 = 2131755362;
    public static int string7f1000e8 = 2131755240;
    public static int string7f100166 = 2131755366;
    public static int string7f1000e9 = 2131755241;
    public static int string7f10017f = 2131755391;
    public static int string7f1000ea = 2131755242;
    public static int string7f100275 = 2131755637;
    public static int string7f1000eb = 2131755243;
    public static int string7f100276 = 2131755638;
    public static int string7f1000ec = 2131755244;
    public static int string7f100281 = 2131755649;
    public static int string7f1000ed = 2131755245;
    public static int string7f100283 = 2131755651;
    public static int string7f1000ee = 2131755246;
    public static int string7f100284 = 2131755652;
    public static int string7f1000ef = 2131755247;
    public static int string7f100285 = 2131755653;
    public static int string7f1000f0 = 2131755248;
    public static int string7f100286 = 2131755654;
    public static int string7f1000f1 = 2131755249;
    public static int string7f100287 = 2131755655;
    public static int string7f1000f2 = 2131755250;
    public static int string7f100288 = 2131755656;
    public static int string7f1000f3 = 2131755251;
    public static int string7f100298 = 2131755672;
    public static int string7f1000f4 = 2131755252;
    public static int string7f1002c1 = 2131755713;
    public static int string7f1000f5 = 2131755253;
    public static int string7f1002c7 = 2131755719;
    public static int string7f1000f6 = 2131755254;
    public static int string7f1002ca = 2131755722;
    public static int string7f1000f7 = 2131755255;
    public static int string7f1002cb = 2131755723;
    public static int string7f1000f8 = 2131755256;
    public static int string7f1002d0 = 2131755728;
    public static int string7f1000f9 = 2131755257;
    public static int string7f1002d2 = 2131755730;
    public static int string7f1000fa = 2131755258;
    public static int string7f1002d3 = 2131755731;
    public static int string7f1000fb = 2131755259;
    public static int string7f1002d8 = 2131755736;
    /**
     * Worked check: 2131755008 + 2 = 2131755010 for suffix 7f100002. This is the smallest string
     * value in the class.
     */
    public static int string7f100002 = 2131755010;
    public static int string7f1000fc = 2131755260;
    public static int string7f1002e1 = 2131755745;
    public static int string7f100005 = 2131755013;
    public static int string7f1000fd = 2131755261;
    public static int string7f1002e4 = 2131755748;
    public static int string7f100045 = 2131755077;
    public static int string7f1000fe = 2131755262;
    public static int string7f1002e8 = 2131755752;
    public static int string7f100049 = 2131755081;
    public static int string7f1000ff = 2131755263;
    public static int string7f1002f0 = 2131755760;
    public static int string7f10004a = 2131755082;
    public static int string7f100100 = 2131755264;
    public static int string7f1002f1 = 2131755761;
    public static int string7f100057 = 2131755095;
    public static int string7f100101 = 2131755265;
    public static int string7f1002f2 = 2131755762;
    public static int string7f100058 = 2131755096;
    public static int string7f100102 = 2131755266;
    public static int string7f1002f3 = 2131755763;
    public static int string7f100059 = 2131755097;
    public static int string7f100103 = 2131755267;
    public static int string7f1002f4 = 2131755764;
    public static int string7f10005a = 2131755098;
    public static int string7f100104 = 2131755268;
    public static int string7f1002f8 = 2131755768;
    public static int string7f10005b = 2131755099;
    public static int string7f100116 = 2131755286;
    /**
     * No two fields share a value, since the suffixes are distinct and each encodes its own value.
     * A duplicate would mean one suffix is wrong.
     */
    public static int string7f10030a = 2131755786;
    public static int string7f10005c = 2131755100;
    public static int string7f10011b = 2131755291;
    public static int string7f100313 = 2131755795;
    public static int string7f10005d = 2131755101;
    public static int string7f10011f = 2131755295;
    public static int string7f10031b = 2131755803;
    public static int string7f10005e = 2131755102;
    public static int string7f100124 = 2131755300;
    public static int string7f10031c = 2131755804;
    public static int string7f100086 = 2131755142;
    public static int string7f100125 = 2131755301;
    public static int string7f10031d = 2131755805;
    public static int string7f1000ae = 2131755182;
    public static int string7f100126 = 2131755302;
    public static int string7f10033b = 2131755835;
    public static int string7f1000af = 2131755183;
    public static int string7f100127 = 2131755303;
    public static int string7f100340 = 2131755840;
    public static int string7f1000b5 = 2131755189;
    public static int string7f100128 = 2131755304;
    public static int string7f10035a = 2131755866;
    public static int string7f1000b6 = 2131755190;
    public static int string7f100129 = 2131755305;
    public static int string7f100361 = 2131755873;
    public static int string7f1000b7 = 2131755191;
    public static int string7f10012f = 2131755311;
    public static int string7f100376 = 2131755894;
    public static int string7f1000b8 = 2131755192;
    public static int string7f100130 = 2131755312;
    public static int string7f10037f = 2131755903;
    public static int string7f1000b9 = 2131755193;
    public static int string7f100132 = 2131755314;
    public static int string7f100380 = 2131755904;
    public static int string7f1000c4 = 2131755204;
    public static int string7f100133 = 2131755315;
    public static int string7f100381 = 2131755905;
    public static int string7f1000c5 = 2131755205;
    public static int string7f100134 = 2131755316;
    /**
     * This is the largest entry: 0x387 = 903, and 2131755008 + 903 = 2131755911.
     */
    public static int string7f100387 = 2131755911;
    public static int string7f1000ca = 2131755210;
    public static int string7f100135 = 2131755317;
    public static int string7f1000cf = 2131755215;
    public static int string7f100136 = 2131755318;
    public static int string7f1000d6 = 2131755222;
    public static int string7f100138 = 2131755320;

    // named entries, from the resources that aapt compiles
    public static int effect_ACG = R.string.effect_ACG;
    public static int effect_Acoustic = R.string.effect_Acoustic;
    public static int effect_Bass_Boost = R.string.effect_Bass_Boost;
    public static int effect_Blues = R.string.effect_Blues;
    public static int effect_Classical = R.string.effect_Classical;
    public static int effect_Country = R.string.effect_Country;
    public static int effect_DJ = R.string.effect_DJ;
    public static int effect_Dance = R.string.effect_Dance;
    public static int effect_Deep = R.string.effect_Deep;
    public static int effect_Electronic = R.string.effect_Electronic;
    public static int effect_Electronic_Bass = R.string.effect_Electronic_Bass;
    public static int effect_Enhance = R.string.effect_Enhance;
    public static int effect_Flow_Bass = R.string.effect_Flow_Bass;
    public static int effect_Folk = R.string.effect_Folk;
    public static int effect_Gather = R.string.effect_Gather;
    public static int effect_HeadPhone = R.string.effect_HeadPhone;
    public static int effect_Heavy_Metal = R.string.effect_Heavy_Metal;
    public static int effect_Hip_Hop = R.string.effect_Hip_Hop;
    public static int effect_Jazz = R.string.effect_Jazz;
    public static int effect_Latin = R.string.effect_Latin;
    public static int effect_Live = R.string.effect_Live;
    public static int effect_Loud = R.string.effect_Loud;
    public static int effect_Lounge = R.string.effect_Lounge;
    public static int effect_Normal = R.string.effect_Normal;
    public static int effect_Piano = R.string.effect_Piano;
    public static int effect_Pop = R.string.effect_Pop;
    public static int effect_RB = R.string.effect_RB;
    public static int effect_Rap = R.string.effect_Rap;
    public static int effect_Rock = R.string.effect_Rock;
    public static int effect_Slow = R.string.effect_Slow;
    public static int effect_Straightness = R.string.effect_Straightness;
    public static int effect_TrebleBoost = R.string.effect_TrebleBoost;
    public static int effect_Vocal_Boost = R.string.effect_Vocal_Boost;
    public static int effect_Vocals = R.string.effect_Vocals;
    public static int equalizer_reverb_large_hall = R.string.equalizer_reverb_large_hall;
    public static int equalizer_reverb_large_room = R.string.equalizer_reverb_large_room;
    public static int equalizer_reverb_middle_hall = R.string.equalizer_reverb_middle_hall;
    public static int equalizer_reverb_middle_room = R.string.equalizer_reverb_middle_room;
    public static int equalizer_reverb_plate = R.string.equalizer_reverb_plate;
    public static int equalizer_reverb_small_room = R.string.equalizer_reverb_small_room;
    public static int zenlelor_effect_user_defined = R.string.zenlelor_effect_user_defined;
    public static int defaultPresetName = R.string.defaultPresetName;
    public static int presetGroupLabel0 = R.string.presetGroupLabel0;
    public static int presetGroupLabel1 = R.string.presetGroupLabel1;
    public static int presetGroupLabel2 = R.string.presetGroupLabel2;
    public static int presetGroupLabel3 = R.string.presetGroupLabel3;
    public static int presetGroupLabel4 = R.string.presetGroupLabel4;
    public static int presetGroupLabel5 = R.string.presetGroupLabel5;
    public static int appName = R.string.app_name;
    public static int permission_background_start = R.string.permission_background_start;
    public static int permission_install_shortcut = R.string.permission_install_shortcut;
    public static int permission_launcher_shortcut = R.string.permission_launcher_shortcut;
    public static int permission_notification = R.string.permission_notification;
    public static int permission_overlay = R.string.permission_overlay;
}
