/*
 * Describes a media player app by package name and display label, and can cross Android component
 * boundaries as a Parcelable. Equality, hashing and the parcel round trip are all defined here,
 * and the parcel format is the package name followed by the label.
 */
package com.zenlelor.library.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

/**
 * 多媒体播放器实体类
 */
public class MusicPlayerEntity implements Parcelable {

    private String packageName;

    private String label;

    public String getLabel() {
        return label;
    }

    public String getPackageName() {
        return packageName;
    }

    /**
     * Both fields are fixed after construction because there are no setters; null values are
     * accepted, and two null package names compare equal in equals.
     */
    public MusicPlayerEntity(String packageName, String label) {
        this.packageName = packageName;
        this.label = label;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        MusicPlayerEntity that = (MusicPlayerEntity) o;
        // Identity is the package name only; two entries with different labels but one package are
        // equal. hashCode is likewise based on the package name only.
        return Objects.equals(packageName, that.packageName);
    }

    @Override
    public int hashCode() {
        // Objects.hashCode gives 0 for a null package name, which matches equals treating two null
        // names as equal.
        return Objects.hashCode(packageName);
    }

    @Override
    public String toString() {
        return "MusicPlayerEntity{" +
                "packageName='" + packageName + '\'' +
                ", label='" + label + '\'' +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the Parcel constructor, which reads packageName first and
        // then label.
        dest.writeString(this.packageName);
        dest.writeString(this.label);
    }

    protected MusicPlayerEntity(Parcel in) {
        this.packageName = in.readString();
        this.label = in.readString();
    }

    public static final Parcelable.Creator<MusicPlayerEntity> CREATOR = new Parcelable.Creator<MusicPlayerEntity> () {
        @Override
        public MusicPlayerEntity createFromParcel (Parcel source) {
            return new MusicPlayerEntity(source);
        }

        @Override
        public MusicPlayerEntity[] newArray (int size) {
            return new MusicPlayerEntity[size];
        }
    };
}
