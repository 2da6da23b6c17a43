/*
 * Holds fixed equalizer preset tables. Each table pairs a list of preset names with int tables
 * whose rows start with a StringIds id followed by per-band levels. The presets come in four
 * families: the main effects, the reverb rooms, the extra effects and a single Blues effect. Each
 * family has a name list, a ten-band table and a five-band table. A name list and its tables give
 * presets in the same order, except the five-band extra table. Every getter builds a new array on
 * each call, so a caller can change what it gets without affecting later calls.
 */
package app.equalizer;

import app.res.StringIds;

/**
 * Declared abstract with only static getters, so it is not instantiated directly and callers reach
 * it through the class name.
 */
public abstract class EqualizerPresets {

    public static String[] getEffectNames() {
        // Twenty-three names, spelled like the StringIds fields that open the rows of
        // getBandLevels and getBandLevelsShort, and in the same order. Index 0 is the user-defined
        // entry, whose levels are all zero.
        return new String[]{
                "zenlelor_effect_user_defined",
                "effect_Normal",
                "effect_Classical",
                "effect_Dance",
                "effect_Straightness",
                "effect_Folk",
                "effect_Heavy_Metal",
                "effect_Hip_Hop",
                "effect_Jazz",
                "effect_Pop",
                "effect_Rock",

                "effect_Acoustic",
                "effect_Bass_Boost",
                "effect_TrebleBoost",
                "effect_Vocal_Boost",
                "effect_HeadPhone",
                "effect_Deep",
                "effect_Electronic",
                "effect_Latin",
                "effect_Loud",
                "effect_Lounge",
                "effect_Piano",
                "effect_RB",
        };
    }

    /**
     * Returns one row per getEffectNames entry, in that order. Column 0 is the preset's StringIds
     * id and columns 1 to 10 hold ten band levels, so every row has length 11.
     */
    public static int[][] getBandLevels() {
        // Levels here range from -700 (Classical) to 1200 (Vocal_Boost). For example, Rock dips to
        // -300 and -600 in bands three and four, then rises to 800 in bands eight to ten.
        // Straightness is all zeros, like the user-defined row.
        int bandLevels[][] = {
                {StringIds.zenlelor_effect_user_defined, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0},
                {StringIds.effect_Normal, 200, 0, 0, 0, 0, 0, 0, 0, -100, 100},
                {StringIds.effect_Classical, 0, 0, 0, 0, 0, 0, -600, -600, -600, -700},
                {StringIds.effect_Dance, 800, 600, 200, 0, 0, -400, -600, -600, 0, 0},
                {StringIds.effect_Straightness, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0},
                {StringIds.effect_Folk, 0, 300, 0, 0, 100, 400, 500, 600, 0, 0},
                {StringIds.effect_Heavy_Metal, -200, 500, 400, -200, -200, -100, 200, 300, 100, 400},
                {StringIds.effect_Hip_Hop, 600, 500, 800, 200, 0, 0, 0, 0, 0, 0},
                {StringIds.effect_Jazz, 300, 300, 100, 200, -100, -100, 0, 100, 200, 400},
                {StringIds.effect_Pop, -100, 0, 0, 100, 400, 300, 100, 0, -100, 100},
                {StringIds.effect_Rock, 500, 200, -300, -600, -300, 300, 600, 800, 800, 800},
                {StringIds.effect_Acoustic, 400, 400, 200, 200, 0, 100, 200, 300, 100, 300},
                {StringIds.effect_Bass_Boost, 600, 400, 600, 200, 0, 0, 0, 0, 0, 0},
                {StringIds.effect_TrebleBoost, 900, 900, 900, 500, 0, 400, 1100, 1100, 1100, 1100},
                {StringIds.effect_Vocal_Boost, 1000, 1000, 500, -500, -300, 200, 800, 1000, 1100, 1200},
                {StringIds.effect_HeadPhone, 200, 200, 0, 0, 200, 300, 400, 500, 0, 0},
                {StringIds.effect_Deep, 0, 0, 200, 600, 600, 600, 200, 0, 0, 0},
                {StringIds.effect_Electronic, 400, 400, 300, 200, -100, -100, 0, 100, 300, 400},
                {StringIds.effect_Latin, 400, 300, -400, -600, 0, 0, 300, 400, 400, 500},
                {StringIds.effect_Loud, -400, 0, 500, 600, 700, 600, 300, 200, 100, 0},
                {StringIds.effect_Lounge, 200, 0, -200, -400, -200, 200, 500, 700, 800, 900},
                {StringIds.effect_Piano, 0, 300, 0, 0, 100, 400, 500, 300, 0, 100},
                {StringIds.effect_RB, 200, 600, 400, 0, -200, -100, 200, 200, 100, 300},
        };

        return bandLevels;
    }

