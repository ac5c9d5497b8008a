/*
 * Lets the user pick the download directory from StorageUtils.getStoragePaths and saves the choice
 * under the "sp_user_download_path" preference. On an open with no saved value, it stores the
 * default path first, so a saved value always exists. Picking a different path saves it,
 * broadcasts "action_download_path_change" through the Application and records a stat. Any pick,
 * or a tap on the root layout, closes the screen without animation.
 */
package com.evrovan.gameworld.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.fenrivio.zai.live.R;
import com.evrovan.gameworld.Application;
import com.evrovan.gameworld.statistics.Stat;
import com.evrovan.gameworld.ui.adapter.StoragePathAdapter;
import com.evrovan.gameworld.utils.PathUtils;
import com.evrovan.gameworld.utils.PreferenceUtils;
import com.evrovan.gameworld.utils.StorageUtils;

import java.util.List;

/**
 * 选择存储路径
 */
public class ChooseStorageActivity extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener {

    private static final String TAG = ChooseStorageActivity.class.getSimpleName();

    RelativeLayout rootLayout;

    private ListView listView;
    StoragePathAdapter storageAdapter;
    List<String> storagePaths;
    /**
     * Either the saved path or the default that was just stored; it is handed to the adapter as
     * the selected entry.
     */
    String currentPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_storage);

        storagePaths = StorageUtils.getStoragePaths();

        rootLayout = (RelativeLayout) findViewById(R.id.activity_choose_storage);
        rootLayout.setOnClickListener(this);

        listView = (ListView) findViewById(R.id.listview);

        // An empty saved string is treated the same as no value.
        currentPath = PreferenceUtils.getString("sp_user_download_path", "");
        // 如果没有取到，使用默认的
        if (TextUtils.isEmpty(currentPath)) {
            currentPath = PathUtils.getDefaultDownloadPath();
            PreferenceUtils.putString("sp_user_download_path", currentPath);
        }

        storageAdapter = new StoragePathAdapter();
        storageAdapter.setItems(storagePaths);
        storageAdapter.setSelectedPath(currentPath);
        listView.setAdapter(storageAdapter);

        listView.setOnItemClickListener(this);

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes storagePaths, the same list given to the adapter.
        String curPath = storagePaths.get(position);
        // Picking the path that is already selected skips saving and the broadcast, but the screen
        // still closes.
        if (!curPath.equals(storageAdapter.getSelectedPath())) {
            PreferenceUtils.putString("sp_user_download_path", curPath);
            storageAdapter.setSelectedPath(curPath);
            Intent intent = new Intent();
            intent.setAction("action_download_path_change");
            // Sent through the Application context so that receivers elsewhere in the app learn of
            // the change.
            Application.getInstance().sendBroadcast(intent);

            Stat.getInstance().downloadStorageChange(curPath);
        }
        finish();
    }

    @Override
    public void finish() {
        super.finish();
        // Zero animations are applied on every close, whether it comes from a pick or from a tap
        // on the root layout.
        overridePendingTransition(0, 0);
    }

    @Override
    public void onClick(View v) {
        // Any tap on the root layout closes the screen.
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
