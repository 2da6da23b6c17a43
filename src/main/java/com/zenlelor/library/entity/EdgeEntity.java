/*
 * Holds one edge light's settings (index, brightness, colour name, thickness) as a mutable bean
 * that can be passed between Android components through a Parcel. writeToParcel and the Parcel
 * constructor must handle the four fields in the same order, and equality and hashing use only the
 * edge index.
 */
package com.zenlelor.library.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 边缘灯实体类
 */
public class EdgeEntity implements Parcelable {

    private int edgeIndex;

    private int brightness;

    private String colorName;

    private int thickness;

    public EdgeEntity() {
    }

    public int getBrightness() {
        return brightness;
    }

    public int getEdgeIndex() {
        return edgeIndex;
    }

    public String getColorName() {
        return colorName;
    }

    public int getThickness() {
        return thickness;
    }

    public void setBrightness(int brightness) {
        this.brightness = brightness;
    }

    public void setEdgeIndex(int edgeIndex) {
        this.edgeIndex = edgeIndex;
    }

    public void setColorName(String colorName) {
        this.colorName = colorName;
    }

    public void setThickness(int thickness) {
        this.thickness = thickness;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null || getClass() != obj.getClass()) return false;

        EdgeEntity edgeEntity = (EdgeEntity) obj;
        // Only edgeIndex decides equality, so two entries for the same edge with different
        // brightness or colour are equal and collapse to one element in a set.
        return edgeIndex == edgeEntity.edgeIndex;
    }

    @Override
    public int hashCode() {
        // Returning the index keeps hashCode consistent with equals, which also compares only
        // edgeIndex.
        return edgeIndex;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This field order (index, brightness, colour name, thickness) is the parcel format; the
        // Parcel constructor reads them back in the same order, and swapping two writes would
        // silently misassign values.
        dest.writeInt(this.edgeIndex);
        dest.writeInt(this.brightness);
        dest.writeString(this.colorName);
        dest.writeInt(this.thickness);
    }

    protected EdgeEntity(Parcel in) {
        this.edgeIndex = in.readInt();
        this.brightness = in.readInt();
        this.colorName = in.readString();
        this.thickness = in.readInt();
    }

    public static final Parcelable.Creator<EdgeEntity> CREATOR = new Parcelable.Creator<EdgeEntity>() {
        @Override
        public EdgeEntity createFromParcel(Parcel source) {
            return new EdgeEntity(source);
        }

        @Override
        public EdgeEntity[] newArray(int size) {
            return new EdgeEntity[size];
        }
    };
}