    /**
     * Same 23 presets in the same order as getBandLevels, but with five levels after the id, so
     * each row has length 6. The values are written out here rather than computed from the
     * ten-band rows: Normal is 300, 0, 0, 0, 300 here but starts at 200 in the ten-band table.
     */
    public static int[][] getBandLevelsShort() {
        // Unlike the ten-band tables, where every level is a multiple of 100, these levels are not
        // all multiples of 50, such as Vocal_Boost's 280, Deep's -480 and Electronic's 30.
        int bandLevels[][] = {
                {StringIds.zenlelor_effect_user_defined, 0, 0, 0, 0, 0},
                {StringIds.effect_Normal, 300, 0, 0, 0, 300},
                {StringIds.effect_Classical, 500, 300, -200, 400, 400},
                {StringIds.effect_Dance, 600, 0, 200, 400, 100},
                {StringIds.effect_Straightness, 0, 0, 0, 0, 0},
                {StringIds.effect_Folk, 300, 0, 0, 200, -100},
                {StringIds.effect_Heavy_Metal, 400, 100, 900, 300, 0},
                {StringIds.effect_Hip_Hop, 500, 300, 0, 100, 300},
                {StringIds.effect_Jazz, 400, 200, -200, 200, 500},
                {StringIds.effect_Pop, -100, 200, 500, 100, -200},
                {StringIds.effect_Rock, 500, 300, -100, 300, 500},
                {StringIds.effect_Acoustic, 500, 300, 200, 400, 400},
                {StringIds.effect_Bass_Boost, 600, 400, 100, 0, 0},
                {StringIds.effect_TrebleBoost, 0, 0, 100, 400, 600},
                {StringIds.effect_Vocal_Boost, -300, -200, 300, 280, -100},
                {StringIds.effect_HeadPhone, 600, 500, 0, 300, 50},
                {StringIds.effect_Deep, 500, 50, 350, 0, -480},
                {StringIds.effect_Electronic, 500, 30, 0, 30, 500},
                {StringIds.effect_Latin, 350, 0, -100, -50, 300},
                {StringIds.effect_Loud, 550, 0, -120, -400, 300},
                {StringIds.effect_Lounge, -300, 0, 300, -100, 100},
                {StringIds.effect_Piano, 300, 200, 250, 420, 410},
                {StringIds.effect_RB, 520, 300, -300, 250, 400},
        };
        return bandLevels;
    }

    /**
     * Six reverb names, matching by spelling and order the ids that open the rows of
     * getPresetLevelsSet1 and getPresetLevelsShort1.
     */
    public static String[] getReverbPresetNames() {
        return new String[]{
                "equalizer_reverb_small_room",
                "equalizer_reverb_middle_room",
                "equalizer_reverb_large_room",
                "equalizer_reverb_middle_hall",
                "equalizer_reverb_large_hall",
                "equalizer_reverb_plate",
        };
    }

    /**
     * Eleven extra names in the same order as the rows of getPresetLevelsSet2, from Gather to
     * Country.
     */
    public static String[] getExtraEffectNames() {
        return new String[]{
                "effect_Gather",
                "effect_Rap",
                "effect_Enhance",
                "effect_ACG",
                "effect_Slow",
                "effect_Flow_Bass",
                "effect_Electronic_Bass",
                "effect_DJ",
                "effect_Live",
                "effect_Vocals",
                "effect_Country",
        };
    }

    /**
     * A one-element array matching the single row of getPresetLevelsSet3 and of
     * getPresetLevelsShort3.
     */
    public static String[] getBluesEffectNames() {
        return new String[]{
                "effect_Blues",
        };
    }

    /**
     * Reverb-room rows with ten levels after the id. Together with the five-band reverb table,
     * they use the widest range of any table here, -1500 to 1500, with many bands set to one end.
     */
    public static int[][] getPresetLevelsSet1() {
        int bandLevels[][] = {
                {StringIds.equalizer_reverb_small_room, -1500, -1500, -1500, 1500, 1500, 1500, 1500, -1500, 200, 1500},
                {StringIds.equalizer_reverb_middle_room, 0, 0, 0, 1500, 1500, 1500, 1500, 300, 1500, 300},
                {StringIds.equalizer_reverb_large_room, -300, -300, -300, -300, 1000, 1000, -300, 1200, 1200, 1200},
                {StringIds.equalizer_reverb_middle_hall, 500, 500, 500, 500, 1500, 1500, 1500, 1500, 300, -1500},
                {StringIds.equalizer_reverb_large_hall, -1500, -1500, -1500, -1500, 1500, 1500, 1500, 0, -1500, -1500},
                {StringIds.equalizer_reverb_plate, -1500, -1500, -1500, -1500, -1500, 1500, 1500, 1500, 1500, 1500},
        };

        return bandLevels;
    }

