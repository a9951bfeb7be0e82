/*
 * Robolectric tests open the panel editor, display and gesture screens from MainActivity's rows.
 * Each test changes a value through a chooser dialog or a seek bar, checks what was stored, then
 * has the running button or panel show the change. open() drains earlier service starts, so
 * restart() delivers only the start the change asked for. restart() builds the service controller
 * in the field on first use and reuses it, so later restarts reach the same service.
 */
package com.torvodex.assitivetouchs;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.torvodex.assitivetouchs.activity.AllAppActivity;
import com.torvodex.assitivetouchs.activity.DisplaySettingActivity;
import com.torvodex.assitivetouchs.activity.GestureSettingActivity;
import com.torvodex.assitivetouchs.activity.MainActivity;
import com.torvodex.assitivetouchs.activity.PanelSettingActivity;
import com.torvodex.assitivetouchs.dialog.ActionListDialog;
import com.torvodex.assitivetouchs.dialog.PositionedActionDialog;
import com.torvodex.assitivetouchs.model.FunctionItem;
import com.torvodex.assitivetouchs.registry.ButtonRegistry;
import com.torvodex.assitivetouchs.service.EasyTouchService;
import com.torvodex.assitivetouchs.service.MenuDialog;
import com.torvodex.assitivetouchs.view.floating.FloatingButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivityManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 6, 7 and 8: the panel editor, display and gesture screens, opened from the main screen's rows. */
@RunWith(RobolectricTestRunner.class)
public class SettingsScreensTest {
    private final EasyTouchApplication app = (EasyTouchApplication) AppDriver.app();
    private ServiceController<EasyTouchService> service;

    /** The launcher starts MainActivity with overlay permission and accessibility on; the row opens the screen. */
    private <T extends Activity> T open(int row, Class<T> screen) {
        // Overlay permission and accessibility are granted before MainActivity is built from the
        // launcher intent.
        AppDriver.grantOverlay();
        AppDriver.enableAccessibility();
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup().get();
        main.findViewById(row).performClick();
        T activity = Robolectric.buildActivity(screen, AppDriver.started(screen.getName())).setup().get();
        while (shadowOf(app).getNextStartedService() != null) ;
        return activity;
    }

