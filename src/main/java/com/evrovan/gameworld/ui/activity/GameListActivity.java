/*
 * Shows the live and video content for one game, passed in the intent, as two fragments in a
 * swipeable pager. A radio group is kept in step with the pager in both directions. A search
 * button opens SearchActivity and a back button finishes. Activity results are forwarded to the
 * video fragment.
 */
package com.evrovan.gameworld.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import com.fenrivio.zai.live.R;
import com.evrovan.gameworld.pojo.GameLive;
import com.evrovan.gameworld.statistics.Stat;
import com.evrovan.gameworld.ui.adapter.ViewPagerAdapter;
import com.evrovan.gameworld.ui.fragment.TabLiveFragment;
import com.evrovan.gameworld.ui.fragment.TabVideoFragment;
import com.evrovan.gameworld.ui.header.MyViewPager;

import java.util.ArrayList;
import java.util.List;

public class GameListActivity extends BaseFragmentActivity {

    /**
     * Used as the page name in the page-show statistic.
     */
    private final static String TAG = GameListActivity.class.getSimpleName();
    private LinearLayout backButton;
    private ImageView searchButton;
    private TabLiveFragment liveFragment;
    private TabVideoFragment videoFragment;
    private MyViewPager viewPager;
    private ViewPagerAdapter pagerAdapter;
    private List<Fragment> fragments = null;
    private RadioGroup tabGroup;
    private GameLive gameLive;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game_list);
        // Must come before the fragments are created, because both newInstance calls take
        // gameLive.
        readIntent();
        Stat.getInstance().pageShow(TAG);
        searchButton = (ImageView) findViewById(R.id.iv_right);
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(GameListActivity.this, SearchActivity.class);
                GameListActivity.this.startActivity(intent);
            }
        });
        backButton = (LinearLayout) findViewById(R.id.ll_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tabGroup = (RadioGroup) findViewById(R.id.tabs);

        viewPager = (MyViewPager) findViewById(R.id.mainViewPager);
        viewPager.setCanScroll(true);
        if (liveFragment == null) {
            liveFragment = TabLiveFragment.newInstance(gameLive);
        }
        if (videoFragment == null) {
            videoFragment = TabVideoFragment.newInstance(gameLive);
        }
        fragments = new ArrayList<Fragment>();
        // Order fixes the page indexes: 0 is live and 1 is video. Both listeners below depend on
        // this.
        fragments.add(liveFragment);
        fragments.add(videoFragment);
        pagerAdapter = new ViewPagerAdapter(getSupportFragmentManager());
        pagerAdapter.setFragments(fragments);
        viewPager.setAdapter(pagerAdapter);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int i) {

            }

            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Page 1 checks the right tab, and any other page checks the left.
                switch (i) {
                    case 1:
                        tabGroup.check(R.id.tab_right);
                        break;
                    default:
                        tabGroup.check(R.id.tab_left);
                        break;
                }
            }
        });

        tabGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Checking a tab from a page swipe also lands here when the checked id changes.
                // For example, swiping to page 1 checks tab_right, which calls setCurrentItem(1)
                // on the current page and reloads the video fragment.
                switch (checkedId) {
                    case R.id.tab_right:
                        viewPager.setCurrentItem(1);
                        // The video list is reset and reloaded each time the right tab becomes
                        // checked, whether by a tap or a swipe.
                        videoFragment.resetAndReload();
                        break;
                    default:
                        viewPager.setCurrentItem(0);
                        break;
                }
            }
        });
    }

    private void readIntent() {
        // Null when the extra is absent. The value is passed to both fragments as is.
        gameLive = (GameLive) getIntent().getSerializableExtra("intent_game_live_data");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (videoFragment != null) {
            // Every result goes to the video fragment whatever the requestCode, and the live
            // fragment is not given any.
            videoFragment.onActivityResult(requestCode, resultCode, data);
        }
    }
}
