/*
 * Screen that lists reminder films for the film ids passed in the intent, loaded page by page
 * through SourceRemindPresenter. The presenter calls back showFilms, updateFilms or showEmpty, and
 * the activity sets the visibility of the list, the empty text, the bottom bar and the title
 * option. Edit mode shows checkboxes and the bottom bar, whose select-all switch and delete button
 * act on the adapter's selection. A new intent replaces the ids and reloads from the first page.
 */
package com.fenrivio.zai.live.feature.sourceremind;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fenrivio.zai.live.App;
import com.fenrivio.zai.live.R;
import com.fenrivio.zai.live.base.adapter.LoadMoreRecyclerAdapter;
import com.fenrivio.zai.live.mvp.BaseActivityView;
import com.fenrivio.zai.live.mvp.Presenter;
import com.fenrivio.zai.live.pojo.Film;
import com.fenrivio.zai.live.statistics.Stat;
import com.fenrivio.zai.live.utils.JumpUtil;
import com.fenrivio.zai.live.view.BottomDeleteView;
import com.fenrivio.zai.live.view.TitleView;
import com.fenrivio.zai.live.web.TitleWebActivity;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.util.Collection;
import java.util.List;

public class SourceRemindActivity extends BaseActivityView implements View.OnClickListener, LoadMoreRecyclerAdapter.LoadMoreListener, BottomDeleteView.BottomDeleteListener {

	/**
	 * Intent extra holding the film ids, passed unchanged to the presenter as its keyword.
	 */
	public static final String FILM_IDS = "filmids";
	private static final String TAG = "SourceRemindActivity";
	@BindView (R.id.bottom_delete)
	BottomDeleteView bottomDeleteView;
	@BindView (R.id.recyclerView)
	RecyclerView recyclerView;
	@BindView (R.id.tv_empty)
	TextView tvEmpty;
	@BindView (R.id.title)
	TitleView titleView;
	public FilmRemindAdapter adapter;
	private boolean isEditing = false;
	/**
	 * Starts empty and keeps its last value when a later intent lacks the extra.
	 */
	private String filmIds = "";
	/**
	 * Value of the "from" extra; finish compares it to decide whether to open the home screen.
	 */
	private String fromSource;

	@Override
	protected Presenter createPresenter() {
		// Presenter requests stop when the activity is destroyed.
		return new SourceRemindPresenter(bindUntilEvent(ActivityEvent.DESTROY));
	}

