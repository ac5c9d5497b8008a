/*
 * Lets the signed-in user edit their nickname and avatar. On create it registers a broadcast
 * receiver for avatar changes. It then fills the form from the UserInfo held by LoginManager,
 * masking phone numbers. Tapping the avatar row opens SelectPhotoActivity, and a broadcast
 * carrying an imagePath stores that path in headerImagePath and previews it. Saving either goes
 * straight to submitProfile or, when a new image path is held, runs VideoUploader first; the
 * upload callback stores the returned URL in uploadedUrl and then submits. onDestroy cancels
 * requests tagged TAG and unregisters the receiver.
 */
package com.evrovan.gameworld.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.facebook.drawee.view.SimpleDraweeView;
import com.fenrivio.zai.live.R;
import com.evrovan.gameworld.login.UserInfo;
import com.evrovan.gameworld.login.LoginManager;
import com.evrovan.gameworld.network.ApiRequest;
import com.evrovan.gameworld.network.RequestFactory;
import com.evrovan.gameworld.network.RequestManager;
import com.evrovan.gameworld.network.ResponseListener;
import com.evrovan.gameworld.pojo.LoginReturn;
import com.evrovan.gameworld.receivers.NetStatusReceiver;
import com.evrovan.gameworld.ui.view.EditTextWithDel;
import com.evrovan.gameworld.utils.VideoUploader;

import java.io.File;

public class PersonalInfoActivity extends BaseActivity implements View.OnClickListener, VideoUploader.UploadCallback {

