/*
 * Carries one gift's fields through getters and setters and flattens them to a Parcel so a gift
 * can travel in an Intent or Bundle. The Parcel constructor reads fields back in exactly the order
 * writeToParcel writes them; adding, removing or reordering a field means changing both together.
 * Identity rests on the package name alone.
 */
package com.prisario.appwall;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One promoted app of the app wall: a row of the gift table (appwall.db / appwallgame.db) plus the
 * state worked out on the device (installed, images on disk). Two gifts are equal when their
 * package names are, so a copy passed through an Intent still finds its row and list entry.
 */
public class GiftEntity implements Parcelable {

    /**
     * Copied through the Parcel and shown by toString, but left out of equals and hashCode.
     */
    private int index;
    private String packageName;
    private String title;
    private String details;
    private String iconPath;
    private String posterPath;
    private String url;
    private String version;
    private String type;
    private String target;
    /**
     * A counter set by callers; nothing in this class increments it.
     */
    private int clicked;
    private boolean submitted;
    /** Showing counters per placement: rate dialog, popup dialog, list, sidebar, interstitial, banner. */
    private int rCount;
    private int dCount;
    private int lCount;
    private int sCount;
    private int iCount;
    private int bCount;
    /**
     * installed, selected, the two loaded flags and carouselEnabled travel in the Parcel's boolean
     * array together with submitted.
     */
    private boolean installed;
    private boolean selected;
    private boolean iconLoaded;
    private boolean posterLoaded;
    private boolean carouselEnabled;

    public GiftEntity() {
    }

    /**
     * Used by CREATOR; a null string written by writeToParcel comes back as null.
     */
    protected GiftEntity(Parcel in) {
        index = in.readInt();
        packageName = in.readString();
        title = in.readString();
        details = in.readString();
        iconPath = in.readString();
        posterPath = in.readString();
        url = in.readString();
        version = in.readString();
        type = in.readString();
        target = in.readString();
        clicked = in.readInt();
        rCount = in.readInt();
        dCount = in.readInt();
        lCount = in.readInt();
        sCount = in.readInt();
        iCount = in.readInt();
        bCount = in.readInt();
        // The array must be sized 6, the length writeToParcel writes; Parcel.readBooleanArray
        // throws when the lengths differ. Index order: submitted, installed, selected, iconLoaded,
        // posterLoaded, carouselEnabled.
        boolean[] flags = new boolean[6];
        in.readBooleanArray(flags);
        submitted = flags[0];
        installed = flags[1];
        selected = flags[2];
        iconLoaded = flags[3];
        posterLoaded = flags[4];
        carouselEnabled = flags[5];
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order must match the Parcel constructor field for field: index, nine strings,
        // seven ints, then one boolean array.
        dest.writeInt(index);
        dest.writeString(packageName);
        dest.writeString(title);
        dest.writeString(details);
        dest.writeString(iconPath);
        dest.writeString(posterPath);
        dest.writeString(url);
        dest.writeString(version);
        dest.writeString(type);
        dest.writeString(target);
        dest.writeInt(clicked);
        dest.writeInt(rCount);
        dest.writeInt(dCount);
        dest.writeInt(lCount);
        dest.writeInt(sCount);
        dest.writeInt(iCount);
        dest.writeInt(bCount);
        // Packed into one array instead of six separate writes; its element order is what the
        // reader's flags indices assume.
        dest.writeBooleanArray(new boolean[]{submitted, installed, selected, iconLoaded, posterLoaded, carouselEnabled});
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags.
        return 0;
    }

    /**
     * Parcelable requires this public static CREATOR so Parcel and Intent extras can rebuild
     * GiftEntity objects; newArray serves typed array reads.
     */
    public static final Creator<GiftEntity> CREATOR = new Creator<GiftEntity>() {
        @Override
        public GiftEntity createFromParcel(Parcel in) {
            return new GiftEntity(in);
        }

        @Override
        public GiftEntity[] newArray(int size) {
            return new GiftEntity[size];
        }
    };

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // instanceof also rejects null, and lets a subclass instance compare equal to a base
        // instance with the same package.
        if (!(o instanceof GiftEntity)) {
            return false;
        }
        String other = ((GiftEntity) o).packageName;
        // Two gifts with null package names are equal; a null and a non-null one are not. Other
        // fields, counters included, play no part.
        return packageName != null ? packageName.equals(other) : other == null;
    }

    @Override
    public int hashCode() {
        // Matches equals: a null package hashes to 0, otherwise the String hash, so equal gifts
        // always share a hash.
        return packageName == null ? 0 : packageName.hashCode();
    }

    @Override
    public String toString() {
        // Shows the package name plus title, index and version; a null field prints as "null".
        return "GiftEntity{" + packageName + ", title=" + title + ", index=" + index + ", version=" + version + '}';
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDetails() {
        return details;
    }

    public void setDetails(String details) {
        this.details = details;
    }

    public String getIconPath() {
        return iconPath;
    }

    public void setIconPath(String iconPath) {
        this.iconPath = iconPath;
    }

    public String getPosterPath() {
        return posterPath;
    }

    public void setPosterPath(String posterPath) {
        this.posterPath = posterPath;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTarget() {
        return target;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    /**
     * Stored and parcelled as given; no bounds are checked here, so a negative value passes
     * through.
     */
    public int getClicked() {
        return clicked;
    }

    public void setClicked(int clicked) {
        this.clicked = clicked;
    }

    public boolean isSubmitted() {
        return submitted;
    }

    public void setSubmitted(boolean submitted) {
        this.submitted = submitted;
    }

    public int getRCount() {
        return rCount;
    }

    public void setRCount(int rCount) {
        this.rCount = rCount;
    }

    public int getDCount() {
        return dCount;
    }

    public void setDCount(int dCount) {
        this.dCount = dCount;
    }

    public int getLCount() {
        return lCount;
    }

    public void setLCount(int lCount) {
        this.lCount = lCount;
    }

    public int getSCount() {
        return sCount;
    }

    public void setSCount(int sCount) {
        this.sCount = sCount;
    }

    public int getICount() {
        return iCount;
    }

    public void setICount(int iCount) {
        this.iCount = iCount;
    }

    public int getBCount() {
        return bCount;
    }

    public void setBCount(int bCount) {
        this.bCount = bCount;
    }

    public boolean isInstalled() {
        return installed;
    }

    public void setInstalled(boolean installed) {
        this.installed = installed;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isIconLoaded() {
        return iconLoaded;
    }

    public void setIconLoaded(boolean iconLoaded) {
        this.iconLoaded = iconLoaded;
    }

    /**
     * Like isIconLoaded, this is a stored flag only; no file is checked when it is read.
     */
    public boolean isPosterLoaded() {
        return posterLoaded;
    }

    public void setPosterLoaded(boolean posterLoaded) {
        this.posterLoaded = posterLoaded;
    }

    /**
     * Travels as the last slot, index 5, of the Parcel's boolean array.
     */
    public boolean isCarouselEnabled() {
        return carouselEnabled;
    }

    public void setCarouselEnabled(boolean carouselEnabled) {
        this.carouselEnabled = carouselEnabled;
    }
}
