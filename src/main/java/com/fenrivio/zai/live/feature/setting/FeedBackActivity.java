/*
 * Edits a feedback draft and hands it back to the caller as an activity result instead of sending
 * it. onCreate restores the draft from SPUtils. The title's back action saves it and finishes. The
 * option action validates the content, checks the network, saves the draft and returns the trimmed
 * content and contact through setResult. The keys feedback_content and feedback_contact name both
 * the stored draft and the result extras.
 */
package com.fenrivio.zai.live.feature.setting;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.SPUtils;
import com.fenrivio.zai.live.App;
import com.fenrivio.zai.live.R;
import com.fenrivio.zai.live.mvp.BaseActivityView;
import com.fenrivio.zai.live.mvp.Presenter;
import com.fenrivio.zai.live.statistics.Stat;
import com.fenrivio.zai.live.utils.ToastUtils;
import com.fenrivio.zai.live.view.TitleView;

public class FeedBackActivity extends BaseActivityView {

    private static final String TAG = FeedBackActivity.class.getSimpleName();
    @BindView(R.id.feedback_title)
    TitleView feedbackTitle;
    @BindView(R.id.phone_or_email)
    EditText phoneOrEmail;
    @BindView(R.id.feedback_content)
    EditText feedbackContent;


    @Override
    protected Presenter createPresenter() {
        return null;
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_feed_back);
        ButterKnife.bind(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Stat.getInstance().pageShow(TAG);
        // Missing keys give empty strings, so a first visit leaves both fields as laid out.
        String txtContent = SPUtils.getInstance().getString("feedback_content", "");
        String txtContact = SPUtils.getInstance().getString("feedback_contact", "");
        if (!TextUtils.isEmpty(txtContent)) {
            feedbackContent.setText(txtContent);
            // Moves the cursor to the end of the restored text so typing continues the draft.
            feedbackContent.setSelection(feedbackContent.getText().length(), feedbackContent.getText().length());
        }
        if (!TextUtils.isEmpty(txtContact)) {
            phoneOrEmail.setText(txtContact);
            phoneOrEmail.setSelection(phoneOrEmail.getText().length(), phoneOrEmail.getText().length());
        }

        feedbackTitle.setOnTitleViewClickListener(new TitleView.TitleViewClickAdapter() {
            @Override
            public void onBackClick(View v) {
                // Saving before finishing keeps the text for the next visit. No result is set
                // here, so the caller receives the default canceled result.
                saveDraft();
                FeedBackActivity.this.finish();
            }

            @Override
            public void onOptionClick(View v) {
                // Empty content and whitespace-only content get separate messages: "" fails here,
                // while "  " passes and then fails the trimmed check below.
                if (TextUtils.isEmpty(feedbackContent.getText().toString())) {
                    ToastUtils.showToast(FeedBackActivity.this.getApplicationContext(), false, "说点什么吧");
                    return;
                }
                if (TextUtils.isEmpty(feedbackContent.getText().toString().trim())) {
                    ToastUtils.showToast(FeedBackActivity.this.getApplicationContext(), false, "请输入有效内容");
                    return;
                }
                // Without a connection nothing is saved or returned and the screen stays open.
                if (!NetworkUtils.isConnected()) {
                    Toast.makeText(App.getApp(), "网络异常，请检查网络设置", Toast.LENGTH_LONG).show();
                    return;
                }
                saveDraft();
                submitFeedback();
            }
        });
    }

    public void saveDraft() {
        // Both values are stored untrimmed, exactly as typed.
        SPUtils.getInstance().put("feedback_content", feedbackContent.getText().toString());
        SPUtils.getInstance().put("feedback_contact", phoneOrEmail.getText().toString());
    }

    public void submitFeedback() {
        Intent mIntent = new Intent();
        // Both values are trimmed here, unlike the saved draft, and the contact may be empty.
        mIntent.putExtra("feedback_content", feedbackContent.getText().toString().trim());
        mIntent.putExtra("feedback_contact", phoneOrEmail.getText().toString().trim());
        FeedBackActivity.this.setResult(RESULT_OK, mIntent);
        finish();
    }
}
