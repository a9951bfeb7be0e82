package com.torvodex.assitivetouchs.view.floating;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.torvodex.assitivetouchs.service.MenuDialog;

/**
 * The floating button's root view. It tells a tap, a long press and a drag apart itself: a tap
 * goes to the click listener, a long press to the LongPressCallback, and a drag moves the window
 * through the TouchController that attached it.
 */
public class FloatingButton extends FrameLayout {

    public interface LongPressCallback {
        void onLongPress(FloatingButton view);
    }

    // Set by TouchController while the button is attached.
    TouchController controller;
    private LongPressCallback longPressCallback;
    private MenuDialog popup;
    private final int touchSlop;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private float downX, downY;
    private boolean moved, longPressed;

    private final Runnable longPress = new Runnable() {
        @Override
        public void run() {
            longPressed = true;
            if (longPressCallback != null)
                longPressCallback.onLongPress(FloatingButton.this);
        }
    };

    public FloatingButton(Context context) {
        super(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnLongPressListener(LongPressCallback callback) {
        longPressCallback = callback;
    }

    public void setPopup(MenuDialog popup) {
        this.popup = popup;
    }

    public void setScale(float scale) {
        setScaleX(scale);
        setScaleY(scale);
    }

    /**
     * Sizes the inflated button layout to size dp square and sets the button's transparency.
     */
    public void applySizeAndAlpha(int size, float alpha) {
        int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, size,
                getResources().getDisplayMetrics());
        getChildAt(0).setLayoutParams(new FrameLayout.LayoutParams(px, px));
        setAlpha(alpha);
    }

    /**
     * Closes the button's panel if it is open and hides the button.
     */
    public void hide() {
        if (popup != null && popup.isShowing())
            popup.dismiss();
        setVisibility(View.GONE);
    }

    // Every touch is handled here, not by the inflated children.
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getRawX();
                downY = event.getRawY();
                moved = false;
                longPressed = false;
                if (controller != null)
                    controller.onDragStart();
                handler.postDelayed(longPress, ViewConfiguration.getLongPressTimeout());
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getRawX() - downX;
                float dy = event.getRawY() - downY;
                if (!moved && !longPressed && Math.hypot(dx, dy) > touchSlop) {
                    moved = true;
                    handler.removeCallbacks(longPress);
                }
                if (moved && controller != null)
                    controller.onDrag(dx, dy);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                handler.removeCallbacks(longPress);
                if (moved) {
                    if (controller != null)
                        controller.onDragEnd();
                } else if (!longPressed && event.getActionMasked() == MotionEvent.ACTION_UP) {
                    performClick();
                }
                return true;
        }
        return true;
    }
}
