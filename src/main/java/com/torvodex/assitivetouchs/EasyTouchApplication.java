/*
 * Keeps app-wide settings for the floating touch panel and builds its three action lists: main
 * panel, settings panel and favorite apps. onCreate sets up the button registry, the fonts, the
 * private "share_pre" file and the package manager, loads the action lists, then starts OneSignal
 * push with the two inner handlers. Display settings are cached in fields but stored through the
 * AppPrefs singleton. The launch count and ads flag go straight to "share_pre". Panel lists are
 * saved as JSON lists of item ids, favorites as JSON lists of strings, and rebuildActionLists
 * turns both back into FunctionItem lists.
 */
package com.torvodex.assitivetouchs;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.torvodex.assitivetouchs.activity.MainActivity;
import com.torvodex.assitivetouchs.registry.ButtonRegistry;
import com.torvodex.assitivetouchs.util.FontLoader;
import com.torvodex.assitivetouchs.utils.AppPrefs;
import com.torvodex.assitivetouchs.model.FunctionItem;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.onesignal.OSNotification;
import com.onesignal.OSNotificationAction;
import com.onesignal.OSNotificationOpenResult;
import com.onesignal.OneSignal;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONObject;

public class EasyTouchApplication extends Application {
    /**
     * Both are set in onCreate, so incrementLaunchCount, loadLaunchCount and markAdsClicked must
     * only run after it.
     */
    SharedPreferences prefs;
    SharedPreferences.Editor editor;
    /**
     * Cached copies of the last value saved or loaded; each load method refreshes its field from
     * storage before returning it.
     */
    private int theme, animation, size, panelColor, alpha, launchCount;
    private PackageManager packageManager;

    /**
     * One item per entry of favorKeys, in the same order, rebuilt by rebuildActionLists.
     */
    private ArrayList<FunctionItem> installedActions = new ArrayList<>(6);
    private ArrayList<String> favorKeys = new ArrayList<>(8);

    /**
     * Parallel to mainActionIds: index i holds the item for id i, or null where the id is 0; the
     * settings pair below works the same way.
     */
    private ArrayList<FunctionItem> mainActions = new ArrayList<>(6);
    private ArrayList<Integer> mainActionIds = new ArrayList<>(6);
    private ArrayList<FunctionItem> settingActions = new ArrayList<>(8);
    private ArrayList<Integer> settingActionIds = new ArrayList<>(6);

    /**
     * Looks the drawable up by name at run time in this app's package, e.g. "ic_touch_05".
     */
    public int getDrawableId(String name) {
        return getResources().getIdentifier(name, "drawable", getPackageName());
    }

    /**
     * Re-reads the stored count first so the increment starts from disk, e.g. stored 3 becomes 4;
     * commit writes synchronously.
     */
    public void incrementLaunchCount() {
        launchCount = loadLaunchCount();
        launchCount++;
        editor.putInt("share_pre_launch3", launchCount);
        editor.commit();
    }

    public void saveTheme(int th) {
        theme = th;
        AppPrefs.getInstance(this).setTheme(th);
    }

    public void saveInt(String key, int value) {
        AppPrefs.getInstance(this).setInt(key, value);
    }

    /**
     * The key decides the format: the panel lists are stored as item ids, favorites as each item's
     * tag, which rebuildActionLists later reads back as a favorite key.
     */
    public void saveActionList(String key, ArrayList<FunctionItem> functionItemList) {
        if (key == "list_main" || key == "list_setting") {
            ArrayList<Integer> ids = new ArrayList<>();
            for (FunctionItem item : functionItemList) {
                // An empty slot is stored as 0, e.g. [item 1018, null] becomes [1018,0], matching
                // the 0-to-null mapping in rebuildActionLists.
                ids.add(item == null ? 0 : item.getItemId());
            }
            AppPrefs.getInstance(this).putJson(key, new Gson().toJson(ids));
        } else if (key == "list_favor") {
            ArrayList<String> strings = new ArrayList<>();
            for (FunctionItem item : functionItemList) {
                strings.add(item.getTag());
            }
            Log.d("TEST", "Save 4: " + strings.get(4));
            AppPrefs.getInstance(this).putJson(key, new Gson().toJson(strings));
        }
    }

    public int loadLaunchCount() {
        // Gives 0 when no count has been stored yet.
        launchCount = prefs.getInt("share_pre_launch3", 0);
        return launchCount;
    }

