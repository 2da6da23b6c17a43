/*
 * Keeps a fixed table of presets, with each row holding an id, a group number and a drawable id,
 * and turns its rows into StatusCode objects. Rows are stored grouped. buildPresets and
 * presetNames both find a group change by comparing each row's group with the row above, so the
 * start indexes from buildPresets and the labels from presetNames line up one to one. groupStarts
 * is filled only by buildPresets. Four public color-set tables are also declared here; each row
 * begins with a running index.
 */
package theme;

import android.content.Context;

import app.model.StatusCode;
import app.resource.DrawableIds;
import app.res.StringIds;

import java.util.ArrayList;
import java.util.List;

/**
 * Preset table grouped by category, plus fixed color sets.
 */
public abstract class PresetTable {

    /** Row layout: [id, group, resource id]. */
    private static final int[][] presetRows = {
            {1001, 0, DrawableIds.preset1001},
            {1002, 0, DrawableIds.preset1002},
            {1003, 0, DrawableIds.preset1003},
            {1004, 0, DrawableIds.preset1004},
            {1005, 0, DrawableIds.preset1005},
            {1006, 0, DrawableIds.preset1006},
            {1007, 0, DrawableIds.preset1007},
            {1008, 0, DrawableIds.preset1008},
            {1009, 0, DrawableIds.preset1009},
            {1010, 0, DrawableIds.preset1010},
            {1011, 0, DrawableIds.preset1011},
            {1012, 0, DrawableIds.preset1012},
            {1013, 0, DrawableIds.preset1013},
            {1014, 0, DrawableIds.preset1014},
            {1015, 0, DrawableIds.preset1015},
            {1016, 0, DrawableIds.preset1016},
            {1017, 0, DrawableIds.preset1017},
            {1018, 0, DrawableIds.preset1018},
            {1019, 0, DrawableIds.preset1019},
            {1020, 0, DrawableIds.preset1020},
            {1021, 0, DrawableIds.preset1021},
            {2001, 1, DrawableIds.preset2001},
            {2002, 1, DrawableIds.preset2002},
            {2003, 1, DrawableIds.preset2003},
            {2004, 1, DrawableIds.preset2004},
            {2005, 1, DrawableIds.preset2005},
            {2006, 1, DrawableIds.preset2006},
            {2007, 1, DrawableIds.preset2007},
            {2008, 1, DrawableIds.preset2008},
            {2009, 1, DrawableIds.preset2009},
            {2010, 1, DrawableIds.preset2010},
            {2011, 1, DrawableIds.preset2011},
            {2012, 1, DrawableIds.preset2012},
            {2013, 1, DrawableIds.preset2013},
            {2014, 1, DrawableIds.preset2014},
            {2015, 1, DrawableIds.preset2015},
            {2016, 1, DrawableIds.preset2016},
            {2017, 1, DrawableIds.preset2017},
            {2018, 1, DrawableIds.preset2018},
            {2019, 1, DrawableIds.preset2019},
            {2020, 1, DrawableIds.preset2020},
            {2021, 1, DrawableIds.preset2021},
            {3001, 2, DrawableIds.preset3001},
            {3002, 2, DrawableIds.preset3002},
            {3003, 2, DrawableIds.preset3003},
            {3004, 2, DrawableIds.preset3004},
            {3005, 2, DrawableIds.preset3005},
            {3006, 2, DrawableIds.preset3006},
            {3007, 2, DrawableIds.preset3007},
            {3008, 2, DrawableIds.preset3008},
            {3009, 2, DrawableIds.preset3009},
            {3010, 2, DrawableIds.preset3010},
            {3011, 2, DrawableIds.preset3011},
            {3012, 2, DrawableIds.preset3012},
            {3013, 2, DrawableIds.preset3013},
            {3014, 2, DrawableIds.preset3014},
            {3015, 2, DrawableIds.preset3015},
            {3016, 2, DrawableIds.preset3016},
            {3017, 2, DrawableIds.preset3017},
            {3018, 2, DrawableIds.preset3018},
            {3019, 2, DrawableIds.preset3019},
            {3020, 2, DrawableIds.preset3020},
            {3021, 2, DrawableIds.preset3021},
            {4001, 3, DrawableIds.preset4001},
            {4002, 3, DrawableIds.preset4002},
            {4003, 3, DrawableIds.preset4003},
            {4004, 3, DrawableIds.preset4004},
            {4005, 3, DrawableIds.preset4005},
            {4006, 3, DrawableIds.preset4006},
            {4007, 3, DrawableIds.preset4007},
            {4008, 3, DrawableIds.preset4008},
            {4009, 3, DrawableIds.preset4009},
            {4010, 3, DrawableIds.preset4010},
            {4011, 3, DrawableIds.preset4011},
            {4012, 3, DrawableIds.preset4012},
            {4013, 3, DrawableIds.preset4013},
            {4014, 3, DrawableIds.preset4014},
            {4015, 3, DrawableIds.preset4015},
            {4016, 3, DrawableIds.preset4016},
            {4017, 3, DrawableIds.preset4017},
            {4018, 3, DrawableIds.preset4018},
            {4019, 3, DrawableIds.preset4019},
            {4020, 3, DrawableIds.preset4020},
            {4021, 3, DrawableIds.preset4021},
            {4022, 3, DrawableIds.preset4022},
            {4023, 3, DrawableIds.preset4023},
            {4024, 3, DrawableIds.preset4024},
            {5001, 4, DrawableIds.preset5001},
            {5002, 4, DrawableIds.preset5002},
            {5003, 4, DrawableIds.preset5003},
            {5004, 4, DrawableIds.preset5004},
            {5005, 4, DrawableIds.preset5005},
            {5006, 4, DrawableIds.preset5006},
            {5007, 4, DrawableIds.preset5007},
            {5008, 4, DrawableIds.preset5008},
            {5009, 4, DrawableIds.preset5009},
            {5010, 4, DrawableIds.preset5010},
            {5011, 4, DrawableIds.preset5011},
            {5012, 4, DrawableIds.preset5012},
            {5013, 4, DrawableIds.preset5013},
            {5014, 4, DrawableIds.preset5014},
            {5015, 4, DrawableIds.preset5015},
            {6001, 5, DrawableIds.preset6001},
            {6002, 5, DrawableIds.preset6002},
            {6003, 5, DrawableIds.preset6003},
            {6004, 5, DrawableIds.preset6004},
            {6005, 5, DrawableIds.preset6005},
            {6006, 5, DrawableIds.preset6006},
            {6007, 5, DrawableIds.preset6007},
            {6008, 5, DrawableIds.preset6008},
            {6009, 5, DrawableIds.preset6009},
            {6010, 5, DrawableIds.preset6010},
            {6011, 5, DrawableIds.preset6011},
            {6012, 5, DrawableIds.preset6012},
            {6013, 5, DrawableIds.preset6013},
            {6014, 5, DrawableIds.preset6014},
            {6015, 5, DrawableIds.preset6015},
            {6016, 5, DrawableIds.preset6016},
            {6017, 5, DrawableIds.preset6017},
            {6018, 5, DrawableIds.preset6018},
            {6019, 5, DrawableIds.preset6019},
            {6020, 5, DrawableIds.preset6020},
            {6021, 5, DrawableIds.preset6021},
            {6022, 5, DrawableIds.preset6022},
            {6023, 5, DrawableIds.preset6023},
            {6024, 5, DrawableIds.preset6024},
            {6025, 5, DrawableIds.preset6025},
            {6026, 5, DrawableIds.preset6026},
            {6027, 5, DrawableIds.preset6027},
            {6028, 5, DrawableIds.preset6028},
            {6029, 5, DrawableIds.preset6029},
            {6030, 5, DrawableIds.preset6030}
    };

