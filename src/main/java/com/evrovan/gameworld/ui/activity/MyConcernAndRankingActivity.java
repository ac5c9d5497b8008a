/*
 * Shows two fragment pages, a concern list and a ranking, in a swipeable pager, and keeps a
 * two-button RadioGroup in step with the pager in both directions. The first page comes from the
 * "intent_key_default_tab" extra, or 0 when it is absent. Either fragment can move the pager to
 * the ranking page through onFragmentInteraction.
 */
package com.evrovan.gameworld.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.fenrivio.zai.live.R;
import com.evrovan.gameworld.ui.adapter.ViewPagerAdapter;
import com.evrovan.gameworld.ui.fragment.TabMyConcernFragment;
import com.evrovan.gameworld.ui.fragment.TabRankingFragment;
import com.evrovan.gameworld.ui.header.MyViewPager;

import java.util.ArrayList;
import java.util.List;

public class MyConcernAndRankingActivity extends BaseFragmentActivity implements TabMyConcernFragment.OnFragmentInteractionListener,
        TabRankingFragment.OnFragmentInteractionListener{
    private MyViewPager viewPager;
    private List<Fragment> fragments;
    private TabMyConcernFragment concernFragment;
    private TabRankingFragment rankingFragment;
    private ViewPagerAdapter pagerAdapter;
    private RadioGroup tabGroup;
    private RadioButton leftTab;
    private RadioButton rightTab;
    private ImageView backButton;
    /**
     * Page shown first; ViewPager clamps it into 0 to 1, so for example 5 opens the ranking page.
     */
    private int defaultTab = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_concern_and_ranking);
        Intent intent = getIntent();
        if(intent!=null&&intent.hasExtra("intent_key_default_tab")){
            defaultTab = intent.getIntExtra("intent_key_default_tab",0);
        }
        initViews();
    }

    private void initViews(){
        backButton = (ImageView) findViewById(R.id.title_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tabGroup = (RadioGroup) findViewById(R.id.tabs);
        leftTab = (RadioButton) findViewById(R.id.tab_left);
        rightTab = (RadioButton) findViewById(R.id.tab_right);
        viewPager = (MyViewPager) findViewById(R.id.mainViewPager);
        viewPager.setCanScroll(true);

        if(concernFragment==null){
            concernFragment = TabMyConcernFragment.newInstance(null, null);
        }
        if(rankingFragment==null){
            rankingFragment = TabRankingFragment.newInstance(null, null);
        }
        // List order fixes the page indices: 0 is the concern fragment and 1 the ranking fragment,
        // matching the button mapping below.
        fragments = new ArrayList<>();
        fragments.add(concernFragment);
        fragments.add(rankingFragment);
        pagerAdapter = new ViewPagerAdapter(getSupportFragmentManager());
        pagerAdapter.setFragments(fragments);
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int position) {

            }
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int index) {
                switch(index){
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
               switch(checkedId){
                   case R.id.tab_right:
                       viewPager.setCurrentItem(1);
                       break;
                   default:
                       viewPager.setCurrentItem(0);
                       break;
               }
            }
        });
        viewPager.setCurrentItem(defaultTab);

    }

    @Override
    public void onFragmentInteraction() {
        if(viewPager!=null){
            viewPager.setCurrentItem(1);
        }
    }

}
