/*
 * Shows suggested owners passed in the intent, with all of them preselected for following, and
 * lets the user toggle each one. Start sends one batch follow request for the ids still selected
 * and then opens MainActivity. Skip opens MainActivity without a request. followedOwnerIds is
 * shared between the toggles in onClick and followSelected. defaultIndex is carried from the
 * incoming intent to MainActivity.
 */
package com.evrovan.gameworld.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.fenrivio.zai.live.R;
import com.evrovan.gameworld.config.ActionReporter;
import com.evrovan.gameworld.network.ApiRequest;
import com.evrovan.gameworld.network.RequestFactory;
import com.evrovan.gameworld.network.RequestManager;
import com.evrovan.gameworld.network.ResponseListener;
import com.evrovan.gameworld.pojo.DataInfo;
import com.evrovan.gameworld.pojo.DataItem;
import com.evrovan.gameworld.pojo.MultiConcernResult;
import com.evrovan.gameworld.statistics.Stat;
import com.evrovan.gameworld.ui.adapter.FollowAdapter;

import java.util.ArrayList;
import java.util.List;

public class FollowGuideActivity extends BaseActivity implements View.OnClickListener {

    private TextView skipButton;
    private ListView commentatorList;
    private ImageView startExperienceButton;

    private List<DataItem> dataItems;
    // Passed on to MainActivity when set
    private int defaultIndex = -1;
    private FollowAdapter adapter;
    /**
     * Holds every owner id from the intent data at start, so all owners begin selected. Toggles
     * then remove and add ids.
     */
    public ArrayList<String> followedOwnerIds;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_follow_guide);
        // initViews must come first, because initData sets the adapter on commentatorList.
        initViews();
        initData();
        startExperienceButton.setOnClickListener(this);
        skipButton.setOnClickListener(this);
    }

    private void initData() {
        // Created before any intent check, so it is never null even when no data arrives. onClick
        // and followSelected depend on that.
        followedOwnerIds = new ArrayList<String>();
        Intent intent = getIntent();
        if (intent != null) {
            if (intent.hasExtra("intent_key_follow_guide_data")) {
                DataInfo dataInfo = (DataInfo) intent.getSerializableExtra("intent_key_follow_guide_data");
                // The list gets an adapter only when the data has at least one item.
                if (dataInfo != null && dataInfo.getDatas() != null && dataInfo.getDatas().size() > 0) {
                    dataItems = (List) dataInfo.getDatas();
                    for (int i = 0; i < dataItems.size(); i++) {
                        // An owner id that appears twice is added twice, and one toggle removes
                        // only one copy.
                        followedOwnerIds.add(dataItems.get(i).getOwnerid());
                    }
                    adapter = new FollowAdapter(this);
                    adapter.setData(dataItems);
                    commentatorList.setAdapter(adapter);
                }
            }
            if (intent.hasExtra("intent_key_default_key_data")) {
                // -1 means no index was supplied. gotoMain forwards the value only when it differs
                // from -1.
                defaultIndex = intent.getIntExtra("intent_key_default_key_data", -1);
            }
        }
    }

    private void initViews() {
        commentatorList = (ListView) findViewById(R.id.commentator_list);
        startExperienceButton = (ImageView) findViewById(R.id.start_experience);
        skipButton = (TextView) findViewById(R.id.click_to_skip);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.start_experience:
                Stat.getInstance().followGuideStartExperienceClick();
                // The request is queued before gotoMain finishes this activity.
                followSelected();
                gotoMain();
                break;
            case R.id.click_to_skip:
                Stat.getInstance().followGuideSkipBtnClick();
                gotoMain();
                break;
            case R.id.iv_follow:
                // Toggle follow state of the owner stored in the view's tag
                String ownerid = (String) v.getTag();
                // Views without a string tag are ignored.
                if (!TextUtils.isEmpty(ownerid)) {
                    if (followedOwnerIds.contains(ownerid)) {
                        v.setSelected(false);
                        followedOwnerIds.remove(ownerid);
                    } else {
                        v.setSelected(true);
                        followedOwnerIds.add(ownerid);
                    }
                }
                break;
        }
    }

    private void followSelected() {
        // With nothing selected, no request is made and the user goes straight on.
        if (followedOwnerIds != null && followedOwnerIds.size() > 0) {
            ApiRequest<MultiConcernResult> request = RequestFactory.createMultiConcernRequest(followedOwnerIds,
                    new ResponseListener<MultiConcernResult>() {
                        @Override
                        public void onResponse(MultiConcernResult response) {
                            handleResult(response);
                        }

                        @Override
                        public void onErrorResponse(VolleyError error) {

                        }

                        public void handleResult(MultiConcernResult result) {

                        }

                    }
            );
            // Queued with the activity's simple class name as its tag.
            RequestManager.getInstance().addRequest(request, FollowGuideActivity.class.getSimpleName());
        }
    }

    private void gotoMain() {
        ActionReporter.report(381);
        Intent intent = new Intent();
        // With CLEAR_TOP, a MainActivity already in the task is brought forward and the activities
        // above it are cleared.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.setClass(this, MainActivity.class);
        if (defaultIndex != -1) {
            intent.putExtra("intent_key_default_key_data", defaultIndex);
        }
        startActivity(intent);
        finish();
    }
}