    /**
     * Ten-band rows for the eleven extra effects, in getExtraEffectNames order. Flow_Bass starts
     * at 200, holds 0 in band two and is negative in every band after that.
     */
    public static int[][] getPresetLevelsSet2() {
        int bandLevels[][] = {
                {StringIds.effect_Gather, 600, 600, 0, 0, 0, 0, 0, 0, 600, 600},
                {StringIds.effect_Rap, 500, 500, 400, 0, 200, 100, 300, 0, 300, 400},
                {StringIds.effect_Enhance, 700, 800, 900, 500, 0, 400, 1000, 900, 800, 800},
                {StringIds.effect_ACG, 400, 600, 300, 0, 0, 200, 500, 100, 100, 400},
                {StringIds.effect_Slow, 500, 400, 200, 0, -200, 0, 300, 600, 700, 800},
                {StringIds.effect_Flow_Bass, 200, 0, -400, -800, -800, -600, -600, -800, -400, -600},
                {StringIds.effect_Electronic_Bass, 1000, 500, -300, -500, -700, -800, -800, -700, -500, -300},
                {StringIds.effect_DJ, 0, 0, 500, 800, 0, 500, 200, 400, 100, 400},
                {StringIds.effect_Live, 500, 500, 600, 0, -100, 0, 300, 400, 600, 500},
                {StringIds.effect_Vocals, -200, -300, -300, 0, 100, 400, 300, 200, -100, -200},
                {StringIds.effect_Country, 500, 600, 200, -500, 100, 100, -500, 300, 800, 500},
        };

        return bandLevels;
    }

    /**
     * A single Blues row that rises from 0 to a peak of 600 in bands five and six and falls back
     * to 0 in band ten.
     */
    public static int[][] getPresetLevelsSet3() {
        int bandLevels[][] = {
                {StringIds.effect_Blues, 0, 200, 300, 400, 600, 600, 400, 200, 100, 0},
        };

        return bandLevels;
    }

    /**
     * Five-band reverb rows in getReverbPresetNames order, with the same -1500 to 1500 range as
     * the ten-band reverb table.
     */
    public static int[][] getPresetLevelsShort1() {
        int bandLevels[][] = {
                {StringIds.equalizer_reverb_small_room, -1500, 1500, 0, -1500, -1500},
                {StringIds.equalizer_reverb_middle_room, -900, 100, 900, -600, -600},
                {StringIds.equalizer_reverb_large_room, 1500, 1500, 1500, 0, 1500},
                {StringIds.equalizer_reverb_middle_hall, -400, 0, 1500, 200, -1500},
                {StringIds.equalizer_reverb_large_hall, -300, 0, 1500, 1500, 1500},
                {StringIds.equalizer_reverb_plate, 0, -1500, -1200, 700, -100},
        };

        return bandLevels;
    }

    /**
     * Ten rows from Rap to Country. Gather, the first getExtraEffectNames entry, has no row here,
     * so row i carries the id of name i + 1, and only the id in column 0 ties a row to its name.
     */
    public static int[][] getPresetLevelsShort2() {
        int bandLevels[][] = {
                {StringIds.effect_Rap, 500, 200, 200, 100, 400},
                {StringIds.effect_Enhance, 900, 500, 400, 900, 900},
                {StringIds.effect_ACG, 600, 0, 200, 100, 400},
                {StringIds.effect_Slow, 400, 0, 0, 500, 800},
                {StringIds.effect_Flow_Bass, 200, -800, -600, -800, -600},
                {StringIds.effect_Electronic_Bass, 700, -600, -800, -700, -400},
                {StringIds.effect_DJ, 0, 800, 500, 400, 400},
                {StringIds.effect_Live, 500, 0, 0, 400, 500},
                {StringIds.effect_Vocals, -300, 0, 400, 200, -200},
                {StringIds.effect_Country, 600, -500, 100, 200, 500},
        };

        return bandLevels;
    }

    /**
     * The five-band Blues row is 200, 400, 600, 300, 0: it peaks in the middle band and reaches 0
     * only in the last one.
     */
    public static int[][] getPresetLevelsShort3() {
        int bandLevels[][] = {
                {StringIds.effect_Blues, 200, 400, 600, 300, 0},
        };

        return bandLevels;
    }

}
