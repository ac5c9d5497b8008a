/*
 * Shows a diagnostics screen with the device id, a fixed build time and build label, the channel,
 * the current login type with its id or token, and a host string. Two buttons copy the device id
 * or the login id to the clipboard. Views are bound in initView through ButterKnife and filled in
 * onCreate right after super.onCreate, so they must already be bound when it returns. Clicks on
 * the two buttons reach onViewClicked through BuildInfoActivity_ViewBinding.
 */
package com.fenrivio.zai.live.feature.setting;

import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.TimeUtils;
import com.fenrivio.zai.live.App;
import com.fenrivio.zai.live.R;
import com.fenrivio.zai.live.feature.login.LoginManager;
import com.fenrivio.zai.live.feature.login.UserInfo;
import com.fenrivio.zai.live.mvp.BaseActivityView;
import com.fenrivio.zai.live.mvp.Presenter;
import com.fenrivio.zai.live.statistics.Stat;
import com.fenrivio.zai.live.utils.DeviceIdUtil;
import com.fenrivio.zai.live.view.TitleView;

public class BuildInfoActivity extends BaseActivityView {

    private static final String TAG = BuildInfoActivity.class.getSimpleName();
    @BindView(R.id.title)
    TitleView title;
    @BindView(R.id.tv_build_status)
    TextView tvBuildStatus;
    @BindView(R.id.tv_build_time)
    TextView tvBuildTime;
    @BindView(R.id.login_status)
    TextView loginStatus;
    @BindView(R.id.et_user_mid)
    EditText etUserMid;
    @BindView(R.id.btn_user_mid)
    Button btnUserMid;
    @BindView(R.id.ll_user_mid)
    LinearLayout llUserMid;
    @BindView(R.id.et_open_id)
    EditText etOpenId;
    @BindView(R.id.btn_open_id)
    Button btnOpenId;
    @BindView(R.id.ll_openid)
    LinearLayout llOpenid;
    @BindView(R.id.tv_host)
    TextView tvHost;
    @BindView(R.id.tv_channel)
    TextView tvChannel;

    @Override
    protected Presenter createPresenter() {
        return null;
    }

    /**
     * The layout must be set before binding, because ButterKnife.bind looks the annotated views up
     * in the content view and fails if a required one is absent.
     */
    @Override
    protected void initView() {
        setContentView(R.layout.activity_build_info);
        ButterKnife.bind(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Stat.getInstance().pageShow(TAG);
        // The copy button reads this field back at click time, so any edit made here is what gets
        // copied.
        etUserMid.setText(DeviceIdUtil.getDeviceId());
        // This is a fixed millisecond value formatted with the TimeUtils default pattern, not the
        // current time.
        String build = "Build : " + TimeUtils.millis2String(1551960199513L);
        tvBuildTime.setText(build);//格式化时间
        // The two literals are never equal, so this always shows the release label.
        String status = "debug".equals("release") ? "Build status : debug" : "Build status : release";
        tvBuildStatus.setText(status);
        tvChannel.setText("channel:" + App.channel);

        // Login types 1 to 3 put the openid in the second field and type 4 puts the access token
        // there. Any other type leaves both the status text and the field as the layout sets them.
        // With no user, only the status text changes.
        UserInfo userInfo = LoginManager.getInstance().getUserInfo2();
        if (userInfo != null) {
            int loginType = userInfo.getLogin_type();
            switch (loginType) {
                case 1:
                    loginStatus.setText("登录状态：微信登录");
                    etOpenId.setText(userInfo.getOpenid());
                    break;
                case 2:
                    loginStatus.setText("登录状态：qq登录");
                    etOpenId.setText(userInfo.getOpenid());
                    break;
                case 3:
                    loginStatus.setText("登录状态：微博登录");
                    etOpenId.setText(userInfo.getOpenid());
                    break;
                case 4:
                    loginStatus.setText("登录状态：手机号登录");
                    etOpenId.setText(userInfo.getAccess_token());
                    break;
            }
        } else {
            loginStatus.setText("登录状态：未登录");
        }

        tvHost.setText("http://host.example");

    }


    @OnClick({R.id.btn_user_mid, R.id.btn_open_id})
    public void onViewClicked(View view) {
        // Each button copies the trimmed text of its paired field, and any other id copies
        // nothing. For example, "  ab12 " in the device field reaches the clipboard as "ab12".
        String txt = "";
        switch (view.getId()) {
            case R.id.btn_user_mid:
                txt = etUserMid.getText().toString().trim();
                ClipboardManager clip = (ClipboardManager) this.getSystemService(Context.CLIPBOARD_SERVICE);
                clip.setText(txt.trim());
                Toast.makeText(App.getApp(), "设备id 已经拷贝至剪贴板", Toast.LENGTH_SHORT).show();
                break;
            case R.id.btn_open_id:
                txt = etOpenId.getText().toString().trim();
                ClipboardManager clip2 = (ClipboardManager) this.getSystemService(Context.CLIPBOARD_SERVICE);
                clip2.setText(txt.trim());
                Toast.makeText(App.getApp(), "设备id 已经拷贝至剪贴板", Toast.LENGTH_SHORT).show();
                break;
        }


    }

}
