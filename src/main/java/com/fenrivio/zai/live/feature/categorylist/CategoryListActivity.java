/*
 * Screen for a single category. It reads a Category from the launching Intent, shows the
 * category's name as the title, and hosts one TabLiveFragment built for that category in the
 * content frame. The back button finishes the screen and the right icon opens search.
 */
package com.fenrivio.zai.live.feature.categorylist;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fenrivio.zai.live.R;
import com.fenrivio.zai.live.feature.categorylist.fragment.TabLiveFragment;
import com.fenrivio.zai.live.feature.search.activity.SearchActivity;
import com.fenrivio.zai.live.mvp.BaseActivityView;
import com.fenrivio.zai.live.mvp.Presenter;
import com.fenrivio.zai.live.pojo.Category;
import com.fenrivio.zai.live.statistics.Stat;

public class CategoryListActivity extends BaseActivityView {
    @BindView(R.id.title_back)
    ImageView titleBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_right)
    ImageView ivRight;
    @BindView(R.id.fl_content)
    FrameLayout flContent;

    private TabLiveFragment liveFragment;
    private static final String TAG = CategoryListActivity.class.getSimpleName();
    Category category;

    @Override
    protected void initView() {
        // Binding has to follow setContentView so the annotated fields can find their views.
        setContentView(R.layout.activity_category_list);
        ButterKnife.bind(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Records a page view under the class's simple name.
        Stat.getInstance().pageShow(TAG);

        Intent intent = getIntent();
        if (intent != null) {
            // tvTitle is used here, so binding must already have run during super.onCreate. A
            // missing extra or a null Category leaves the title unset, and the fragment is then
            // created with a null category.
            if (intent.hasExtra("intent_game_live_data")) {
                category = (Category) intent.getSerializableExtra("intent_game_live_data");
                if (category!=null){
                    tvTitle.setText(category.getName());
                }

            }
        }
        // A fragment restored by the fragment manager is reused; otherwise one is created.
        if (liveFragment == null) {
            // The lookup key is TAG, the same tag that showFragment adds the fragment with.
            liveFragment = (TabLiveFragment) getSupportFragmentManager().findFragmentByTag(TAG);
        }
        if (liveFragment == null) {
            liveFragment = TabLiveFragment.newInstance(category);
        }
        showFragment();
    }

    private void showFragment() {
        if (liveFragment != null) {
            // The fragment is added only once; a restored fragment is already added and is just
            // shown. commitAllowingStateLoss lets the commit run even after state has been saved,
            // at the cost of losing the transaction if the activity is later restored.
            if (!liveFragment.isAdded()) {
                getSupportFragmentManager().beginTransaction().add(R.id.fl_content, liveFragment, TAG).commitAllowingStateLoss();
            }
            getSupportFragmentManager().beginTransaction().show(liveFragment).commitAllowingStateLoss();
        }
    }

    @Override
    protected Presenter createPresenter() {
        // No presenter is attached to this activity.
        return null;
    }


    @OnClick({R.id.title_back, R.id.iv_right})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.title_back:
                finish();
                break;
            case R.id.iv_right:
                startActivity(new Intent(this,SearchActivity.class));
                break;
        }
    }
}
