/*
 * Lets the user pick interest tags shown on six CircleViews and saves them to the server. onCreate
 * asks the presenter for the tag list. showTags lays the tags onto the circles in order and
 * pre-selects those the server marks as checked. onChecked keeps selectedTags in step with taps,
 * and the confirm button sends that list once it holds at least one tag. When "from" is "mine"
 * both exits simply finish; otherwise they open HomeAcitivity first.
 */
package com.fenrivio.zai.live.feature.interest;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.fenrivio.zai.live.App;
import com.fenrivio.zai.live.R;
import com.fenrivio.zai.live.feature.main.activity.HomeAcitivity;
import com.fenrivio.zai.live.mvp.BaseActivityView;
import com.fenrivio.zai.live.mvp.Presenter;
import com.fenrivio.zai.live.pojo.InterestTag;
import com.fenrivio.zai.live.statistics.Stat;
import com.fenrivio.zai.live.view.CircleView;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.util.ArrayList;
import java.util.List;

public class InterestTagActivity extends BaseActivityView implements View.OnClickListener, CircleView.CheckListener {

    private static final String TAG = "InterestTagActivity";
    @BindView(R.id.tv_jump)
    TextView tvJump;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_des)
    TextView tvDes;
    @BindView(R.id.circle_one)
    CircleView circleOne;
    @BindView(R.id.circle_two)
    CircleView circleTwo;
    @BindView(R.id.circle_three)
    CircleView circleThree;
    @BindView(R.id.circle_four)
    CircleView circleFour;
    @BindView(R.id.circle_five)
    CircleView circleFive;
    @BindView(R.id.circle_six)
    CircleView circleSix;
    @BindView(R.id.button)
    Button button;

    /**
     * Holds the same InterestTag objects that are stored as the circles' tags, so onChecked can
     * remove the exact entry it added.
     */
    List<InterestTag> selectedTags;
    /**
     * The position in this list decides which tag index lands on which circle.
     */
    List<CircleView> circleViews;
    /**
     * Read from the intent extra "from"; null when the extra is absent.
     */
    String from;

    @Override
    protected Presenter createPresenter() {
        return new InterestTagPresenter(bindUntilEvent(ActivityEvent.DESTROY));
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_interest_tag);
        ButterKnife.bind(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Stat.getInstance().interest_label();
        // The flag is written as soon as the screen opens, whether or not tags are later saved.
        SPUtils.getInstance().put("show_interest_tag", true);
        Intent intent = getIntent();
        if (intent != null) {
            from = intent.getStringExtra("from");
        }
        // Calling equals on the literal keeps a null "from" on the default branch.
        if ("mine".equals(from)) {
            tvJump.setText("退出");
            button.setText("确 定");
        } else {
            tvJump.setText("先逛逛 >");
            button.setText("选好了，进入APP");
        }

        tvJump.setOnClickListener(this);
        button.setOnClickListener(this);

        // Both lists must exist before loadTags, because showTags fills them.
        circleViews = new ArrayList<>();
        selectedTags = new ArrayList<>();

        circleViews.add(circleOne);
        circleViews.add(circleTwo);
        circleViews.add(circleThree);
        circleViews.add(circleFour);
        circleViews.add(circleFive);
        circleViews.add(circleSix);
        ((InterestTagPresenter) presenter).loadTags();
    }

    public void showTags(List<InterestTag> tags) {
        // At most six tags fit; a seventh would make circleViews.get throw
        // IndexOutOfBoundsException.
        for (int i = 0; i < tags.size(); i++) {
            InterestTag tag = tags.get(i);
            CircleView circleView = circleViews.get(i);
            circleView.setTag(tag);
            circleView.setOnCheckListener(this);
            // dpWidth holds the screen density dpi, which the branches below compare with 440.
            int dpWidth = ScreenUtils.getScreenDensityDpi();
            // The third circle (index 2) gets a smaller shade text than the rest. Both sizes are
            // smaller when ScreenUtils.getScreenDensityDpi() is above 440.
            if (i == 2) {
                circleView.setTagName(tag.getTag(), tag.getEname());
                if (dpWidth > 440) {
                    circleView.setShadeTextSize(SizeUtils.sp2px(8.0f));
                } else {
                    circleView.setShadeTextSize(SizeUtils.sp2px(10.0f));
                }
            } else {
                circleView.setTagName(tag.getTag(), tag.getEname());
                if (dpWidth > 440) {
                    circleView.setShadeTextSize(SizeUtils.sp2px(15.0f));
                } else {
                    circleView.setShadeTextSize(SizeUtils.sp2px(20.0f));
                }
            }
            // A checked value of 0 leaves the circle unselected; any other value selects it and
            // adds the tag to selectedTags.
            if (tag.getChecked() == 0) {
                circleView.setChecked(false);
            } else {
                circleView.setChecked(true);
                selectedTags.add(tag);
            }
        }
    }

    /**
     * The presenter calls this only with true after a successful save, so a failed save leaves the
     * user on this screen with no message.
     */
    public void onSaveFinished(boolean v) {
        if (v) {
            Toast.makeText(App.getApp(), "保存成功", Toast.LENGTH_SHORT).show();
        }
        if ("mine".equals(from)) {
            finish();
        } else {
            Intent intent = new Intent();
            intent.setClass(this, HomeAcitivity.class);
            startActivity(intent);
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button:
                Stat.getInstance().interest_label_confirm();
                // The tags go to the presenter only when at least one is selected.
                if (checkSelection()) {
                    ((InterestTagPresenter) presenter).saveTags(selectedTags);
                }
                break;
            // Skipping saves nothing; it opens HomeAcitivity unless "from" is "mine".
            case R.id.tv_jump:
                Stat.getInstance().interest_label_skip();
                if ("mine".equals(from)) {
                    finish();
                    break;
                }
                Intent intent = new Intent();
                intent.setClass(this, HomeAcitivity.class);
                startActivity(intent);
                finish();
                break;
        }
    }

    /**
     * Shows a toast and returns false when nothing is selected.
     */
    private boolean checkSelection() {
        boolean checked = false;
        if (selectedTags.size() > 0) {
            checked = true;
        } else {
            Toast.makeText(App.getApp(), "至少选择一个标签!", Toast.LENGTH_SHORT).show();
        }
        return checked;
    }

    @Override
    public void onChecked(CircleView circleView, boolean checked) {
        InterestTag tag = (InterestTag) circleView.getTag();
        if (checked) {
            tag.setChecked(1);
            selectedTags.add(tag);
        } else {
            tag.setChecked(0);
            // remove drops the first equal element, so one uncheck undoes one check.
            selectedTags.remove(tag);
        }
    }
}
