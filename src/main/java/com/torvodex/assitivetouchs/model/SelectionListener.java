package com.torvodex.assitivetouchs.model;

/**
 * Receives the chosen grid position.
 */
public interface SelectionListener {
    void onSelected(int position);
}
