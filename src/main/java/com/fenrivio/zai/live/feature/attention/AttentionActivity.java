/*
 * Shows a two-page screen: page 0 lists followed anchors (MyAnchorFragment) and page 1 shows
 * rankings (RankingFragment), with a two-button RadioGroup acting as tabs. onCreate builds the
 * fragment list, hands it to a pager adapter, then links the pager and the RadioGroup both ways.
 * Swiping selects the matching button and reloads that page, and checking a button moves the
 * pager. The presenter's network work is bound to the activity's destroy event, and the back icon
 * finishes the activity.
 */
package com.fenrivio.zai.live.feature.attention;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fenrivio.zai.live.R;
import com.fenrivio.zai.live.feature.attention.anchor.MyAnchorFragment;
import com.fenrivio.zai.live.feature.attention.ranking.RankingFragment;
import com.fenrivio.zai.live.feature.categorylist.FragmentListPagerAdapter;
import com.fenrivio.zai.live.mvp.BaseActivityView;
import com.fenrivio.zai.live.mvp.Presenter;
import com.fenrivio.zai.live.statistics.Stat;
import com.fenrivio.zai.live.view.MyViewPager;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.util.ArrayList;
import java.util.List;

public class AttentionActivity extends BaseActivityView {
    private static final String TAG = AttentionActivity.class.getSimpleName();
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tab_left)
    RadioButton tabLeft;
    @BindView(R.id.tab_right)
    RadioButton tabRight;
    @BindView(R.id.tabs)
    RadioGroup tabs;
    @BindView(R.id.mainViewPager)
    MyViewPager mainViewPager;
    /**
     * Each is created once in onCreate, and its position in the fragment list fixes its page:
     * anchors at index 0 and ranking at index 1.
     */
    private MyAnchorFragment anchorFragment;
    private RankingFragment rankingFragment;

    private FragmentListPagerAdapter pagerAdapter;
    private List<Fragment> fragments;

    @Override
    protected Presenter createPresenter() {
        // Requests made through the presenter are tied to this activity's lifecycle and end when
        // it is destroyed.
        return new AttentionPresenter(bindUntilEvent(ActivityEvent.DESTROY));
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_attention);
        ButterKnife.bind(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Stat.getInstance().pageShow(TAG);

        // Looked up again here and cast to MyViewPager so that setCanScroll is available; swiping
        // between pages is allowed.
        mainViewPager = (MyViewPager) findViewById(R.id.mainViewPager);
        mainViewPager.setCanScroll(true);
        if (anchorFragment == null)
            anchorFragment = new MyAnchorFragment();
        if (rankingFragment == null)
            rankingFragment = new RankingFragment();
        fragments = new ArrayList<>();
        fragments.add(anchorFragment);
        fragments.add(rankingFragment);

        pagerAdapter = new FragmentListPagerAdapter(getSupportFragmentManager());
        pagerAdapter.setFragments(fragments);
        mainViewPager.setAdapter(pagerAdapter);

        mainViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
                // Any index other than 1 counts as the anchors page, and each time a page is
                // selected its fragment reloads its content.
                if (i != 1) {
                    tabs.check(R.id.tab_left);
                    anchorFragment.refreshAdapter();
                } else {
                    tabs.check(R.id.tab_right);
                    rankingFragment.refresh();
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        // tabs is used here without a lookup, so it must already be bound when this runs,
        // otherwise this call throws a NullPointerException.
        tabs.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                switch (i) {
                    case R.id.tab_left:

                        mainViewPager.setCurrentItem(0);
                        break;
                    case R.id.tab_right:

                        mainViewPager.setCurrentItem(1);
                        break;
                    // An unknown id falls back to the anchors page.
                    default:

                        mainViewPager.setCurrentItem(0);
                        break;
                }
            }
        });
        // The screen opens on the followed-anchors page.
        mainViewPager.setCurrentItem(0);
    }

    @OnClick(R.id.iv_back)
    public void onViewClicked() {
        finish();
    }
}
