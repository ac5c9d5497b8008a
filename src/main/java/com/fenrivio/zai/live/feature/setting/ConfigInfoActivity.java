/*
 * Shows the same diagnostics as BuildInfoActivity: device id, fixed build time and label, channel,
 * login type with its id or token, and host. It does this through a data-binding class instead of
 * field injection. onCreate sets the content view through DataBindingUtil, fills every field, and
 * attaches two plain click listeners that copy the device id field or the login id field to the
 * clipboard.
 */
package com.fenrivio.zai.live.feature.setting;

import android.content.ClipboardManager;
import android.content.Context;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.blankj.utilcode.util.TimeUtils;
import com.fenrivio.zai.live.App;
import com.fenrivio.zai.live.R;
import com.fenrivio.zai.live.databinding.ActivityConfigInfoBinding;
import com.fenrivio.zai.live.feature.login.LoginManager;
import com.fenrivio.zai.live.feature.login.UserInfo;
import com.fenrivio.zai.live.mvvm.BaseActivity;
import com.fenrivio.zai.live.statistics.Stat;
import com.fenrivio.zai.live.utils.DeviceIdUtil;

public class ConfigInfoActivity extends BaseActivity {

    private static final String TAG = ConfigInfoActivity.class.getSimpleName();
    /**
     * This holds the inflated views and is read both in onCreate and inside the click listeners.
     */
    ActivityConfigInfoBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must come first, because every field written below is reached through the returned
        // binding.
        binding = DataBindingUtil.setContentView(this,R.layout.activity_config_info);
        Stat.getInstance().pageShow(TAG);
        binding.etUserMid.setText(DeviceIdUtil.getDeviceId());
        String build = "Build : " + TimeUtils.millis2String(1551960199513L);
        binding.tvBuildTime.setText(build);//格式化时间
        // This is always the release label, since the two literals differ.
        String status = "debug".equals("release") ? "Build status : debug" : "Build status : release";
        binding.tvBuildStatus.setText(status);
        binding.tvChannel.setText("channel:" + App.channel);

        UserInfo userInfo = LoginManager.getInstance().getUserInfo2();
        if (userInfo != null) {
            int loginType = userInfo.getLogin_type();
            // Types 1 to 3 show the openid and type 4 shows the access token. Other values set
            // neither the status text nor the field.
            switch (loginType) {
                case 1:
                    binding.tvLoginStatus.setText("登录状态：微信登录");
                    binding.etOpenId.setText(userInfo.getOpenid());
                    break;
                case 2:
                    binding.tvLoginStatus.setText("登录状态：qq登录");
                    binding.etOpenId.setText(userInfo.getOpenid());
                    break;
                case 3:
                    binding.tvLoginStatus.setText("登录状态：微博登录");
                    binding.etOpenId.setText(userInfo.getOpenid());
                    break;
                case 4:
                    binding.tvLoginStatus.setText("登录状态：手机号登录");
                    binding.etOpenId.setText(userInfo.getAccess_token());
                    break;
            }
        } else {
            binding.tvLoginStatus.setText("登录状态：未登录");
        }

        binding.tvHost.setText("http://host.example");

        // These listeners are plain, not debounced, so each rapid tap copies and shows a toast
        // again.
        binding.btnUserMid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The field is read at click time, so edits to the device id are what gets copied,
                // trimmed of outer whitespace.
                String txt = binding.etUserMid.getText().toString().trim();
                ClipboardManager clip = (ClipboardManager) ConfigInfoActivity.this.getSystemService(Context.CLIPBOARD_SERVICE);
                clip.setText(txt.trim());
                Toast.makeText(App.getApp(), "设备id 已经拷贝至剪贴板", Toast.LENGTH_SHORT).show();
            }
        });
        binding.btnOpenId.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String txt = binding.etOpenId.getText().toString().trim();
                ClipboardManager clip = (ClipboardManager) ConfigInfoActivity.this.getSystemService(Context.CLIPBOARD_SERVICE);
                clip.setText(txt.trim());
                Toast.makeText(App.getApp(), "设备id 已经拷贝至剪贴板", Toast.LENGTH_SHORT).show();
            }
        });
    }

}
