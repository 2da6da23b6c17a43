/*
 * Holds one equalizer effect as a mutable record: a kind, a name that is either user text or a
 * preset key, a sort value, a band array, a type, a description and a preset flag. getDisplayName
 * turns preset keys into localized strings and otherwise falls back to the raw name. hasSameBands
 * compares band curves in coarse steps through levelOf, so small differences count as equal.
 * Effects pass between components as Parcelables. Equality looks only at kind and type, so two
 * effects with different bands or names can still be equal.
 */
package com.prisario.equalizer.entity;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import app.res.StringIds;

import theme.EffectColors;

public class Effect implements Parcelable {
    private int kind;
    private String name;
    private int sort;
    /**
     * The array is final, so copies write into it one element at a time instead of replacing it.
     * The default constructor sizes it to 10, while the Parcel constructor takes whatever length
     * was written.
     */
    private final int[] bands;
    private int type;
    private String description;
    private boolean preset;

    public Effect() {
        bands = new int[10];
    }

    /**
     * Builds a new effect and fills it through copyFrom, so the copy gets its own band array
     * holding the same values.
     */
    public Effect copy() {
        Effect effect = new Effect();
        effect.copyFrom(this);
        return effect;
    }

    // Preset effects store a key as their name; it is mapped to a localized label here.
    public String getDisplayName(Context context) {
        int stringRes;
        // Kind 1 is checked before anything else, so such an effect shows the user-defined label
        // even when preset is false or its name is custom text.
        if (this.kind == 1) {
            stringRes = StringIds.zenlelor_effect_user_defined;
        } else if (!this.isPreset()) {
            String myName = this.name;
            return myName == null ? "" : myName;
        } else if ("zenlelor_effect_user_defined".equals(this.name)) {
            stringRes = StringIds.zenlelor_effect_user_defined;
        } else if ("effect_Normal".equals(this.name)) {
            stringRes = StringIds.effect_Normal;
        } else if ("effect_Acoustic".equals(this.name)) {
            stringRes = StringIds.effect_Acoustic;
        } else if ("effect_Bass_Boost".equals(this.name)) {
            stringRes = StringIds.effect_Bass_Boost;
        } else if ("effect_Blues".equals(this.name)) {
            stringRes = StringIds.effect_Blues;
        } else if ("effect_Classical".equals(this.name)) {
            stringRes = StringIds.effect_Classical;
        } else if ("effect_Country".equals(this.name)) {
            stringRes = StringIds.effect_Country;
        } else if ("effect_DJ".equals(this.name)) {
            stringRes = StringIds.effect_DJ;
        } else if ("effect_Dance".equals(this.name)) {
            stringRes = StringIds.effect_Dance;
        } else if ("effect_Deep".equals(this.name)) {
            stringRes = StringIds.effect_Deep;
        } else if ("effect_Electronic".equals(this.name)) {
            stringRes = StringIds.effect_Electronic;
        } else if ("effect_Electronic_Bass".equals(this.name)) {
            stringRes = StringIds.effect_Electronic_Bass;
        } else if ("effect_Enhance".equals(this.name)) {
            stringRes = StringIds.effect_Enhance;
        } else if ("effect_Flow_Bass".equals(this.name)) {
            stringRes = StringIds.effect_Flow_Bass;
        } else if ("effect_Folk".equals(this.name)) {
            stringRes = StringIds.effect_Folk;
        } else if ("effect_Gather".equals(this.name)) {
            stringRes = StringIds.effect_Gather;
        } else if ("effect_Heavy_Metal".equals(this.name)) {
            stringRes = StringIds.effect_Heavy_Metal;
        } else if ("effect_Hip_Hop".equals(this.name)) {
            stringRes = StringIds.effect_Hip_Hop;
        } else if ("effect_HeadPhone".equals(this.name)) {
            stringRes = StringIds.effect_HeadPhone;
        } else if ("effect_Jazz".equals(this.name)) {
            stringRes = StringIds.effect_Jazz;
        } else if ("effect_Latin".equals(this.name)) {
            stringRes = StringIds.effect_Latin;
        } else if ("effect_Live".equals(this.name)) {
            stringRes = StringIds.effect_Live;
        } else if ("effect_Loud".equals(this.name)) {
            stringRes = StringIds.effect_Loud;
        } else if ("effect_Lounge".equals(this.name)) {
            stringRes = StringIds.effect_Lounge;
        } else if ("effect_Piano".equals(this.name)) {
            stringRes = StringIds.effect_Piano;
        } else if ("effect_Pop".equals(this.name)) {
            stringRes = StringIds.effect_Pop;
        } else if ("effect_RB".equals(this.name)) {
            stringRes = StringIds.effect_RB;
        } else if ("effect_Rap".equals(this.name)) {
            stringRes = StringIds.effect_Rap;
        } else if ("effect_Rock".equals(this.name)) {
            stringRes = StringIds.effect_Rock;
        } else if ("effect_Slow".equals(this.name)) {
            stringRes = StringIds.effect_Slow;
        } else if ("effect_Straightness".equals(this.name)) {
            stringRes = StringIds.effect_Straightness;
        } else if ("effect_TrebleBoost".equals(this.name)) {
            stringRes = StringIds.effect_TrebleBoost;
        } else if ("effect_Vocal_Boost".equals(this.name)) {
            stringRes = StringIds.effect_Vocal_Boost;
        } else if ("effect_Vocals".equals(this.name)) {
            stringRes = StringIds.effect_Vocals;
        } else if ("effect_ACG".equals(this.name)) {
            stringRes = StringIds.effect_ACG;
        } else if ("equalizer_reverb_large_hall".equals(this.name)) {
            stringRes = StringIds.equalizer_reverb_large_hall;
        } else if ("equalizer_reverb_large_room".equals(this.name)) {
            stringRes = StringIds.equalizer_reverb_large_room;
        } else if ("equalizer_reverb_middle_hall".equals(this.name)) {
            stringRes = StringIds.equalizer_reverb_middle_hall;
        } else if ("equalizer_reverb_middle_room".equals(this.name)) {
            stringRes = StringIds.equalizer_reverb_middle_room;
        } else if ("equalizer_reverb_plate".equals(this.name)) {
            stringRes = StringIds.equalizer_reverb_plate;
        } else if ("equalizer_reverb_small_room".equals(this.name)) {
            stringRes = StringIds.equalizer_reverb_small_room;
        } else {
            String myName = this.name;
            return myName == null ? "" : myName;
        }
        return context.getString(stringRes);
    }