	@Override
	protected void initView() {
		setContentView(R.layout.activity_source_remind);
		// Binding must follow setContentView, because the views are looked up in the window
		// content.
		ButterKnife.bind(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setKeyword below, or the presenter would get the empty default.
		parseIntent();
		Stat.getInstance().pageShow(TAG);
		LinearLayoutManager layoutManager = new LinearLayoutManager(this);
		layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		recyclerView.setLayoutManager(layoutManager);
		adapter = new FilmRemindAdapter(this);
		adapter.setLoadMoreListener(this);
		recyclerView.setAdapter(adapter);

		// The edit option stays hidden until showFilms finds data.
		titleView.setOptionVisible(false);
		titleView.setBackVisible(true);
		titleView.setOnTitleViewClickListener(new TitleView.TitleViewClickAdapter() {
			@Override
			public void onBackClick(View view) {
				finish();
			}

			@Override
			public void onOptionClick(View view) {
				toggleEditMode();
			}
		});

		bottomDeleteView.setBottomDeleteListener(this);
		// The bottom bar's right button reads "cancel reminder".
		bottomDeleteView.setTvRightText("取消提醒");

		((SourceRemindPresenter) presenter).setKeyword(filmIds);
		((SourceRemindPresenter) presenter).loadFirstPage();
	}

	/**
	 * 解析intent
	 */
	private void parseIntent() {
		Intent intent = getIntent();
		if (intent != null) {
			if (intent.hasExtra(FILM_IDS)) {
				filmIds = intent.getStringExtra(FILM_IDS);
			}
			if (intent.hasExtra("from")) {
				fromSource = intent.getStringExtra("from");
			}
		}
	}

	/**
	 * A new first page resets the screen out of edit mode, clears selections through setCheckable,
	 * and allows the next load more.
	 */
	public void showFilms(List<RemindItem<Object>> data) {
		tvEmpty.setVisibility(View.GONE);
		recyclerView.setVisibility(View.VISIBLE);
		bottomDeleteView.setVisibility(View.GONE);
		titleView.setOptionVisible(true);
		titleView.setOptionText(getString(R.string.edit));
		isEditing = false;
		adapter.setCheckable(isEditing);
		adapter.setHasMore(true);
		adapter.setData(data);
	}

	/**
	 * Reloads from the first page with the new ids; a missing extra keeps the previous ids.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		if (intent != null) {
			if (intent.hasExtra(FILM_IDS)) {
				filmIds = intent.getStringExtra(FILM_IDS);
			}
			if (intent.hasExtra("from")) {
				fromSource = intent.getStringExtra("from");
			}
			((SourceRemindPresenter) presenter).setKeyword(filmIds);
			((SourceRemindPresenter) presenter).loadFirstPage();
		}
	}

	@Override
	public void onLoadMore() {
		((SourceRemindPresenter) presenter).loadNextPage();
	}

	/**
	 * Appends a page and sets the load more state back to idle so the next scroll to the end can
	 * ask again.
	 */
	public void updateFilms(List<RemindItem<Object>> data) {
		adapter.addData((Collection) data);
		adapter.setLoadMoreIdle();
	}

	/**
	 * An empty message keeps the text the view already has.
	 */
	public void showEmpty(String msg) {
		tvEmpty.setVisibility(View.VISIBLE);
		if (!TextUtils.isEmpty(msg)) {
			tvEmpty.setText(msg);
		}
		recyclerView.setVisibility(View.GONE);
		bottomDeleteView.setVisibility(View.GONE);
		titleView.setOptionVisible(false);
	}

	/**
	 * With data, flips edit mode, clears any selection and swaps the title text between edit and
	 * cancel; with no data, it leaves edit mode and hides the option.
	 */
	public void toggleEditMode() {
		if (adapter != null && adapter.getDataCount() > 0) {
			adapter.setCheckable(!isEditing);
			if (isEditing) {
				bottomDeleteView.setVisibility(View.GONE);
				titleView.setOptionText(getString(R.string.edit));
			} else {
				bottomDeleteView.setVisibility(View.VISIBLE);
				titleView.setOptionText(getString(R.string.btn_cancel));
			}
			isEditing = !isEditing;
		} else {
			if (bottomDeleteView.getVisibility() == View.VISIBLE) {
				bottomDeleteView.setVisibility(View.GONE);
				titleView.setOptionText(getString(R.string.edit));
			}
			titleView.setOptionVisible(false);
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.tv_play) {
			// The film comes from the view's tag_second slot, filled when the row was bound.
			Film film = (Film) v.getTag(R.id.tag_second);
			Intent intent = new Intent(this, TitleWebActivity.class);
			intent.putExtra("url", film.getHtml5_url());
			startActivity(intent);
		}
	}


	@Override
	public void finish() {
		super.finish();
		if ("umeng_push".equals(fromSource)) {
			JumpUtil.openHome(this);
		}
	}

	@Override
	public void onChecked(CompoundButton buttonView, boolean isChecked) {
		if (adapter.getDataCount() > 0) {
			adapter.triggerLoadMore();
		}
	}

	@Override
	public void delete(View v) {
		// With a selection the presenter removes those reminders; otherwise a toast says nothing
		// was selected.
		if (adapter.hasSelection()) {
			((SourceRemindPresenter) presenter).removeRemind(adapter.getSelectedFilms());
		} else {
			Toast.makeText(App.getApp(), "没有选择任何数据", Toast.LENGTH_SHORT).show();
		}
	}
}