    /**
     * Holds the position in the buildPresets result where each group's first row sits. The groups
     * hold 21, 21, 21, 24, 15 and 30 rows, so the array becomes {0, 21, 42, 63, 87, 102}. It stays
     * null until buildPresets runs.
     */
    private static int[] groupStarts;

    /** Color sets, each row laid out as [index, color...]. */
    public static final int[][] colorSetOne = {
            {0, -14326, -42193},
            {1, -16720129, -3334145},
            {2, -13438260, -10950313, -879580, -55770},
            {3, -918728, -12726509},
            {4, -165633, -8960001},
            {5, -11796651, -358388},
            {6, -12167, -441357},
            {7, -19394, -53185, -5750785, -12934913}
    };

    /**
     * Carries on the running first-column index from colorSetOne with 8 to 15; each row has two or
     * three colors after the index.
     */
    public static final int[][] colorSetTwo = {
            {8, -10486890, -13538561},
            {9, -8229633, -16723201, -704803},
            {10, -115661, -17294},
            {11, -9768449, -897553},
            {12, -12206345, -6684705, -48516},
            {13, -1900800, -750231, -182049},
            {14, -13303959, -2293919},
            {15, -447946, -11897862, -16716672}
    };

    /**
     * Uses indexes 16 to 23, and each row has three or four colors after the index.
     */
    public static final int[][] colorSetThree = {
            {16, -3375873, -10683456, -3868304, -14568199},
            {17, -3461633, -15169793, -16711748},
            {18, -4447, -26831, -26831, -35490},
            {19, -17863, -14024822, -5570752, -13768966},
            {20, -27032, -24652, -47227, -9594113},
            {21, -16522243, -10813462, -786544},
            {22, -19394, -53185, -5750785, -12934913},
            {23, -91649, -2160129, -7196161}
    };

