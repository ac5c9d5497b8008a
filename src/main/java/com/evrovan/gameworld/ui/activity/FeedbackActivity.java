/*
 * Lets the user write feedback and a contact, keeps both as a draft in preferences, and returns
 * them to the calling screen as a result. onCreate finds the views and then calls loadDraft, which
 * restores any saved text and registers this activity as the title listener. Pressing back saves
 * the draft and closes. The title option checks the content and the network, then saves the draft
 * and calls submitFeedback, which sets RESULT_OK with trimmed values and closes.
 */
package com.evrovan.gameworld.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.fenrivio.zai.live.R;
import com.evrovan.gameworld.ui.view.TitleView;
import com.evrovan.gameworld.utils.NetworkUtils;
import com.evrovan.gameworld.utils.PreferenceUtils;
import com.fenrivio.zai.live.utils.ToastUtils;

public class FeedbackActivity extends BaseFragmentActivity implements TitleView.TitleViewListener {

    private EditText phoneOrEmailInput;
    private EditText feedbackContentInput;
    private TitleView titleView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.feedback_activity);

        phoneOrEmailInput = (EditText) findViewById(R.id.phone_or_email);
        feedbackContentInput = (EditText) findViewById(R.id.feedback_content);
        titleView = (TitleView) findViewById(R.id.feedback_title);
        // Must run after the findViewById calls, because loadDraft writes into these fields.
        loadDraft();
    }

    protected void loadDraft() {
        String content = PreferenceUtils.getString("feedback_content", "");
        String contact = PreferenceUtils.getString("feedback_contact", "");

        if (!TextUtils.isEmpty(content)) {
            feedbackContentInput.setText(content);
            // Putting the selection start and end at the text length places the cursor after the
            // restored text.
            feedbackContentInput.setSelection(feedbackContentInput.getText().length(),
                    feedbackContentInput.getText().length());
            // The title option is enabled here only when a non-empty draft was restored.
            titleView.setOptionTextEnable(true);
        }
        if (!TextUtils.isEmpty(contact)) {
            phoneOrEmailInput.setText(contact);
            phoneOrEmailInput.setSelection(phoneOrEmailInput.getText().length(),
                    phoneOrEmailInput.getText().length());
        }

        titleView.setOnTitleViewClickListener(this);

        feedbackContentInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @Override
    public void onBackClicked(View v) {
        saveDraft();
        finish();
    }

    @Override
    public void onTitleTextDoubleClicked(View v) {

    }

    @Override
    public void onImageRightClicked(View v) {

    }

    @Override
    public void onOptionClicked(View v) {
        // The checks run in order. For example, "   " passes the empty check but fails the trimmed
        // check. Only text that passes both, with the network connected, is saved and submitted.
        if (TextUtils.isEmpty(feedbackContentInput.getText().toString())) {
            ToastUtils.show(getApplicationContext(), false, "说点什么吧");
        } else if (TextUtils.isEmpty(feedbackContentInput.getText().toString().trim())) {
            ToastUtils.show(getApplicationContext(), false, "请输入有效内容");
        } else if (!NetworkUtils.isConnected()) {
            Toast.makeText(this, "网络异常，请检查网络设置", Toast.LENGTH_LONG).show();
        } else {
            // The draft is saved untrimmed before submitting, so it stays in preferences after a
            // successful submit.
            saveDraft();
            submitFeedback();
        }
    }

    public void saveDraft() {
        // Uses the same keys that loadDraft reads, so the next launch restores exactly this text.
        PreferenceUtils.putString("feedback_content", feedbackContentInput.getText().toString());
        PreferenceUtils.putString("feedback_contact", phoneOrEmailInput.getText().toString());
    }

    public void submitFeedback() {
        Intent result = new Intent();
        // Both values are trimmed here, and the contact may be an empty string.
        result.putExtra("feedback_content", feedbackContentInput.getText().toString().trim());
        result.putExtra("feedback_contact", phoneOrEmailInput.getText().toString().trim());
        // Only this path sets a result. Leaving through back finishes without one, so the caller
        // sees Android's default RESULT_CANCELED.
        setResult(RESULT_OK, result);
        finish();
    }
}
