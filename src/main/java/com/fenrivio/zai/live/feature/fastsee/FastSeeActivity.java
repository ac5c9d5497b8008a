/*
 * Hosts a single MovieListFragment in the R.id.content container. It reuses the instance the
 * fragment manager already holds under TAG, so a recreated activity does not add a second copy.
 */
package com.fenrivio.zai.live.feature.fastsee;

import android.os.Bundle;

import com.fenrivio.zai.live.R;
import com.fenrivio.zai.live.mvp.BaseActivityView;
import com.fenrivio.zai.live.mvp.Presenter;

/** 电影观看列表的入口 */
public class FastSeeActivity extends BaseActivityView {
    private MovieListFragment movieListFragment;
    private static final String TAG = "FastSeeActivity";

    @Override
    protected Presenter createPresenter() {
        // No presenter is created for this screen; the list is loaded by the fragment through its
        // own presenter.
        return null;
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_fast_see);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After a configuration change the fragment manager restores the fragment on its own, so
        // it is looked up by TAG before a fresh one is built.
        if (movieListFragment == null) {
            movieListFragment = (MovieListFragment) getSupportFragmentManager().findFragmentByTag(TAG);
        }
        if (movieListFragment == null) {
            movieListFragment = new MovieListFragment();
        }
        showFragment();
    }

    private void showFragment() {
        if (movieListFragment != null) {
            // Adding only when not yet added avoids the IllegalStateException that a second add of
            // the same fragment throws. The show transaction then runs in either case.
            if (!movieListFragment.isAdded()) {
                getSupportFragmentManager().beginTransaction().add(R.id.content, movieListFragment,
                        TAG).commitAllowingStateLoss();
            }
            getSupportFragmentManager().beginTransaction().show(movieListFragment).commitAllowingStateLoss();
        }
    }
}