    /**
     * Hands the whole effect to EffectColors and returns its result; nothing in this class stores
     * that value.
     */
    public int getCategory() {
        return EffectColors.colorFor(this);
    }

    public int getKind() {
        return this.kind;
    }

    public String getName() {
        return this.name;
    }

    public int getSort() {
        return this.sort;
    }

    /**
     * An index of 10 or more reads as 0 instead of throwing, but a negative index still throws.
     */
    public int getBand(int index) {
        return index < 10 ? bands[index] : 0;
    }

    /**
     * Returns the internal array itself, so any write by the caller changes this effect.
     */
    public int[] getBands() {
        return this.bands;
    }

    public int getType() {
        return this.type;
    }

    public String getDescription() {
        return this.description;
    }

    public boolean isUserDefined() {
        return this.kind == 1;
    }

    public boolean isPreset() {
        return this.preset;
    }

    /**
     * An index past the end of the array is ignored without any error.
     */
    public void setBand(int index, int value) {
        if (index < bands.length) {
            bands[index] = value;
        }
    }

    /**
     * Copies as many values as the source holds. Source values beyond this array's length are
     * dropped, and when the source is shorter the remaining bands keep their old values.
     */
    public void setBands(int[] bands) {
        for (int i = 0; i < bands.length; i++) {
            setBand(i, bands[i]);
        }
    }

    /**
     * Copies every field; band values go into this object's own array, and the source array is not
     * shared.
     */
    public void copyFrom(Effect effect) {
        setKind(effect.getKind());
        setName(effect.getName());
        setSort(effect.getSort());
        setBands(effect.getBands());
        setPreset(effect.isPreset());
        setType(effect.getType());
        setDescription(effect.getDescription());
    }

