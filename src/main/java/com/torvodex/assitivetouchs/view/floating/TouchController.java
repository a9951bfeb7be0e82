/*
 * Holds one FloatingButton in an overlay window at a time. attach builds the window from a
 * TouchState, adds the view and links the button back, so the button's touch handling calls
 * onDragStart, onDrag and onDragEnd here. During a drag the window follows the finger from its
 * start point. When the drag ends, the window snaps horizontally to an edge and its position is
 * written back into that same TouchState. detach removes the window and breaks the link.
 */
package com.torvodex.assitivetouchs.view.floating;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

/**
 * Puts the floating button in its own overlay window, moves that window while the button is
 * dragged and settles it on the nearer side edge when the drag ends.
 */
public class TouchController {

    /**
     * The button's scale and its window position, kept between attaches.
     */
    public static class TouchState {
        public float scale;
        public int x;
        public int y;
    }

    private final WindowManager windowManager;
    private FloatingButton button;
    private TouchState state;
    private WindowManager.LayoutParams params;
    private int startX, startY;

    public TouchController(Context context, ActionClickCallback callback) {
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    }

    /**
     * Throws IllegalStateException when a button is already attached.
     */
    public void attach(FloatingButton button, TouchState state) {
        if (this.button != null)
            throw new IllegalStateException("Floating button already attached");
        // From Android 8 on, overlays must use TYPE_APPLICATION_OVERLAY. FLAG_NOT_FOCUSABLE leaves
        // key input to the window below.
        params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                        ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                        : WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT);
        // With top-start gravity, x and y are offsets from the screen's top-left corner.
        params.gravity = Gravity.TOP | Gravity.START;
        params.x = state.x;
        params.y = state.y;
        button.setScale(state.scale);
        button.setVisibility(View.VISIBLE);
        windowManager.addView(button, params);
        button.controller = this;
        this.button = button;
        this.state = state;
    }

    public void detach() {
        if (button == null)
            return;
        windowManager.removeView(button);
        button.controller = null;
        button = null;
    }

    public void onMenuShown() {
        if (button != null)
            button.setVisibility(View.INVISIBLE);
    }

    public void onMenuDismissed() {
        if (button != null)
            button.setVisibility(View.VISIBLE);
    }

    void onDragStart() {
        startX = params.x;
        startY = params.y;
    }

    void onDrag(float dx, float dy) {
        // dx and dy are totals measured from the down point, so they are added to the saved start,
        // not to the current position.
        params.x = startX + (int) dx;
        params.y = startY + (int) dy;
        windowManager.updateViewLayout(button, params);
    }

    void onDragEnd() {
        int screenWidth = button.getResources().getDisplayMetrics().widthPixels;
        // For example, on a 1080 px wide screen with a 150 px button, x 400 has its centre at 475,
        // which is below 540, so it snaps to 0. x 500 has its centre at 575, so it snaps to 930.
        params.x = params.x + button.getWidth() / 2 < screenWidth / 2 ? 0 : screenWidth - button.getWidth();
        windowManager.updateViewLayout(button, params);
        // y is kept as dragged. The TouchState is the caller's object, so the new position is
        // still there at the next attach.
        state.x = params.x;
        state.y = params.y;
    }
}