    /** The service start the screen asked for (there must be one), run as the system would. */
    private void restart() {
        Intent last = null;
        // Only the last queued start is kept: with three queued, only the third is delivered.
        for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) last = i;
        assertNotNull("no service start", last);
        assertEquals(EasyTouchService.class.getName(), last.getComponent().getClassName());
        // Creates the service once, then sends each start with flags 0 and start id 1.
        if (service == null) service = Robolectric.buildService(EasyTouchService.class, last).create();
        service.withIntent(last).startCommand(0, 1);
    }

    private MenuDialog openPanel() {
        AppDriver.tap(AppDriver.button());
        AppDriver.idle(500);
        Dialog panel = ShadowDialog.getLatestDialog();
        assertTrue(panel instanceof MenuDialog && panel.isShowing());
        return (MenuDialog) panel;
    }

    private static View find(View root, String name) {
        return root.findViewById(root.getResources().getIdentifier(name, "id", root.getContext().getPackageName()));
    }

    private static String text(View v) {
        return ((TextView) v).getText().toString();
    }

    /** Picks position in the chooser the tap opened, as the user taps its cell. */
    private static void choose(Class<? extends Dialog> type, int position) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(type.isInstance(dialog) && dialog.isShowing());
        GridView grid = dialog.findViewById(R.id.dialog_list);
        // Clicks the cell with its own view, passing the position as both position and id.
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
    }

    private static ViewGroup slots(ViewPager pager, int page) {
        // Each pager page holds its slot views in its first child.
        return (ViewGroup) ((ViewGroup) pager.getChildAt(page)).getChildAt(0);
    }

    private static String slotTitle(ViewGroup slots, int index) {
        // Child 1 of a slot view is its title text.
        return text(((ViewGroup) slots.getChildAt(index)).getChildAt(1));
    }

    private static void pick(ViewGroup slots, int index, int position) {
        slots.getChildAt(index).performClick();
        choose(ActionListDialog.class, position);
    }

    private static void swipe(View v, float fromX, float toX) {
        // One down, one move and one up at y 100 make a horizontal drag from fromX to toX.
        AppDriver.touch(v, MotionEvent.ACTION_DOWN, fromX, 100);
        AppDriver.touch(v, MotionEvent.ACTION_MOVE, toX, 100);
        AppDriver.touch(v, MotionEvent.ACTION_UP, toX, 100);
    }

    @Test
    public void editorMainPage() {
        PanelSettingActivity editor = open(R.id.size_item, PanelSettingActivity.class);
        ViewPager pager = editor.findViewById(R.id.pager_view);
        // Only the current page is visible; the other pages are GONE.
        assertEquals(View.VISIBLE, pager.getChildAt(0).getVisibility());
        assertEquals(View.GONE, pager.getChildAt(1).getVisibility());
        ViewGroup slots = slots(pager, 0);
        // The main page has 6 slots, with "Notification" first on a fresh install.
        assertEquals(6, slots.getChildCount());
        assertEquals("Notification", slotTitle(slots, 0));

        // Position 22 of basicActions; after reloading, the stored list holds that same registry
        // instance.
        pick(slots, 0, 22);
        FunctionItem chosen = ButtonRegistry.basicActions().get(22);
        assertEquals(chosen.getTitle(), slotTitle(slots, 0));
        app.loadActionLists();
        assertSame(chosen, app.getMainActions().get(0));

        restart();
        // After the restart, the floating panel's first slot shows the new title.
        assertEquals(chosen.getTitle(), text(find(openPanel().findViewById(R.id.first_menu), "menu_tv_1")));
    }

    @Test
    public void editorSettingsPage() {
        PanelSettingActivity editor = open(R.id.size_item, PanelSettingActivity.class);
        ViewPager pager = editor.findViewById(R.id.pager_view);
        float w = pager.getWidth();
        // Dragging from 90% to 10% of the width moves to page 1 and hides page 0.
        swipe(pager, w * 0.9f, w * 0.1f);
        assertEquals(View.GONE, pager.getChildAt(0).getVisibility());
        assertEquals(View.VISIBLE, pager.getChildAt(1).getVisibility());
        ViewGroup slots = slots(pager, 1);
        // The settings page has 7 slots, with "Wi-Fi" first by default.
        assertEquals(7, slots.getChildCount());
        assertEquals("Wi-Fi", slotTitle(slots, 0));

        pick(slots, 0, 21);
        // Position 0 clears the slot: its title becomes "" and the stored entry is null.
        pick(slots, 6, 0);
        FunctionItem chosen = ButtonRegistry.basicActions().get(21);
        assertEquals(chosen.getTitle(), slotTitle(slots, 0));
        assertEquals("", slotTitle(slots, 6));
        app.loadActionLists();
        assertSame(chosen, app.getSettingActions().get(0));
        assertNull(app.getSettingActions().get(6));

        // The floating panel's Setting item turns to the settings panel.
        restart();
        MenuDialog panel = openPanel();
        // Slot 2 on the first page opens the settings page (second_menu).
        find(panel.findViewById(R.id.first_menu), "menu_sub_2_container").performClick();
        View settings = panel.findViewById(R.id.second_menu);
        assertEquals(View.VISIBLE, settings.getVisibility());
        assertEquals(chosen.getTitle(), text(find(settings, "menu_tv_1")));
        // The cleared slot's icon is GONE in the panel.
        assertEquals(View.GONE, find(settings, "menu_sub_7").getVisibility());
        // A long press on the empty slot does nothing.
        find(settings, "menu_sub_7_container").performLongClick();
        assertTrue(panel.isShowing());

        // Dragging the other way returns to page 0.
        swipe(pager, w * 0.1f, w * 0.9f);
        assertEquals(View.VISIBLE, pager.getChildAt(0).getVisibility());
    }

    /** Auto-rotate placed in the settings panel's last slot, which has no label view: the panel still shows it. */
    @Test
    public void autoRotateInUnlabelledSettingsSlot() {
        PanelSettingActivity editor = open(R.id.size_item, PanelSettingActivity.class);
        ViewGroup slots = slots(editor.findViewById(R.id.pager_view), 1);
        // Position 12 is autoRotateAction, placed in the last slot.
        pick(slots, 6, 12);
        assertEquals(ButtonRegistry.autoRotateAction.getTitle(), slotTitle(slots, 6));
        restart();
        MenuDialog panel = openPanel();
        find(panel.findViewById(R.id.first_menu), "menu_sub_2_container").performClick();
        assertEquals(View.VISIBLE, find(panel.findViewById(R.id.second_menu), "menu_sub_7").getVisibility());
    }

    @Test
    public void displaySettings() {
        DisplaySettingActivity screen = open(R.id.display_item, DisplaySettingActivity.class);
        int[] rows = {R.id.small_opt, R.id.large_opt, R.id.medium_opt};
        int[] radios = {R.id.radio_small, R.id.radio_large, R.id.radio_medium};
        // Stored animation presets: Small 1, Medium 2, Large 3; the rows are clicked in the order
        // small, large, medium.
        int[] presets = {1, 3, 2};
        String[] labels = {"Small", "Large", "Medium"};
        for (int i = 0; i < rows.length; i++) {
            screen.findViewById(rows[i]).performClick();
            assertEquals(presets[i], app.loadAnimation());
            assertEquals(labels[i], text(screen.findViewById(R.id.display_label)));
            // Only the clicked row's radio is checked.
            for (int r : radios) assertEquals(r == radios[i], ((RadioButton) screen.findViewById(r)).isChecked());
            restart();
        }

        SeekBar size = screen.findViewById(R.id.size_seek);
        // A press and release at 80% of the bar sets progress above 60, and the stored size equals
        // that progress.
        AppDriver.touch(size, MotionEvent.ACTION_DOWN, size.getWidth() * 0.8f, 5);
        AppDriver.touch(size, MotionEvent.ACTION_UP, size.getWidth() * 0.8f, 5);
        assertTrue(size.getProgress() > 60);
        assertEquals(size.getProgress(), app.loadSize());
        restart();
        FloatingButton button = AppDriver.button();
        // The button's first child is progress + 50 dp wide, truncated to pixels; for example,
        // progress 70 gives 120 dp, which is 120 px at density 1.
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, size.getProgress() + 50,
                app.getResources().getDisplayMetrics());
        assertEquals((int) px, button.getChildAt(0).getLayoutParams().width);

        SeekBar alpha = screen.findViewById(R.id.alpha_seek);
        AppDriver.touch(alpha, MotionEvent.ACTION_DOWN, alpha.getWidth() * 0.9f, 5);
        AppDriver.touch(alpha, MotionEvent.ACTION_UP, alpha.getWidth() * 0.9f, 5);
        assertTrue(alpha.getProgress() > 70);
        assertEquals(alpha.getProgress(), app.loadAlpha());
        restart();
        // Button alpha is (progress + 10) * 0.9 / 100, so progress 80 gives 0.81.
        assertEquals((alpha.getProgress() + 10) * 0.9f / 100, button.getAlpha(), 0.001f);
    }

    @Test
    public void gestureSettingsOnFreshInstall() {
        GestureSettingActivity screen = open(R.id.gesture_item, GestureSettingActivity.class);
        // The arrays pair up by index: row, label view, storage key, default title and picked
        // position; each pick stores the action's item id under its key.
        int[] rows = {R.id.gesture_one_click_container, R.id.gesture_double_click_container, R.id.gesture_long_click_container};
        int[] texts = {R.id.one_click_text_view, R.id.two_finger_text_view, R.id.three_finger_text_view};
        String[] keys = {"one_click", "double_click", "long_press"};
        String[] defaults = {"Open Panel", "Recent", "Hide Button"};
        int[] picks = {8, 11, 0};
        for (int i = 0; i < rows.length; i++) {
            assertEquals(defaults[i], text(screen.findViewById(texts[i])));
            screen.findViewById(rows[i]).performClick();
            choose(PositionedActionDialog.class, picks[i]);
            FunctionItem action = ButtonRegistry.gestureActions().get(picks[i]);
            assertEquals(action.getTitle(), text(screen.findViewById(texts[i])));
            assertEquals(action.getItemId(), app.loadInt(keys[i]));
            restart();
        }

        FloatingButton button = AppDriver.button();
        // The single tap, after 200 ms with no second tap, starts the still-image camera action
        // picked at position 8.
        AppDriver.tap(button);
        AppDriver.idle(200);
        assertNotNull(AppDriver.started("android.media.action.STILL_IMAGE_CAMERA"));
        // Two taps in a row start AllAppActivity, the action at position 11.
        AppDriver.tap(button);
        AppDriver.tap(button);
        assertNotNull(AppDriver.started(AllAppActivity.class.getName()));
        // Holding past the long-press timeout leaves the button visible, unlike the default Hide
        // Button.
        AppDriver.touch(button, MotionEvent.ACTION_DOWN, 5, 5);
        AppDriver.idle(ViewConfiguration.getLongPressTimeout() + 1);
        AppDriver.touch(button, MotionEvent.ACTION_UP, 5, 5);
        assertEquals(View.VISIBLE, button.getVisibility());

        // Double tap set to Clean: kills the background apps, and a second one within the minute kills nothing.
        screen.findViewById(rows[1]).performClick();
        // Position 9 is cleanAction.
        choose(PositionedActionDialog.class, 9);
        assertEquals(ButtonRegistry.cleanAction.getTitle(), text(screen.findViewById(texts[1])));
        restart();
        ShadowActivityManager activities = shadowOf(app.getSystemService(ActivityManager.class));
        AppDriver.tap(button);
        AppDriver.tap(button);
        // Cleaning kills background processes, which the shadow records under the app's own
        // package name.
        assertEquals(app.getPackageName(), activities.getBackgroundPackage());
        // Clearing the shadow's static record makes the second clean observable: it stays null.
        ReflectionHelpers.setStaticField(ShadowActivityManager.class, "backgroundPackage", null);
        AppDriver.tap(button);
        AppDriver.tap(button);
        assertNull(activities.getBackgroundPackage());
    }
}