    /**
     * Uses indexes 24 to 31, and each row has three to five colors after the index.
     */
    public static final int[][] colorSetFour = {
            {24, -8061953, -12150273, -10992641},
            {25, -39327, -17584, -11272521},
            {26, -12216577, -686136, -2960},
            {27, -34465, -679037, -4710145},
            {28, -14739, -9831301, -15740417, -10354742},
            {29, -19551, -13371451, -6166917, -370618},
            {30, -24787, -692, -6684885},
            {31, -6620449, -6760968, -268399, -82445, -8601861}
    };

    /** Builds every preset and records the index at which each group starts. */
    public static StatusCode[] buildPresets() {
        // The array is allocated once with six slots, one per group run; later calls reuse it and
        // overwrite the same slots.
        if (groupStarts == null) {
            groupStarts = new int[6];
        }
        // Builds one StatusCode per row in table order, so each value in groupStarts indexes
        // straight into this array.
        StatusCode[] result = new StatusCode[presetRows.length];
        // Counts the boundaries found so far; after the loop it equals the number of contiguous
        // group runs.
        int groupIndex = 0;
        for (int i = 0; i < presetRows.length; i++) {
            int[] row = presetRows[i];
            // The first row always opens a group. After that, a group starts only where the group
            // column differs from the row above; for example, row 21 (id 2001, group 1) follows a
            // group-0 row and stores 21.
            if (i == 0) {
                groupStarts[groupIndex++] = i;
            } else if (row[1] != presetRows[i - 1][1]) {
                groupStarts[groupIndex++] = i;
            }
            // Arguments follow the row layout: id, group, then drawable id.
            result[i] = new StatusCode(row[0], row[1], row[2]);
        }
        return result;
    }

    public static boolean isSupported() {
        // Returns true for every call, with no condition checked.
        return true;
    }

    /** Resolve a preset by its id; null when unknown. */
    public static StatusCode findPreset(int id) {
        // Scans all 132 rows in order and returns the first row whose id matches; ids are unique
        // in the table, so there is at most one match.
        for (int i = 0; i < presetRows.length; i++) {
            int[] row = presetRows[i];
            if (row[0] == id) {
                // Each call builds a new StatusCode, so repeated lookups return distinct objects.
                // groupStarts is not touched, so this works before buildPresets has run.
                return new StatusCode(row[0], row[1], row[2]);
            }
        }
        // Returns null for any id not in the table, such as 1022 or 0.
        return null;
    }

    /** Group header labels emitted in row order. */
    public static List presetNames(Context context) {
        // Uses the same boundary test as buildPresets, so the i-th label belongs to the group that
        // starts at groupStarts[i]. The current table gives six labels, for groups 0 to 5.
        List result = new ArrayList();
        for (int i = 0; i < presetRows.length; i++) {
            int[] row = presetRows[i];
            if (i == 0) {
                // When i is 0, presetRows[0][1] is the same value as row[1].
                result.add(groupName(context, presetRows[0][1]));
            } else if (row[1] != presetRows[i - 1][1]) {
                result.add(groupName(context, row[1]));
            }
        }
        return result;
    }

    public static int[] getGroupStarts() {
        // Returns the internal array itself, not a copy, so callers see later rebuilds; it returns
        // null before the first buildPresets call.
        return groupStarts;
    }

    private static String groupName(Context context, int groupId) {
        // Each known group number maps to its own string resource, read from the context's
        // resources.
        switch (groupId) {
            case 0:
                return context.getResources().getString(StringIds.presetGroupLabel0);
            case 1:
                return context.getResources().getString(StringIds.presetGroupLabel1);
            case 2:
                return context.getResources().getString(StringIds.presetGroupLabel2);
            case 3:
                return context.getResources().getString(StringIds.presetGroupLabel3);
            case 4:
                return context.getResources().getString(StringIds.presetGroupLabel4);
            case 5:
                return context.getResources().getString(StringIds.presetGroupLabel5);
            // Group numbers outside 0 to 5 get the group-0 label instead of an error.
            default:
                return context.getResources().getString(StringIds.presetGroupLabel0);
        }
    }
}
