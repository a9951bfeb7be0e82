package com.torvodex.assitivetouchs.model;

/**
 * Receives the chosen action id.
 */
public interface SelectionListener {
    void onSelected(int action);
}
