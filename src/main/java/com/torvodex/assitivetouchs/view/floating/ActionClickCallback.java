package com.torvodex.assitivetouchs.view.floating;

/**
 * Implemented by the service that owns the floating button and handed to its TouchController.
 * The controller calls nothing on it yet.
 */
public interface ActionClickCallback {
}