    public int loadInt(String key) {
        return AppPrefs.getInstance(this).getInt(key);
    }

    public void saveAnimation(int anim) {
        animation = anim;
        AppPrefs.getInstance(this).setAnimation(anim);
    }

    public void markAdsClicked() {
        editor.putBoolean("click_ads2", true);
        editor.commit();
    }

    public void saveSize(int size) {
        Log.d("TEST", "SET SIZE = " + size);
        this.size = size;
        AppPrefs.getInstance(this).setSize(size);
    }

    public int loadTheme() {
        theme = AppPrefs.getInstance(this).getTheme();
        // An index past the theme list is reset to 0, e.g. 50 becomes 0; -1 passes through
        // unchanged, which loadActionLists reads as missing defaults.
        if (theme > getThemeDrawables().size()) theme = 0;
        Log.d("TEST", "GET THEME = " + theme);
        return theme;
    }

    public void saveAlpha(int alpha) {
        this.alpha = alpha;
        AppPrefs.getInstance(this).setAlpha(alpha);
    }

    public int loadAnimation() {
        animation = AppPrefs.getInstance(this).getAnimation();
        Log.d("TEST", "GET ANIM = " + animation);
        return animation;
    }

    public void savePanelColor(int color) {
        panelColor = color;
        AppPrefs.getInstance(this).setPanelColor(color);
    }

    public int loadSize() {
        size = AppPrefs.getInstance(this).getSize();
        Log.d("TEST", "GET SIZE = " + size);
        return size;
    }

    public int loadAlpha() {
        alpha = AppPrefs.getInstance(this).getAlpha();
        Log.d("TEST", "GET ALPHA = " + alpha);
        return alpha;
    }

    public int loadPanelColor() {
        panelColor = AppPrefs.getInstance(this).getPanelColor();
        return panelColor;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The registry must exist before rebuildActionLists looks actions up by id; MainActivity
        // reads the fonts from these static fields.
        ButtonRegistry.initialize(this);
        MainActivity.fontPrimary = FontLoader.loadRobotoLight(this);
        MainActivity.fontSecondary = FontLoader.loadRobotoCondensedLight(this);
        // A private file separate from AppPrefs, holding only the launch count and the ads flag.
        prefs = getSharedPreferences("share_pre", Context.MODE_PRIVATE);
        editor = prefs.edit();
        // Needed by rebuildActionLists to resolve favorite package names, so it is set before the
        // lists load.
        packageManager = this.getPackageManager();

        loadLaunchCount();
        // Stores the display and gesture defaults on a fresh install before any screen reads them.
        loadActionLists();

        // In-focus notifications are shown as system notifications, and the device is unsubscribed
        // when notifications are turned off.
        OneSignal.startInit(this)
                .setNotificationReceivedHandler(new NotificationReceivedHandler())
                .setNotificationOpenedHandler(new NotificationOpenedHandler())
                .inFocusDisplaying(OneSignal.OSInFocusDisplayOption.Notification)
                .unsubscribeWhenNotificationsAreDisabled(true)
                .init();
    }

    /**
     * Boxes R.array.number_array into an Integer array of the same length and order; an empty
     * resource array gives an empty result.
     */
    public Integer[] toIntegerArray() {
        int[] ints = getResources().getIntArray(R.array.number_array);
        Integer[] list = new Integer[ints.length];
        int i = 0;
        for (int anInt : ints) {
            list[i++] = anInt;
        }
        return list;
    }

