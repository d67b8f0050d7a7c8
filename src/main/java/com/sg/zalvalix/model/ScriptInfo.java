/*
 * Parcelable holder for a name, path, label and an icon drawable; only the three strings cross a
 * parcel.
 */
package com.sg.zalvalix.model;

import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;

public class ScriptInfo implements Parcelable {
    /**
     * Held only in memory, so an instance built from a parcel has a null icon.
     */
    private Drawable icon;

    public Drawable getIcon() {
        return icon;
    }
    public void setIcon(Drawable icon) {
        this.icon = icon;
    }
    /**
     * All three strings start null; Parcel's writeString and readString carry null through
     * unchanged.
     */
    private String name = null;
    private String path = null;
    private String label = null;

    /**
     * Rebuilds an instance by reading the strings back in the order writeToParcel wrote them;
     * changing either order swaps the fields.
     */
    public static final Creator<ScriptInfo> CREATOR = new Creator<ScriptInfo>() {
        @Override
        public ScriptInfo createFromParcel(Parcel in) {
            // the icon is not parcelled, only the strings written by writeToParcel
            ScriptInfo info = new ScriptInfo();
            info.setName(in.readString());
            info.setPath(in.readString());
            info.setLabel(in.readString());
            return info;
        }

        @Override
        public ScriptInfo[] newArray(int size) {
            return new ScriptInfo[size];
        }
    };
    public ScriptInfo() {
    }
    public void setName(String name) {this.name  = name; }
    public String getName() { return this.name; }

    public void setPath(String path) {this.path  = path; }
    public String getPath() { return this.path; }

    public void setLabel(String label) {this.label  = label; }
    public String getLabel() { return this.label; }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(path);
        dest.writeString(label);
    }
}
