/*
 * Carries an app's label and package name between components as a Parcelable; the icon lives only
 * in the in-memory object.
 */
package com.torvodex.assitivetouchs.model;

import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;

public class ParcelableItem implements Parcelable {
    public static final Creator<ParcelableItem> CREATOR = new ParcelItemCreator();
    public String label;
    public String packageName;
    public Drawable icon;

    public String getLabel() {
        return label;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public Drawable getIcon() {
        return icon;
    }

    @Override
    public int describeContents() {
        // 0 means the parcel holds no file descriptors or other special objects.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only label and packageName are written, in this order, so an item read back has a null
        // icon; readItem must read the two strings in the same order.
        dest.writeString(label);
        dest.writeString(packageName);
    }

    /**
     * A raw Creator whose createFromParcel delegates to readItem, which builds the item field by
     * field.
     */
    static class ParcelItemCreator implements Creator {

        @Override
        public ParcelableItem createFromParcel(Parcel source) {
            return readItem(source);
        }

        public ParcelableItem[] newItemArray(int size) {
            return null;
        }

        @Override
        public Object[] newArray(int size) {
            return newItemArray(size);
        }

        public ParcelableItem readItem(Parcel source) {
            ParcelableItem item = new ParcelableItem();
            item.label = source.readString();
            item.packageName = source.readString();
            return item;
        }
    }
}