    /**
     * Restores missing defaults, loads the three stored lists or writes default ones, then
     * rebuilds the item lists from them.
     */
    public void loadActionLists() {
        installedActions.clear();
        mainActions.clear();
        if (loadTheme() == -1) AppPrefs.getInstance(this).initDefaults();
        // A one_click value of -1 is treated as the sign that its default was never stored.
        if ((AppPrefs.getInstance(this).getInt("one_click")) == -1)
            AppPrefs.getInstance(this).setOneClickDefault();
        // The subclasses keep the generic element type at run time so Gson can build typed lists.
        Type listTypeInt = new IntegerListTypeToken().getType();
        Type listTypeString = new StringListTypeToken().getType();

        String main = AppPrefs.getInstance(this).getString("list_main");
        String settings = AppPrefs.getInstance(this).getString("list_setting");
        String favor = AppPrefs.getInstance(this).getString("list_favor");

        // All three keys are written together below, so a missing "list_main" is taken to mean
        // none of them exist yet.
        if (main == null) {
            Log.d("TEST", "INIT List Action");
            // Fills the id and key lists, which are then stored as JSON so the next start takes
            // the else branch.
            setDefaultActions();
            AppPrefs.getInstance(this).putString("list_main", new Gson().toJson(mainActionIds));
            AppPrefs.getInstance(this).putString("list_setting", new Gson().toJson(settingActionIds));
            AppPrefs.getInstance(this).putString("list_favor", new Gson().toJson(favorKeys));
        } else {
            Log.d("TEST", "GET List Action");
            // Replaces the field lists with freshly parsed ones rather than adding to them.
            mainActionIds = new Gson().fromJson(main, listTypeInt);
            settingActionIds = new Gson().fromJson(settings, listTypeInt);
            favorKeys = new Gson().fromJson(favor, listTypeString);
        }
        rebuildActionLists();
    }

    public void rebuildActionLists() {
        // Clearing first lets this run again after edits without items piling up.
        mainActions.clear();
        settingActions.clear();
        installedActions.clear();

        // favorite keys are package names of installed apps, "1014" marks the custom action
        for (String key : favorKeys) {
            // A null key keeps the slot in place as a blank item, so positions stay stable.
            if (key == null) {
                installedActions.add(ButtonRegistry.blankAction);
            } else {
                if (key.equals("1014")) {
                    installedActions.add(ButtonRegistry.customAction);
                } else {
                    // An app that is no longer installed throws NameNotFoundException; mApp then
                    // stays null and the slot becomes blank instead of being dropped.
                    ApplicationInfo mApp = null;
                    try {
                        mApp = packageManager.getApplicationInfo(key, 0);
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                    }
                    if (mApp == null) {
                        installedActions.add(ButtonRegistry.blankAction);
                    } else {
                        // Uses the app's own label and icon from the package manager and passes
                        // the package name as the last argument.
                        installedActions.add(new FunctionItem(2000, mApp.loadLabel(packageManager).toString(), mApp.loadIcon(packageManager), 1, key));
                    }
                }
            }
        }

        for (int id : mainActionIds) {
            // Id 0 marks an empty slot, e.g. ids [1018, 0] give [item, null].
            if (id == 0) {
                mainActions.add(null);
            } else {
                mainActions.add(ButtonRegistry.actionsById().get(id));
            }
        }

        for (int id : settingActionIds) {
            if (id == 0) {
                settingActions.add(null);
            } else {
                settingActions.add(ButtonRegistry.actionsById().get(id));
            }
        }
    }

    // default action ids of the main and setting panels and the empty favorite slots
    public void setDefaultActions() {
        // Inserting by index only matches append order because the lists start empty; the result
        // is six main ids, seven setting ids, and nine favorite keys with the custom action last.
        mainActionIds.add(0, 1018);
        mainActionIds.add(1, 1001);
        mainActionIds.add(2, 1002);
        mainActionIds.add(3, 1000);
        mainActionIds.add(4, 1012);
        mainActionIds.add(5, 1003);

        settingActionIds.add(0, 1005);
        settingActionIds.add(1, 1008);
        settingActionIds.add(2, 1017);
        settingActionIds.add(3, 1010);
        settingActionIds.add(4, 1016);
        settingActionIds.add(5, 1015);
        settingActionIds.add(6, 1011);

        favorKeys.add(0, null);
        favorKeys.add(1, null);
        favorKeys.add(2, null);
        favorKeys.add(3, null);
        favorKeys.add(4, null);
        favorKeys.add(5, null);
        favorKeys.add(6, null);
        favorKeys.add(7, null);
        favorKeys.add(8, "1014");
    }

    public ArrayList<FunctionItem> getMainActions() {
        return mainActions;
    }

    public ArrayList<FunctionItem> getSettingActions() {
        return settingActions;
    }

    public ArrayList<FunctionItem> getInstalledActions() {
        return installedActions;
    }