    /**
     * Works like copyFrom but skips the bands, so the current curve stays while kind, name, sort,
     * preset, type and description come from the other effect.
     */
    public void copySettingsFrom(Effect effect) {
        setKind(effect.getKind());
        setName(effect.getName());
        setSort(effect.getSort());
        setPreset(effect.isPreset());
        setType(effect.getType());
        setDescription(effect.getDescription());
    }

    // Quantizes a band value into steps of 100, with a dead zone around zero.
    private float levelOf(int value) {
        int level;
        if (value <= -50) {
            // Negative side: for -50, (-50 + 1450) / 100 = 14 and 15 - 14 = 1, so the level is -1.
            // For -51 the ceiling of 1.01 is 2, giving -2. The value -150 still gives -2, and -151
            // gives -3.
            level = -(int) Math.ceil(15.0F - (value + 1450) / 100.0F);
        } else {
            if (value < 50) {
                return 0.0F;
            }
            // Positive side: 50 gives ceil(0) = 0, 51 through 150 give 1, and 151 gives 2.
            // Together with the early return above, every value from -49 to 50 lands on step 0;
            // the integer step is returned as a float.
            level = (int) Math.ceil((value - 50) / 100.0F);
        }
        return level;
    }

    /**
     * Returns true only when both arrays have the same length and every band falls in the same
     * levelOf step; a null argument gives false. For example, 120 and 140 both map to step 1 and
     * match, while 150 and 151 map to steps 1 and 2 and do not.
     */
    public boolean hasSameBands(Effect effect) {
        if (effect == null) {
            return false;
        } else if (effect.getBands().length != this.getBands().length) {
            return false;
        } else {
            int equalCount = 0;
            int count = effect.getBands().length;
            for (int i = 0; i < count; ++i) {
                // getBand returns 0 at index 10 and above on both sides, so only the first ten
                // positions can make the result false.
                int band = effect.getBand(i);
                if (effect.levelOf(band) == this.levelOf(this.getBand(i))) {
                    ++equalCount;
                }
            }
            return equalCount == count;
        }
    }

    public void setKind(int kind) {
        this.kind = kind;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setPreset(boolean preset) {
        this.preset = preset;
    }

    protected Effect(Parcel in) {
        // Fields are read in exactly the order writeToParcel writes them; changing one side
        // without the other misreads every later field.
        kind = in.readInt();
        name = in.readString();
        sort = in.readInt();
        bands = in.createIntArray();
        type = in.readInt();
        // The preset flag travels as one byte: 1 for true, 0 for false.
        preset = in.readByte() != 0;
        description = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(kind);
        dest.writeString(name);
        dest.writeInt(sort);
        dest.writeIntArray(bands);
        dest.writeInt(type);
        // Preset is written before description here, matching the read order in the Parcel
        // constructor rather than the order in which the fields are declared.
        dest.writeByte(preset ? (byte) 1 : 0);
        dest.writeString(this.description);
    }

    public static final Parcelable.Creator<Effect> CREATOR = new Parcelable.Creator<Effect>() {
        @Override
        public Effect createFromParcel(Parcel in) {
            return new Effect(in);
        }

        @Override
        public Effect[] newArray(int size) {
            return new Effect[size];
        }
    };

    public boolean equals(Object obj) {
        // Only kind and type decide equality; name, sort, bands, preset and description are
        // ignored.
        if (this == obj) {
            return true;
        } else if (obj != null && this.getClass() == obj.getClass()) {
            Effect other = (Effect) obj;
            if (this.kind != other.kind) {
                return false;
            }
            return this.type == other.type;
        } else {
            return false;
        }
    }

    public int hashCode() {
        // Uses the same two fields as equals, so equal effects always get equal hash codes; for
        // example, kind 1 and type 3 give 1 * 31 + 3 = 34.
        int result = this.kind;
        return result * 31 + this.type;
    }

    public String toString() {
        // The "id" label in the output shows the kind field; bands and description are left out.
        return "Effect{id=" + this.kind + ", name='" + this.name + "', sort=" + this.sort + ", type=" + this.type + ", preset=" + this.preset + '}';
    }
}
