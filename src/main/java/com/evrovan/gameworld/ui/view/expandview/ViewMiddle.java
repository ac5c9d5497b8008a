/*
 * Two-column picker used as tab content: the left list shows province names and the right list
 * shows numbered route labels for the chosen province. setData copies the names, builds one label
 * list per SparseArray key, and calls setupAdapters, which wires both RegionAdapters and their
 * click handlers. leftPosition and rightPosition are shared state: a left click refills the right
 * list and resets rightPosition to 0, a right click changes only rightPosition, and both report
 * through OnSelectListener. setSelectedPositions affects the initial highlight only when it is
 * called before setData.
 */
package com.evrovan.gameworld.ui.view.expandview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.fenrivio.zai.live.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedList;

public class ViewMiddle extends LinearLayout implements TabContentView {

	private Context context;
	private ListView leftListView, rightListView;
	private RegionAdapter leftAdapter, rightAdapter;
	private ArrayList<String> provinces = new ArrayList<String>();
	private LinkedList<String> cities = new LinkedList<String>();
	/**
	 * Label lists stored under the SparseArray's keys. Left clicks look them up by list position,
	 * so the keys are expected to run 0..n-1 in step with provinces.
	 */
	private SparseArray<LinkedList<String>> citiesByProvince = new SparseArray<LinkedList<String>>();
	private OnSelectListener selectListener;
	/**
	 * Selected row in each list; setupAdapters reads them for the initial highlight and the click
	 * handlers update them.
	 */
	private int leftPosition = 0, rightPosition = 0;
	private String selectedName = "不限";//当前选中的省份名称

	public ViewMiddle(Context context) {
		super(context);
		init(context);
	}

	public ViewMiddle(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public void setSelectedPositions(int provincePos, int cityPos){
		leftPosition = provincePos;
		rightPosition = cityPos;
	}

	private void init(Context context) {
		this.context = context;
		final LayoutInflater inflater = (LayoutInflater) context.getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.view_region, this, true);
		leftListView = (ListView) findViewById(R.id.listView);
		// Both lists are bottom-aligned; the casts require view_region to give them
		// LinearLayout.LayoutParams.
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)leftListView.getLayoutParams();
		params.gravity = Gravity.BOTTOM;
		leftListView.setLayoutParams(params);

		rightListView = (ListView) findViewById(R.id.listView2);
		LinearLayout.LayoutParams params2 = (LinearLayout.LayoutParams)rightListView.getLayoutParams();
		params2.gravity = Gravity.BOTTOM;
		rightListView.setLayoutParams(params2);
	}

	public void setData(SparseArray<LinkedList<String>> data, ArrayList<String> province) {
		// Appends to the existing province list rather than replacing it.
		provinces.addAll(province);
		for (int i = 0; i < data.size(); i++) {
			int index = data.keyAt(i);
			LinkedList<String> array = data.get(index);
			// Only each source list's size is used. A province with 3 entries gets the labels 线路1,
			// 线路2 and 线路3.
			LinkedList<String> citys = new LinkedList<String>();
			for (int j = 0; j < array.size(); j++) {
				citys.add("线路" + (j + 1));
			}
			citiesByProvince.put(index, citys);
		}
		setupAdapters();
	}

	private void setupAdapters(){
		leftAdapter = new RegionAdapter(context, provinces, R.color.choose_eara_item_press_color,
				R.drawable.choose_eara_item_selector);
		leftAdapter.setTextSize(context.getResources().getDimension(R.dimen.main_text_size));
		leftAdapter.setSelectedTextColor(getContext().getResources().getColor(R.color.selectedTextColor));
		leftAdapter.setNormalTextColor(getContext().getResources().getColor(R.color.normalTextColor));
		leftAdapter.setSelectedPosition(leftPosition);
		leftListView.setAdapter(leftAdapter);
		leftAdapter.setOnItemClickListener(new RegionAdapter.ItemClickListener() {

			@Override
			public void onItemClick(View view, int position) {
				// Clicks past the last keyed province, or on the province already selected, are
				// ignored.
				if(position >= citiesByProvince.size() || leftPosition == position){
					return;
				}else {
					// cities is refilled in place rather than replaced, then the right adapter is
					// told to refresh. A single-entry list is made INVISIBLE, so it keeps its
					// space.
					cities.clear();
					cities.addAll((Collection<String>) citiesByProvince.get(position));
					if(rightAdapter != null){
						rightAdapter.notifyDataSetChanged();
						if(rightAdapter.getCount() == 1){
							rightListView.setVisibility(View.INVISIBLE);
						} else {
							rightListView.setVisibility(View.VISIBLE);
						}
					}
					leftPosition = position;
					// Switching province resets the route to the first entry and reports position
					// 0.
					rightPosition = 0;
					if (rightAdapter != null){
						rightAdapter.updateSelectedPosition(rightPosition);
					}
					if (selectListener != null) {
						// selectedName is updated only when a listener is set.
						selectedName = provinces.get(position);
						selectListener.onSelect(leftPosition, rightPosition, selectedName);
					}
				}

			}
		});
		// The right column starts with leftPosition's labels if that key exists; otherwise it
		// starts empty.
		if(leftPosition < citiesByProvince.size()){
			cities.addAll(citiesByProvince.get(leftPosition));
		}
		rightAdapter = new RegionAdapter(context, cities, R.color.choose_eara_item_press_color,
				R.drawable.choose_plate_item_selector);
		rightAdapter.setTextSize(context.getResources().getDimension(R.dimen.sub_text_size));
		rightAdapter.setSelectedTextColor(getContext().getResources().getColor(R.color.selectedTextColor));
		rightAdapter.setNormalTextColor(getContext().getResources().getColor(R.color.normalTextColor));
		rightAdapter.setSelectedPosition(rightPosition);
		rightListView.setAdapter(rightAdapter);
		rightAdapter.setOnItemClickListener(new RegionAdapter.ItemClickListener() {

            @Override
            public void onItemClick(View view, int position) {
				// Repeat taps on the current route are ignored. rightPosition changes even with no
				// listener, and the callback also requires leftPosition to be within provinces.
				if(rightPosition != position) {
                    if (selectListener != null && leftPosition < provinces.size()) {
						selectedName = provinces.get(leftPosition);
                        selectListener.onSelect(leftPosition, position, selectedName);
                    }
					rightPosition = position;
                }
            }
		});

		// Same single-entry rule that the left click applies.
		if(rightAdapter.getCount() == 1){
			rightListView.setVisibility(View.INVISIBLE);
		}
		setDefaultSelect();
	}

	public void setDefaultSelect() {
		// Scrolls each list so that its selected row is visible.
		leftListView.setSelection(leftPosition);
		rightListView.setSelection(rightPosition);
	}

	public void setOnSelectListener(OnSelectListener listener) {
		selectListener = listener;
	}

	public interface OnSelectListener {
		public void onSelect(int provincePos, int cityPos, String provinceName);
	}

	/**
	 * ExpandTabView calls these hooks when its popup shows or hides this content; both are empty
	 * here.
	 */
	@Override
	public void onHide() {
	}

	@Override
	public void onShow() {
	}

}