    /**
     * Builds a new list on each call: four assistant drawables at 0 to 3, then ic_touch_01 to
     * ic_touch_40 at 4 to 43, which is the range loadTheme checks.
     */
    public ArrayList<Integer> getThemeDrawables() {
        ArrayList<Integer> ints = new ArrayList<>();
        ints.add(R.drawable.ic_assistant_bluelight);
        ints.add(R.drawable.ic_assistant_light);
        ints.add(R.drawable.ic_assistant_purple);
        ints.add(R.drawable.ic_assistant_yellow);

        for (int i = 1; i <= 40; i++) {
            // %02d pads to two Latin digits whatever the device's locale, e.g. 5 gives ic_touch_05.
            // getIdentifier returns 0 when no drawable has that name.
            ints.add(getDrawableId("ic_touch_" + String.format(Locale.US, "%02d", i)));
        }
        return ints;
    }

    /**
     * Lets Gson read the favorite keys as ArrayList<String>.
     */
    class StringListTypeToken extends TypeToken<ArrayList<String>> {
    }

    /**
     * Lets Gson read the panel id lists as ArrayList<Integer>.
     */
    class IntegerListTypeToken extends TypeToken<ArrayList<Integer>> {
    }

    private class NotificationOpenedHandler implements OneSignal.NotificationOpenedHandler {
        /**
         * Logs the notification's custom data and opens MainActivity with its "openURL" value.
         */
        @Override
        public void notificationOpened(OSNotificationOpenResult result) {
            // Get custom datas from notification
            OSNotificationAction.ActionType actionType = result.action.type;
            // additionalData is null when the notification carries no custom data, hence the null
            // check below.
            JSONObject data = result.notification.payload.additionalData;

            String customKey;
            String openURL = null;
            String url = result.notification.payload.launchURL;

            if (data != null) {
                // optString with a null fallback gives null when the key is absent, so the logs
                // below only run for present keys.
                customKey = data.optString("customkey", null);
                openURL = data.optString("openURL", null);

                if (customKey != null)
                    Log.i("OneSignalExample", "customkey set with value: " + customKey);

                if (openURL != null)
                    Log.i("OneSignalExample", "openURL to webview with URL value: " + openURL);
            }

            // ActionTaken means a notification button was pressed rather than the notification
            // body.
            if (actionType == OSNotificationAction.ActionType.ActionTaken) {
                Log.i("OneSignalExample", "Button pressed with id: " + result.action.actionID);

                if (result.action.actionID.equals("id1")) {
                    Log.i("OneSignalExample", "button id called: " + result.action.actionID);
                } else
                    Log.i("OneSignalExample", "button id called: " + result.action.actionID);
            }

            Intent intent = new Intent(getApplicationContext(), MainActivity.class);
            // NEW_TASK is required when starting an activity from the application context;
            // REORDER_TO_FRONT brings an existing MainActivity forward instead of stacking a new
            // one.
            intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT | Intent.FLAG_ACTIVITY_NEW_TASK);

            // openURL stays null when the payload has no such key, and the extra is then null.
            intent.putExtra("openURL", openURL);
            Log.i("OneSignalExample", "openURL = " + openURL);
            startActivity(intent);
        }
    }

    /**
     * Runs when a notification arrives, before it is opened; it only logs the notification id and
     * any customkey value.
     */
    private class NotificationReceivedHandler implements OneSignal.NotificationReceivedHandler {
        @Override
        public void notificationReceived(OSNotification notification) {
            // Get custom datas from notification
            JSONObject data = notification.payload.additionalData;

            String notificationID = notification.payload.notificationID;
            String title = notification.payload.title;
            String body = notification.payload.body;
            String smallIcon = notification.payload.smallIcon;
            String bigIcon = notification.payload.largeIcon;
            String bigPicture = notification.payload.bigPicture;
            String launchURL = notification.payload.launchURL;
            String sound = notification.payload.sound;
            String ledColor = notification.payload.ledColor;
            int lockScreenVisibility = notification.payload.lockScreenVisibility;
            String groupKey = notification.payload.groupKey;
            String groupMessage = notification.payload.groupMessage;
            String fromProjectNumber = notification.payload.fromProjectNumber;
            String rawPayload = notification.payload.rawPayload;

            Log.i("OneSignalExample", "NotificationID received: " + notificationID);

            if (data != null) {
                String customKey = data.optString("customkey", null);
                if (customKey != null) Log.i("OneSignalExample", "customkey set with value: " + customKey);
            }
        }
    }
}
