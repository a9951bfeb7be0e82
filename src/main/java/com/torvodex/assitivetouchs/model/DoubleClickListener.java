/*
 * Splits clicks on a FloatingButton into single and double clicks by counting taps and delaying
 * the single-click callback.
 */
package com.torvodex.assitivetouchs.model;

import android.os.Handler;
import android.view.View;

import com.torvodex.assitivetouchs.view.floating.FloatingButton;

public abstract class DoubleClickListener implements View.OnClickListener {
    private int clickCount = 0;

    @Override
    public void onClick(final View view) {
        clickCount++;
        Handler handler = new Handler();
        // Fires a single click only if no second click arrived within the delay.
        Runnable pendingTask = new Runnable() {
            @Override
            public void run() {
                if (clickCount != 0) {
                    clickCount = 0;
                    onSingleClick((FloatingButton) view);
                }
            }
        };
        if (clickCount == 1) {
            // Example: a tap sets the count to 1 and schedules this task for 200 ms later; a
            // second tap before then resets the count to 0 and fires onDoubleClick, so the task
            // finds 0 and does nothing.
            handler.postDelayed(pendingTask, 200);
        } else if (clickCount == 2) {
            clickCount = 0;
            onDoubleClick((FloatingButton) view);
        }

    }

    public abstract void onSingleClick(FloatingButton view);

    public abstract void onDoubleClick(FloatingButton view);
}
