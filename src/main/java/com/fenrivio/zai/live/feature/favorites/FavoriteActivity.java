/*
 * Shows the locally stored favorite games in a vertical list and lets the user select and delete
 * them. onCreate wires the title bar, the empty-state text and the bottom delete bar, then asks
 * FavoritePresenter to load the favorites, and the result comes back through showFavorites. The
 * title's option button switches edit mode through toggleEditMode. The bottom bar's check box
 * selects all rows through onChecked. Its delete action hands the adapter to the presenter, which
 * removes the selected records and then calls toggleEditMode again. This activity's editMode flag
 * is what toggleEditMode negates and passes to the adapter.
 */
package com.fenrivio.zai.live.feature.favorites;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fenrivio.zai.live.App;
import com.fenrivio.zai.live.R;
import com.fenrivio.zai.live.feature.main.activity.HomeAcitivity;
import com.fenrivio.zai.live.mvp.BaseActivityView;
import com.fenrivio.zai.live.mvp.MvpPresenter;
import com.fenrivio.zai.live.pojo.GameInfo;
import com.fenrivio.zai.live.statistics.Stat;
import com.fenrivio.zai.live.utils.JumpUtil;
import com.fenrivio.zai.live.view.BottomDeleteView;
import com.fenrivio.zai.live.view.TitleView;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.util.List;

public class FavoriteActivity extends BaseActivityView implements View.OnClickListener, BottomDeleteView.BottomDeleteListener {

    @BindView(R.id.collect_title)
    TitleView titleView;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.error_textView)
    TextView errorTextView;
    @BindView(R.id.bottom_delete)
    BottomDeleteView bottomDeleteView;

    private static final String TAG = FavoriteActivity.class.getSimpleName();
    FavoriteAdapter adapter;
    /**
     * toggleEditMode passes the negation of this flag to the adapter and only then flips it, so
     * the flag reads the mode in force before each toggle.
     */
    private boolean editMode = false;


    @Override
    protected MvpPresenter createPresenter() {
        // The transformer is bound to ActivityEvent.DESTROY, so presenter subscriptions composed
        // with it end when this activity is destroyed.
        return new FavoritePresenter(bindUntilEvent(ActivityEvent.DESTROY));
    }

    @Override
    protected void initView() {
        // The @BindView fields stay null until ButterKnife.bind runs on the inflated layout.
        setContentView(R.layout.activity_favorite);
        ButterKnife.bind(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Stat.getInstance().pageShow(TAG);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new FavoriteAdapter(this);
        recyclerView.setAdapter(adapter);
        // The edit option stays hidden until showFavorites receives a non-empty list.
        titleView.setOptionVisible(false);
        titleView.setBackVisible(true);
        titleView.setOnTitleViewClickListener(new TitleView.TitleViewClickAdapter() {
            @Override
            public void onBackClick(View v) {
                finish();
            }

            @Override
            public void onOptionClick(View v) {
                toggleEditMode();
            }
        });

        // When the list is empty, tapping this text closes the screen and opens the home activity
        // with flag_tag set to 0.
        errorTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                Intent intent = new Intent(FavoriteActivity.this, HomeAcitivity.class);
                intent.putExtra("flag_tag", 0);
                startActivity(intent);
            }
        });
        // The load is asynchronous, so the list and the empty-state text are updated later on the
        // main thread through showFavorites.
        bottomDeleteView.setBottomDeleteListener(this);
        ((FavoritePresenter) presenter).loadFavorites();
    }

    @Override
    public void onChecked(CompoundButton compoundButton, boolean isCheck) {
        // Select-all acts only when rows exist, and each call flips between marking every row and
        // clearing them all.
        if (adapter.getDataCount() > 0) {
            adapter.triggerLoadMore();
        }
    }

    @Override
    public void delete(View view) {
        // The presenter is called only if at least one record is marked; otherwise a toast is
        // shown and nothing is deleted.
        if (adapter.getLoadMoreCount()) {
            ((FavoritePresenter) presenter).deleteSelected(adapter);
        } else {
            Toast.makeText(App.getApp(), "没有选择任何数据", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Example: with rows present and editMode false, the adapter gets true, the delete bar
     * appears, the option reads cancel, and editMode becomes true. With no rows, for instance
     * after deleting the last one, the bar is hidden, the option text is reset and hidden, the
     * empty text shows, and editMode is left unchanged.
     */
    public void toggleEditMode() {
        if (adapter != null && adapter.getDataCount() > 0) {
            adapter.setEditMode(!editMode);
            if (editMode) {
                bottomDeleteView.setVisibility(View.GONE);
                titleView.setOptionText(getString(R.string.edit));
            } else {
                bottomDeleteView.setVisibility(View.VISIBLE);
                titleView.setOptionText(getString(R.string.btn_cancel));
            }
            editMode = !editMode;
        } else {
            if (bottomDeleteView.getVisibility() == View.VISIBLE) {
                bottomDeleteView.setVisibility(View.GONE);
                titleView.setOptionText(getString(R.string.edit));
            }
            errorTextView.setVisibility(View.VISIBLE);
            titleView.setOptionVisible(false);
        }

    }

    public void showFavorites(List<GameInfo> favoriteDatas) {
        // A null or empty list only shows the empty text, and the option stays hidden from
        // onCreate.
        if (favoriteDatas != null && favoriteDatas.size() > 0) {
            adapter.setData(favoriteDatas);
            errorTextView.setVisibility(View.GONE);
            titleView.setOptionVisible(true);

        } else {
            errorTextView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View view) {
        // The clicked row is expected to carry its GameInfo under tag_second; the adapter
        // registers this activity as the row click listener.
        GameInfo data = (GameInfo) view.getTag(R.id.tag_second);

        JumpUtil.play(this, data, "我的收藏");
    }
}
