package com.torvodex.assitivetouchs.pager;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.torvodex.assitivetouchs.EasyTouchApplication;
import com.torvodex.assitivetouchs.activity.MainActivity;
import com.torvodex.assitivetouchs.dialog.ActionListDialog;
import com.torvodex.assitivetouchs.model.FunctionItem;
import com.torvodex.assitivetouchs.registry.ButtonRegistry;
import com.torvodex.assitivetouchs.service.EasyTouchService;

import java.util.ArrayList;

/**
 * One page of the panel editor. The "page" argument picks the panel: 0 the main panel, 1 the
 * settings panel. The view is a ScrollView holding a vertical LinearLayout whose child N is slot N,
 * showing its action's icon and title; a tap on a slot lets the user choose its action.
 */
public class PageFragment extends Fragment {
    private EasyTouchApplication app;
    private ArrayList<FunctionItem> actions;
    private LinearLayout slots;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container) {
        app = (EasyTouchApplication) getContext().getApplicationContext();
        // The lists stay empty until something loads them.
        app.loadActionLists();
        actions = getArguments().getInt("page") == 0 ? app.getMainActions() : app.getSettingActions();
        slots = new LinearLayout(getContext());
        slots.setOrientation(LinearLayout.VERTICAL);
        for (int i = 0; i < actions.size(); i++) {
            slots.addView(makeSlot(i));
        }
        ScrollView page = new ScrollView(getContext());
        page.addView(slots);
        return page;
    }

    /**
     * An empty (null) slot shows no icon and no title but keeps its height, so it can be tapped.
     */
    private View makeSlot(final int index) {
        float dp = getContext().getResources().getDisplayMetrics().density;
        LinearLayout slot = new LinearLayout(getContext());
        slot.setGravity(Gravity.CENTER_VERTICAL);
        slot.setMinimumHeight((int) (48 * dp));
        slot.setPadding((int) (16 * dp), 0, (int) (16 * dp), 0);
        ImageView icon = new ImageView(getContext());
        TextView title = new TextView(getContext());
        title.setTextSize(16);
        title.setTypeface(MainActivity.fontSecondary);
        title.setPadding((int) (16 * dp), 0, 0, 0);
        FunctionItem item = actions.get(index);
        if (item != null) {
            icon.setImageDrawable(item.getIcon());
            title.setText(item.getTitle());
        }
        slot.addView(icon, (int) (36 * dp), (int) (36 * dp));
        slot.addView(title);
        slot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                chooseAction(index);
            }
        });
        return slot;
    }

    /**
     * The chosen position indexes ButtonRegistry.basicActions(), whose position 0 is null and
     * empties the slot. The list is saved and the service started again to show it.
     */
    private void chooseAction(final int index) {
        new ActionListDialog(getContext()).setItemListener(new ActionListDialog.ActionSelectListener() {
            @Override
            public void onItemSelected(int position) {
                actions.set(index, ButtonRegistry.basicActions().get(position));
                // saveActionList compares keys by identity, so the literal keys are passed.
                if (getArguments().getInt("page") == 0) {
                    app.saveActionList("list_main", actions);
                } else {
                    app.saveActionList("list_setting", actions);
                }
                slots.removeViewAt(index);
                slots.addView(makeSlot(index), index);
                if (MainActivity.canDrawOverlays(getContext())) {
                    Intent serviceIntent = new Intent(getContext(), EasyTouchService.class);
                    serviceIntent.setAction("com.truiton.foregroundservice.action.startforeground");
                    getContext().startService(serviceIntent);
                }
            }
        });
    }
}
