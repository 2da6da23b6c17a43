/*
 * Builds a lookup from effect names to drawable ids once, at class load, by pairing each name
 * array from EqualizerPresets with the id array of the same group, position by position. colorFor
 * resolves an Effect through that map and returns the first group-one id for kind 0, non-preset
 * effects or unknown names. The class also offers a helper that marks playback as stopped and
 * releases the player's effect.
 */
package theme;

import com.prisario.equalizer.entity.Effect;

import app.equalizer.EqualizerPresets;
import app.resource.DrawableIds;

import java.util.HashMap;

import app.window.PlaybackController;
import app.window.PlayerManager;

/**
 * Maps effect names onto drawable ids.
 */
public abstract class EffectColors {

    /** Group-1 effect icons (23 entries). */
    public static final int[] groupOneIds = {
            DrawableIds.effectGroupOneIcon0, DrawableIds.effectGroupOneIcon1, DrawableIds.effectGroupOneIcon2, DrawableIds.effectGroupOneIcon3,
            DrawableIds.effectGroupOneIcon4, DrawableIds.effectGroupOneIcon5, DrawableIds.effectGroupOneIcon6, DrawableIds.effectGroupOneIcon7,
            DrawableIds.effectGroupOneIcon8, DrawableIds.effectGroupOneIcon9, DrawableIds.effectGroupOneIcon10, DrawableIds.effectGroupOneIcon11,
            DrawableIds.effectGroupOneIcon12, DrawableIds.effectGroupOneIcon13, DrawableIds.effectGroupOneIcon14, DrawableIds.effectGroupOneIcon15,
            DrawableIds.effectGroupOneIcon16, DrawableIds.effectGroupOneIcon17, DrawableIds.effectGroupOneIcon18, DrawableIds.effectGroupOneIcon19,
            DrawableIds.effectGroupOneIcon20, DrawableIds.effectGroupOneIcon21, DrawableIds.effectGroupOneIcon22
    };

    /** Group-2 effect icons (6 entries). */
    public static final int[] groupTwoIds = {
            DrawableIds.effectGroupTwoIcon0, DrawableIds.effectGroupTwoIcon1, DrawableIds.effectGroupTwoIcon2, DrawableIds.effectGroupTwoIcon3,
            DrawableIds.effectGroupTwoIcon4, DrawableIds.effectGroupTwoIcon5
    };

    /** Group-3 effect icons (11 entries). */
    public static final int[] groupThreeIds = {
            DrawableIds.effectGroupThreeIcon0, DrawableIds.effectGroupThreeIcon1, DrawableIds.effectGroupThreeIcon2, DrawableIds.effectGroupThreeIcon3,
            DrawableIds.effectGroupThreeIcon4, DrawableIds.effectGroupThreeIcon5, DrawableIds.effectGroupThreeIcon6, DrawableIds.effectGroupThreeIcon7,
            DrawableIds.effectGroupThreeIcon8, DrawableIds.effectGroupThreeIcon9, DrawableIds.effectGroupThreeIcon10
    };

    /** Group-4 effect icons (single entry). */
    public static final int[] groupFourIds = {DrawableIds.effectGroupFourIcon0};

    /** Name → drawable id. Built once at class-load time. */
    public static final HashMap effectNameColors = new HashMap(50);

    static {
        // Each loop runs over the id array's length, so each name array needs at least that many
        // entries, or class loading fails with an index error. Extra names are ignored.
        String[] groupOneNames = EqualizerPresets.getEffectNames();
        for (int i = 0; i < groupOneIds.length; i++) {
            // put overwrites, so a name that repeats within or across groups keeps the id of its
            // later position; groups load in order one to four. Ids are stored as autoboxed
            // Integer values.
            effectNameColors.put(groupOneNames[i], groupOneIds[i]);
        }
        String[] groupTwoNames = EqualizerPresets.getReverbPresetNames();
        for (int i = 0; i < groupTwoIds.length; i++) {
            effectNameColors.put(groupTwoNames[i], groupTwoIds[i]);
        }
        String[] groupThreeNames = EqualizerPresets.getExtraEffectNames();
        for (int i = 0; i < groupThreeIds.length; i++) {
            effectNameColors.put(groupThreeNames[i], groupThreeIds[i]);
        }
        String[] groupFourNames = EqualizerPresets.getBluesEffectNames();
        for (int i = 0; i < groupFourIds.length; i++) {
            effectNameColors.put(groupFourNames[i], groupFourIds[i]);
        }
    }

    /** Resolve the drawable for an Effect; falls back to the first group-1 entry. */
    public static int colorFor(Effect effect) {
        // Three cases return the same default: kind 0, a non-preset effect, and a description not
        // found in the map.
        if (effect.getKind() == 0) {
            return groupOneIds[0];
        }
        if (!effect.isPreset()) {
            return groupOneIds[0];
        }
        Object stored = effectNameColors.get(effect.getDescription());
        if (stored == null) {
            return groupOneIds[0];
        }
        // put autoboxed the ids, so the stored object is an Integer and is unboxed here.
        return ((Integer) stored).intValue();
    }

    public static String getContactEmail() {
        return "feedback@app.example";
    }

    public static void resetPreferences() {
        // The playing flag is cleared before the player's effect is released.
        PlaybackController.setPlaying(false);
        PlayerManager.getInstance().releaseEffect();
    }
}
