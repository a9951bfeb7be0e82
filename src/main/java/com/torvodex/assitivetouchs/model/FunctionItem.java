package com.torvodex.assitivetouchs.model;

import android.graphics.drawable.Drawable;

import java.io.Serializable;

public class FunctionItem implements Serializable {
    private int itemId;
    private String title;
    private Drawable icon;
    /**
     * Mode is 1 unless a constructor that takes a mode sets it.
     */
    private int mode = 1;
    private String tag;

    public FunctionItem(int itemId, String title, Drawable icon) {
        this.itemId = itemId;
        this.title = title;
        this.icon = icon;
    }

    public FunctionItem(int itemId, String title, Drawable icon, int mode) {
        this.itemId = itemId;
        this.title = title;
        this.icon = icon;
        this.mode = mode;
    }

    public FunctionItem(int itemId, String title, Drawable icon, int mode, String tag) {
        this.itemId = itemId;
        this.title = title;
        this.icon = icon;
        this.mode = mode;
        this.tag = tag;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public int getItemId() {
        return itemId;
    }

    public String getTitle() {
        return title;
    }

    public Drawable getIcon() {
        return icon;
    }

    public String getTag() {
        return tag;
    }

    /**
     * Items with the same itemId are equal whatever their title, icon, mode or tag. This keeps
     * lookups and removals in collections keyed by id. Null and other types are never equal.
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof FunctionItem && this.itemId == ((FunctionItem) o).getItemId();
    }

    /**
     * Must stay consistent with equals, so only itemId feeds the hash.
     */
    @Override
    public int hashCode() {
        return itemId;
    }
}
