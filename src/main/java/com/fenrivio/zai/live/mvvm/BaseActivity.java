/*
 * Base activity that reports every resume and pause to the Umeng MobclickAgent, so each subclass
 * is tracked without extra code as long as it calls super in both callbacks.
 */
package com.fenrivio.zai.live.mvvm;

import android.support.v7.app.AppCompatActivity;

import com.umeng.analytics.MobclickAgent;

public abstract class BaseActivity extends AppCompatActivity {

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
