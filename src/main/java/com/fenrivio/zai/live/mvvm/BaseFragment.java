/*
 * Base support Fragment that reports page views to Umeng analytics, starting a page in onResume
 * and ending it in onPause under getPageName().
 */
package com.fenrivio.zai.live.mvvm;

import android.support.v4.app.Fragment;

import com.umeng.analytics.MobclickAgent;

public abstract class BaseFragment extends Fragment {

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(getPageName());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getPageName());
    }

    public abstract String getPageName();
}
