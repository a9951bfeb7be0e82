/*
 * Shows a grid of the apps that have a launcher entry and acts on the one tapped. onCreate binds
 * the adapter to the apps list and starts LoadAppsTask. That task queries the package manager off
 * the UI thread and hands each app back through progress updates. A tap launches the app's package
 * directly when the starting intent's "lauch_app" extra is true. Otherwise it sends the chosen
 * item and the caller's "pos" to EasyTouchService. The screen closes in both cases.
 */
package com.torvodex.assitivetouchs.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.torvodex.assitivetouchs.R;
import com.torvodex.assitivetouchs.adapter.AppGridAdapter;
import com.torvodex.assitivetouchs.controller.AppLauncher;
import com.torvodex.assitivetouchs.model.ParcelableItem;
import com.torvodex.assitivetouchs.service.EasyTouchService;

import java.util.ArrayList;
import java.util.List;

public class AllAppActivity extends Activity {

    private AppGridAdapter adapter;
    private GridView gridView;
    /**
     * Shared by the adapter, the loader task and the click listener. Items are appended in the
     * order the package manager returns them, and the click listener reads the tapped item from
     * here by grid position.
     */
    private ArrayList<ParcelableItem> apps = new ArrayList<>();
    /**
     * Read once from the "lauch_app" extra. False, which is also the default when the extra is
     * absent, routes taps to the service instead of launching the app.
     */
    private boolean launchFromApp = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_app);
        launchFromApp = getIntent().getBooleanExtra("lauch_app",false);
        gridView = findViewById(R.id.grid_view);
        adapter = new AppGridAdapter(this, R.layout.grid_item, apps);
        gridView.setAdapter(adapter);
        // Started after the adapter is bound to the same apps list; each progress update adds one
        // app to it on the UI thread and redraws the grid.
        new LoadAppsTask().execute();
        gridView.setOnItemClickListener(new AppClickListener());
    }



    // Collects the launchable apps and refreshes the grid after each one is added.
    class LoadAppsTask extends AsyncTask<Void, ParcelableItem, Void> {


        @Override
        protected Void doInBackground(Void... arg0) {
            PackageManager pm = getApplicationContext().getPackageManager();
            ArrayList<PackageInfo> packageInfos = new ArrayList<>();
            final Intent intent = new Intent(Intent.ACTION_MAIN, null);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            // Only activities matching ACTION_MAIN with CATEGORY_LAUNCHER are returned. A package
            // with two such activities therefore yields two items with the same package name.
            final List<ResolveInfo> activities = getApplicationContext().getPackageManager().queryIntentActivities(intent, 0);
            for (ResolveInfo info : activities) {
                ParcelableItem app = new ParcelableItem();
                app.setLabel(info.loadLabel(pm).toString());
                app.setIcon(info.loadIcon(pm));
                app.setPackageName(info.activityInfo.packageName);
                // The label and icon are loaded here on the worker thread. The finished item is
                // handed to onProgressUpdate, so the shared list is only changed on the UI thread.
                publishProgress(app);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
        }

        @Override
        protected void onProgressUpdate(ParcelableItem... values) {
            super.onProgressUpdate(values);
            // Each publishProgress call carries exactly one item, so only values[0] is read.
            apps.add(values[0]);
            adapter.notifyDataSetChanged();
        }
    }

    class AppClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            if(launchFromApp){
                new AppLauncher(AllAppActivity.this).launch(apps.get(position).getPackageName());
            }else {
                Intent intent = new Intent(AllAppActivity.this, EasyTouchService.class);
                Bundle bundle = new Bundle();
                bundle.putParcelable("add_app_key", apps.get(position));
                intent.putExtras(bundle);
                // The caller's "pos" extra is passed through unchanged, or 0 if the caller gave
                // none, so the service receives it together with the chosen item.
                intent.putExtra("pos",getIntent().getIntExtra("pos",0));
                intent.setAction("com.truiton.foregroundservice.action.startforeground");
                startService(intent);
            }
            // Runs after either branch, so the picker closes once any app is chosen.
            AllAppActivity.this.finish();
        }
    }
}