    /**
     * Tag under which every request from this screen is queued, so onDestroy can cancel them all
     * with one cancelAll call.
     */
    private static final String TAG = PersonalInfoActivity.class.getSimpleName();
    private ImageView backButton;
    private RelativeLayout headLayout;
    private SimpleDraweeView avatarView;
    private EditTextWithDel nicknameEdit;
    private RelativeLayout phoneLayout;
    private TextView phoneText;
    private Button saveButton;
    private View phoneDivider;
    ProgressBar loadingBar;
    /**
     * Local file path of the newly picked avatar, set only by ImageChangeReceiver; null means no
     * new image, which makes the save button skip the upload step.
     */
    String headerImagePath;
    /**
     * URL returned by a successful upload; submitProfile sends it with the nickname and, on
     * success, stores it through LoginManager; it stays null until an upload has completed.
     */
    String uploadedUrl;
    boolean focusCleared = true;
    ImageChangeReceiver imageReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_center);

        // The receiver is registered here and unregistered in onDestroy; unregistering a receiver
        // that was never registered throws, so the two calls must stay paired.
        imageReceiver = new ImageChangeReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("action_header_image_change");
        // From API 33 the overload taking RECEIVER_NOT_EXPORTED is used so broadcasts from other
        // apps don't reach this receiver; older versions use the two-argument form.
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(imageReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(imageReceiver, filter);
        }
        backButton = (ImageView) findViewById(R.id.iv_back);
        headLayout = (RelativeLayout) findViewById(R.id.rl_head);
        avatarView = (SimpleDraweeView) findViewById(R.id.simpleView);
        nicknameEdit = (EditTextWithDel) findViewById(R.id.et_nickname);
        phoneLayout = (RelativeLayout) findViewById(R.id.rl_phone);
        phoneText = (TextView) findViewById(R.id.tv_phone_num);
        saveButton = (Button) findViewById(R.id.btn_save);
        phoneDivider = findViewById(R.id.v_sep);

        headLayout.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        nicknameEdit.setOnClickListener(this);
        backButton.setOnClickListener(this);
        nicknameEdit.setOnClickListener(this);
        loadingBar = (ProgressBar) findViewById(R.id.loading);
        // The spinner starts hidden and is shown only while a save is in flight.
        loadingBar.setVisibility(View.GONE);

        // Runs after all views are found because it writes straight into them.
        loadUserInfo();
    }

    /**
     * Copies the stored profile into the form; with no UserInfo held nothing is changed and the
     * fields keep their layout defaults.
     */
    private void loadUserInfo() {
        UserInfo userInfo = LoginManager.getInstance().getUserInfo();
        if (userInfo != null) {
            // login type 4: phone login
            if (userInfo.getLogin_type() == 4) {
                phoneLayout.setVisibility(View.VISIBLE);
                phoneDivider.setVisibility(View.VISIBLE);
                // The regex keeps the first three and last four digits of an 11-digit run and
                // stars the middle, e.g. 13812345678 becomes 138****5678; text without eleven
                // consecutive digits is shown unchanged.
                String phone = userInfo.getPhone_number().replaceAll("(\\d{3})\\d{4}(\\d{4})","$1****$2");
                phoneText.setText(phone);
            } else {
                phoneLayout.setVisibility(View.GONE);
                phoneDivider.setVisibility(View.GONE);
            }
            String imageUrl = userInfo.getHeadimgurl();
            if (!TextUtils.isEmpty(imageUrl)) {
                Uri uri = Uri.parse(imageUrl);
                avatarView.setImageURI(uri);
            }

            // With no saved nickname the masked phone number is shown as the nickname; if the
            // phone is empty too, the field keeps its layout text.
            if (TextUtils.isEmpty(userInfo.getNickname())) {
                String phone = userInfo.getPhone_number();
                if (!TextUtils.isEmpty(phone)) {
                    String nickname = phone.replaceAll("(\\d{3})\\d{4}(\\d{4})","$1****$2");
                    nicknameEdit.setText(nickname);
                }
            } else {
                nicknameEdit.setText(userInfo.getNickname());
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back :
                finish();
                break;
            // The photo screen is started without asking for a result, so this class receives the
            // picked image only through ImageChangeReceiver.
            case R.id.rl_head :
                Intent intent = new Intent(this, SelectPhotoActivity.class);
                startActivity(intent);
                break;
            case R.id.btn_save :
                // Changes are checked first, then the network, and only then is the spinner shown,
                // so an early exit never leaves it visible.
                if (hasChanges()) {
                    if (NetStatusReceiver.isNetworkAvailable()) {
                        showLoading(true);
                        // With no new image the profile is sent at once with whatever uploadedUrl
                        // holds; otherwise the upload runs first and submitProfile is called from
                        // onUploadResult.
                        if (headerImagePath == null) {
                            submitProfile();
                        } else {
                            uploadImage();
                        }
                    } else {
                        Toast.makeText(this, R.string.string_http_no_net, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    String nickname = nicknameEdit.getText().toString().trim();
                    if (TextUtils.isEmpty(nickname)) {
                        Toast.makeText(this, "昵称不能为空！", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(this, "你没有修改个人信息！", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Each time the window regains focus the nickname field's setImgInable is called, the same
        // call made when a touch lands outside the focused edit field.
        if (hasFocus) {
            nicknameEdit.setImgInable();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN is checked, so the keyboard is hidden at most once per gesture; the
        // event is always passed to super so the touched view still receives it.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isTouchOutsideEdit(v, ev)) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    // v cannot be null here because isTouchOutsideEdit returns true only for a
                    // non-null EditText.
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
                nicknameEdit.setImgInable();
                focusCleared = false;
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Returns true only when v is a non-null EditText and the touch lies outside its rectangle,
     * built from getLocationInWindow plus the view's width and height. The comparisons are strict,
     * so the exact edge counts as outside. For example, a field at (40, 200) sized 600 by 100
     * treats a tap at (100, 250) as inside and one at (100, 300) as outside.
     */
    public boolean isTouchOutsideEdit(View v, MotionEvent event) {
        boolean outside = false;
        if(v != null && (v instanceof EditText)){
            int[] location = {0, 0};
            v.getLocationInWindow(location);
            int left = location[0], top = location[1], bottom = top + v.getHeight(), right = left + v.getWidth();
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                outside = false;
            } else {
                outside = true;
            }
        }
        return outside;
    }

    /**
     * True when the trimmed nickname is non-empty or a new image path is held; a nickname of only
     * spaces counts as empty.
     */
    private boolean hasChanges() {
        String nickname = nicknameEdit.getText().toString().trim();
        return !TextUtils.isEmpty(nickname) || !TextUtils.isEmpty(headerImagePath);
    }

    /**
     * Non-static inner class so it can write headerImagePath and update avatarView of the
     * enclosing activity.
     */
    class ImageChangeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if ("action_header_image_change".equals(intent.getAction())) {
                // A matching broadcast without the imagePath extra resets headerImagePath to null,
                // which sends the next save down the no-upload path.
                headerImagePath = intent.getStringExtra("imagePath");
                if (headerImagePath != null) {
                    File file = new File(headerImagePath);
                    Uri uri = Uri.fromFile(file);
                    avatarView.setImageURI(uri);
                }
            }
        }
    }

    /**
     * The null check keeps this call harmless if it runs before onCreate has found the view.
     */
    private void showLoading(boolean show) {
        if (loadingBar != null) {
            if (show) {
                loadingBar.setVisibility(View.VISIBLE);
            } else {
                loadingBar.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Starts the upload only when the path is set and the file exists; VideoUploader then reports
     * back through onUploadResult or onUploadError.
     */
    private void uploadImage() {
        if (headerImagePath != null) {
            File file = new File(headerImagePath);
            if (file.exists()) {
                VideoUploader.uploadFile(file, this);
            }
        }
    }

    @Override
    public void onUploadResult(LoginReturn result) {
        // A non-null result is taken as success, and its getResult() value becomes the avatar URL
        // sent with the profile; a null result ends the save with the failure toast.
        if (result != null) {
            uploadedUrl = result.getResult();
            submitProfile();
        } else {
            showLoading(false);
            Toast.makeText(PersonalInfoActivity.this, "上传图片失败！", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onUploadError(int errorType, int errorCode, String errorStr) {
        showLoading(false);
        Toast.makeText(PersonalInfoActivity.this, "上传图片失败！", Toast.LENGTH_SHORT).show();
    }

    private void submitProfile() {
        // Final so the anonymous listener can store locally the exact text that was sent to the
        // server.
        final String nickname = nicknameEdit.getText().toString().trim();

        // Because the request is tagged TAG, cancelling in onDestroy stops this listener, which
        // holds the activity, from being called after the screen is gone.
        ApiRequest<LoginReturn> request = RequestFactory.updateProfile(nickname, uploadedUrl,
                new ResponseListener() {
                    @Override
                    public void onResponse(Object response) {
                        onSaveResult((LoginReturn) response);
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        showLoading(false);
                        Toast.makeText(PersonalInfoActivity.this, "保存失败！", Toast.LENGTH_SHORT).show();
                    }

                    public void onSaveResult(LoginReturn result) {
                        showLoading(false);
                        // Only a non-null result with isRtn() true counts as saved; the local
                        // profile is updated and the screen closes. Any other result keeps the
                        // screen open for another try.
                        if (result != null && result.isRtn()) {
                            LoginManager.getInstance().saveUserInfo(nickname, uploadedUrl);
                            Toast.makeText(PersonalInfoActivity.this, "保存成功！", Toast.LENGTH_SHORT).show();
                            finish();
                        } else {
                            Toast.makeText(PersonalInfoActivity.this, "保存失败！", Toast.LENGTH_SHORT).show();
                        }
                    }
                });

        RequestManager.getInstance().add(request, TAG);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // super.onDestroy runs first; then pending requests are cancelled and the receiver
        // registered in onCreate is unregistered.
        RequestManager.getInstance().cancelAll(TAG);
        unregisterReceiver(imageReceiver);
    }
}
