/*
 * Debug screen that shows the build time and whether the build is debuggable, and lets the user
 * change runtime settings. The two host boxes write their trimmed text directly into static fields
 * on HostConfig, which affect any code that reads them afterwards. The device-id box copies its
 * text to the clipboard. The checkbox toggles ActionReporter's save-last-log flag. The send button
 * passes the current log file to LogFileUtils.sendLogToQQ, or shows a toast when there is none.
 */
package com.evrovan.gameworld.ui.activity;

import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenrivio.zai.live.R;
import com.evrovan.gameworld.config.ActionReporter;
import com.evrovan.gameworld.host.HostConfig;
import com.evrovan.gameworld.utils.AppUtils;
import com.evrovan.gameworld.utils.LogFileUtils;
import com.evrovan.gameworld.utils.PathUtils;
import com.evrovan.gameworld.utils.ScreenUtils;
import com.evrovan.gameworld.utils.TimeUtils2;

import java.io.File;

public class BuildInfoActivity extends BaseActivity implements View.OnClickListener,
        CompoundButton.OnCheckedChangeListener {

    private static final String TAG = BuildInfoActivity.class.getSimpleName();

    private TextView statusText;
    private TextView buildTimeText;

    private LinearLayout hostLayout;
    private EditText hostEdit;
    private Button hostButton;

    private LinearLayout sogouHostLayout;
    private EditText sogouHostEdit;
    private Button sogouHostButton;

    private LinearLayout userMidLayout;
    private EditText userMidEdit;
    private Button userMidButton;

    private LinearLayout saveLogLayout;
    private CheckBox saveLastLogCheck;

    private LinearLayout uploadLogLayout;
    private Button sendLogButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gw_activity_build_info);

        statusText = (TextView) findViewById(R.id.tv_build_status);
        buildTimeText = (TextView) findViewById(R.id.tv_build_time);

        hostLayout = (LinearLayout) findViewById(R.id.ll_host);
        hostEdit = (EditText) findViewById(R.id.et_host);
        hostButton = (Button) findViewById(R.id.btn_host);

        sogouHostLayout = (LinearLayout) findViewById(R.id.ll_sogouhost);
        sogouHostEdit = (EditText) findViewById(R.id.et_sogouhost);
        sogouHostButton = (Button) findViewById(R.id.btn_sogouhost);

        userMidLayout = (LinearLayout) findViewById(R.id.ll_user_mid);
        userMidEdit = (EditText) findViewById(R.id.et_user_mid);
        userMidButton = (Button) findViewById(R.id.btn_user_mid);

        saveLogLayout = (LinearLayout) findViewById(R.id.ll_save_log);
        saveLastLogCheck = (CheckBox) findViewById(R.id.cb_is_save_last_log);
        // The state is set before the listener is attached below, so this initial setChecked does
        // not call setSaveLastLog.
        saveLastLogCheck.setChecked(ActionReporter.isSaveLastLog());

        uploadLogLayout = (LinearLayout) findViewById(R.id.ll_upload_log);
        sendLogButton = (Button) findViewById(R.id.btn_send_log_to_qq);

        // The boxes start with the current static values; an edit applies only when the matching
        // button is pressed.
        hostEdit.setText(HostConfig.host);
        sogouHostEdit.setText(HostConfig.sogouHost);
        userMidEdit.setText(AppUtils.getDeviceId());

        hostButton.setOnClickListener(this);
        sogouHostButton.setOnClickListener(this);
        userMidButton.setOnClickListener(this);

        saveLastLogCheck.setOnCheckedChangeListener(this);

        sendLogButton.setOnClickListener(this);

        // The build time shown is a fixed millisecond value formatted by TimeUtils2, not a value
        // read at run time.
        String tipMsg = "Build : " + TimeUtils2.formatTime(1505909325590L);
        buildTimeText.setText(tipMsg);

        // The status comes from ScreenUtils.isDebuggable.
        String sizeMsg = ScreenUtils.isDebuggable() ? "Build status : debug" : "Build status : release";
        statusText.setText(sizeMsg);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        ActionReporter.setSaveLastLog(isChecked);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.btn_host:
            // The trimmed text is written to the static field directly; this screen does not save
            // it anywhere else.
            HostConfig.host = hostEdit.getText().toString().trim();
            Toast.makeText(this, "HOST 应用成功！", Toast.LENGTH_SHORT).show();
            break;
        case R.id.btn_sogouhost:
            HostConfig.sogouHost = sogouHostEdit.getText().toString().trim();
            Toast.makeText(this, "EXAMPLEHOST 应用成功！", Toast.LENGTH_SHORT).show();
            break;
        case R.id.btn_user_mid:
            String userMid = userMidEdit.getText().toString().trim();
            // Copies whatever is in the box, which starts as AppUtils.getDeviceId() but may have
            // been edited.
            ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setText(userMid.trim());
            Toast.makeText(this, "设备id 已经拷贝至剪贴板", Toast.LENGTH_SHORT).show();
            break;
        case R.id.btn_send_log_to_qq:
            // A null result from getLogFile for the log directory leads to the no-log toast
            // instead of sending.
            File file = LogFileUtils.getLogFile(PathUtils.getLogDir());
            if (file != null) {
                LogFileUtils.sendLogToQQ(file.getPath(), this);
            } else {
                Toast.makeText(this, "没有产生日志文件", Toast.LENGTH_SHORT).show();
            }
            break;

        default:
            break;
        }
    }

}
