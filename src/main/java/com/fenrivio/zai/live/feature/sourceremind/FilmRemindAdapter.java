/*
 * Shows the films of a reminder list and tracks which of them are selected. Selection is kept on
 * each Film object: checkbox changes write into it, and selectAll, hasSelection and
 * getSelectedFilms read or set it across all film items. The checkable flag shows or hides the
 * checkboxes, and the play button opens the film through the activity only when the film has an
 * HTML5 URL.
 */
package com.fenrivio.zai.live.feature.sourceremind;

import android.graphics.Color;
import android.os.SystemClock;
import android.text.TextUtils;
import android.widget.CompoundButton;

import com.blankj.utilcode.util.TimeUtils;
import com.fenrivio.zai.live.R;
import com.fenrivio.zai.live.base.adapter.BaseRecyclerAdapter;
import com.fenrivio.zai.live.base.adapter.RecyclerViewHolder;
import com.fenrivio.zai.live.glide.SquareCropTransformation;
import com.fenrivio.zai.live.pojo.Film;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class FilmRemindAdapter extends BaseRecyclerAdapter<RemindItem<Object>> implements CompoundButton.OnCheckedChangeListener {

	private static final String TAG = "a";
	/**
	 * When true, every film row shows its checkbox; it is set by setCheckable and triggerLoadMore.
	 */
	boolean checkable = false;
	/**
	 * Whether the last triggerLoadMore call selected all films; it is flipped on each call.
	 */
	public boolean allSelected = false;
	@Override
	public String getLoadMoreCount() {
		return TAG;
	}

	SourceRemindActivity activity;

	public FilmRemindAdapter(SourceRemindActivity activity) {
		super();
		this.activity = activity;
		// Only the film type has a layout registered here, and convert binds only that type.
		addItemType(RemindItem.TYPE_FILM, R.layout.adapter_source_remind_item);
	}

	@Override
	protected void convert(RecyclerViewHolder holder, RemindItem<Object> remindItem) {
		if (holder.getItemViewType() == RemindItem.TYPE_FILM) {
			bindFilmItem(holder, remindItem);
		}
	}

	protected void bindFilmItem(RecyclerViewHolder holder, RemindItem<Object> remindItem) {
		Object data = remindItem.getData();
		if (data != null) {
			Film film = (Film) data;
			holder.setText(R.id.tv_name, film.getName());
			// Joins year, zone and style with slashes, for example "2019/zone/style".
			holder.setText(R.id.tv_info, film.getYear() + "/" + film.getZone() + "/" + film.getStyle());
			holder.setText(R.id.tv_starring, "主演：" + film.getStarring());
			holder.setText(R.id.tv_director, "导演：" + film.getDirector());
			if (checkable) {
				holder.setVisible(R.id.checkbox, true);
			} else {
				holder.setVisible(R.id.checkbox, false);
			}
			// The film is stored on the checkbox before setChecked runs, so when a row is reused
			// the callback writes to the film now shown, and the setChecked call only writes back
			// the film's own value.
			holder.setTagAndOnCheckedChangeListener(R.id.checkbox, film, this);
			if (film.isSelected()) {
				holder.setChecked(R.id.checkbox, true);
			} else {
				holder.setChecked(R.id.checkbox, false);
			}
			holder.setImageUrlWithOptions(R.id.iv_pic, film.getPicurl(), new SquareCropTransformation());
			// Without an HTML5 URL the button is grey, reads "no source yet" and has no click
			// listener; with one it is white, reads "play now" and the activity handles the click.
			if (TextUtils.isEmpty(film.getHtml5_url())) {
				holder.setText(R.id.tv_play, "暂无片源");
				holder.setTextColor(R.id.tv_play, Color.parseColor("#AAAAAA"));
				holder.setBackgroundResource(R.id.tv_play, R.drawable.source_remind_no_source_bg);
				holder.setTagAndOnClickListener(R.id.tv_play,  film, null);
			} else {
				holder.setText(R.id.tv_play, "立即播放");
				holder.setTextColor(R.id.tv_play,  Color.parseColor("#FFFFFF"));
				holder.setBackgroundResource(R.id.tv_play,  R.drawable.source_remind_play_bg);
				holder.setTagAndOnClickListener(R.id.tv_play, film, activity);
			}
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
		// The tag is the Film attached in bindFilmItem.
		Film film = (Film) compoundButton.getTag();
		film.setSelected(b);
	}

	/**
	 * Changing mode also clears every selection, and the whole list is redrawn.
	 */
	public void setCheckable(boolean checkable) {
		this.checkable = checkable;
		selectAll(false);
		notifyDataSetChanged();
	}

	/**
	 * Sets the selected flag on every film item; it does not redraw, so callers call
	 * notifyDataSetChanged themselves.
	 */
	public void selectAll(boolean isSelect) {

		List<RemindItem<Object>> data = getData();
		for (RemindItem<Object> adapterItem : data) {
			if (adapterItem.getLayoutId() == RemindItem.TYPE_FILM) {
				Object data1 = adapterItem.getData();
				if (data1 != null) {
					Film film = (Film) data1;
					film.setSelected(isSelect);
				}
			}
		}
	}

	/**
	 * Switches to checkable mode if needed, then alternates between selecting all and clearing
	 * all, for example allSelected false selects every film and becomes true.
	 */
	public void triggerLoadMore() {

		if(!checkable){
			checkable = true;
		}

		if(allSelected){
			selectAll(false);
		}else {
			selectAll(true);
		}
		notifyDataSetChanged();
		allSelected = !allSelected;

	}

	/**
	 * Stops at the first selected film, and returns false for an empty list.
	 */
	public boolean hasSelection() {
		boolean hasSelection = false;
		List<RemindItem<Object>> data = getData();
		for (RemindItem<Object> adapterItem : data) {
			if (adapterItem.getLayoutId() != RemindItem.TYPE_FILM) {
				continue;
			}
			Object data1 = adapterItem.getData();
			if (data1 != null) {
				Film film = (Film) data1;
				if (film.isSelected()) {
					hasSelection = true;
					break;
				}
			}
		}
		return hasSelection;
	}

	/**
	 * Returns a new list in adapter order; it is empty when nothing is selected.
	 */
	public List<Film> getSelectedFilms() {
		List<Film> films = new ArrayList<>();
		List<RemindItem<Object>> data = getData();
		for (RemindItem<Object> adapterItem : data) {
			if (adapterItem.getLayoutId() != RemindItem.TYPE_FILM) {
				continue;
			}
			Object data1 = adapterItem.getData();
			if (data1 != null) {
				Film film = (Film) data1;
				if (film.isSelected()) {
					films.add(film);
				}
			}
		}
		return films;
	}

	/**
	 * A time of 0 formats SystemClock.elapsedRealtime() instead of the given value.
	 */
	private String formatDate(long time) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
		if (time == 0) {
			return TimeUtils.millis2String(SystemClock.elapsedRealtime(), format);
		} else {
			return TimeUtils.millis2String(time, format);
		}
	}
}
