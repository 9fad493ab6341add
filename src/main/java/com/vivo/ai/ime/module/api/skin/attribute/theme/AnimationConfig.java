/*
 * Holds one animation's file path and size, and carries them between components as a Parcelable.
 * writeToParcel writes path, width and height in that order, and the Parcel constructor, reached
 * through CREATOR, reads them back in the same order.
 */
package com.vivo.ai.ime.module.api.skin.attribute.theme;

import android.os.Parcel;
import android.os.Parcelable;

/** One animation of a skin's animation config: its file's path and its size. */
public class AnimationConfig implements Parcelable {
    private String path;
    private int width;
    private int height;

    public AnimationConfig() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them; changing one side without
     * the other shifts every value read.
     */
    protected AnimationConfig(Parcel in) {
        path = in.readString();
        width = in.readInt();
        height = in.readInt();
    }

    public String getPath() { return path; }
    public void setPath(String path) { this.path = path; }
    public int getWidth() { return width; }
    public void setWidth(int width) { this.width = width; }
    public int getHeight() { return height; }
    public void setHeight(int height) { this.height = height; }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(path);
        dest.writeInt(width);
        dest.writeInt(height);
    }

    /**
     * Parcelable needs this public static field named CREATOR to rebuild instances.
     */
    public static final Creator<AnimationConfig> CREATOR = new Creator<AnimationConfig>() {
        @Override
        public AnimationConfig createFromParcel(Parcel in) {
            return new AnimationConfig(in);
        }

        @Override
        public AnimationConfig[] newArray(int size) {
            return new AnimationConfig[size];
        }
    };
}
