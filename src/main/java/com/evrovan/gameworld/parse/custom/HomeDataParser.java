/*
 * Builds a HomeData from a response that holds up to three page sections: rec_live, con_live and
 * hot_live. Each section goes through the same steps in its own try block, so a failure in one
 * leaves the others intact. Its paging fields are copied as strings onto a PageItem. Its games
 * come from the myArrayList array inside the first element of data_list, which Gson turns into
 * GameBean objects. A non-empty response yields a HomeData, and a section that is absent is stored
 * as null.
 */
package com.evrovan.gameworld.parse.custom;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.evrovan.gameworld.parse.JsonParser;
import com.evrovan.gameworld.pojo.GameBean;
import com.evrovan.gameworld.pojo.HomeData;
import com.evrovan.gameworld.pojo.PageItem;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class HomeDataParser<T extends Object> extends JsonParser<HomeData> {

	public HomeDataParser() {
		super(false);
	}
	@Override
	public HomeData customParse(String response) {
		HomeData homeData = null;
		if (!TextUtils.isEmpty(response)) {
			// Created before any parsing, so a non-empty but unparseable response still returns a
			// HomeData with no sections set, rather than null.
			homeData = new HomeData();
			JSONObject object=null;
			try {
				 // A failure here is only logged; object stays null, and each section check below
				 // then stores null.
				 object = new JSONObject(response);
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			try {

				PageItem<List<GameBean>> page_rec_live=null;
				if (object!=null && object.has("rec_live")) {
					// The cast expects the section to be a JSON object; any other value throws,
					// the catch below logs it, and setRec_live is not reached.
					JSONObject objRec = (JSONObject) object.get("rec_live");
					page_rec_live = new PageItem<List<GameBean>>();
					// getString throws when a key is missing, so all four paging keys must be
					// present or the whole section is dropped.
					page_rec_live.setHas_next(objRec.getString("has_next"));
					page_rec_live.setStatus(objRec.getString("status"));
					page_rec_live.setPageNo(objRec.getString("pageNo"));
					page_rec_live.setPageSize(objRec.getString("pageSize"));
					// data_list is optional; without it, or when it is empty, the PageItem keeps
					// its paging fields but gets no data list.
					JSONArray data_list_rec_live = objRec.has("data_list") ? objRec
							.getJSONArray("data_list") : null;
					if (data_list_rec_live != null
							&& data_list_rec_live.length() != 0) {
						// Only element 0 is read, and its myArrayList holds the games. For
						// example, data_list [{myArrayList:[g1,g2]}, {...}] gives a two-item list
						// and ignores the second element.
						JSONArray jsonArrayRec = data_list_rec_live
								.getJSONObject(0).getJSONArray(
										"myArrayList");
						// The array is turned back into text so Gson can bind it; the TypeToken
						// keeps GameBean as the element type.
						List<GameBean> list_rec_live = new Gson()
								.fromJson(
										jsonArrayRec.toString(),
										new TypeToken<List<GameBean>>() {
										}.getType());
						page_rec_live.setData_list(list_rec_live);
					}
				}

				// Reached only when the section was absent or every step above succeeded.
				homeData.setRec_live(page_rec_live);
			} catch (Exception e) {
				e.printStackTrace();
			}


			try {
				// Same steps for con_live, stored with setCon_live; an exception here leaves
				// rec_live as already set.
				PageItem<List<GameBean>> page_con_live=null;
				if (object!=null && object.has("con_live")) {
					JSONObject objRec = (JSONObject) object.get("con_live");
					page_con_live = new PageItem<List<GameBean>>();
					page_con_live.setHas_next(objRec.getString("has_next"));
					page_con_live.setStatus(objRec.getString("status"));
					page_con_live.setPageNo(objRec.getString("pageNo"));
					page_con_live.setPageSize(objRec.getString("pageSize"));
					JSONArray data_list_rec_live = objRec.has("data_list") ? objRec
							.getJSONArray("data_list") : null;
					if (data_list_rec_live != null
							&& data_list_rec_live.length() != 0) {
						JSONArray jsonArrayRec = data_list_rec_live
								.getJSONObject(0).getJSONArray(
										"myArrayList");
						List<GameBean> list_rec_live = new Gson()
								.fromJson(
										jsonArrayRec.toString(),
										new TypeToken<List<GameBean>>() {
										}.getType());
						page_con_live.setData_list(list_rec_live);
					}
				}
				homeData.setCon_live(page_con_live);
			} catch (Exception e) {
				e.printStackTrace();
			}

            //解析hot_live数据
            try {
                // hot_live follows the same rules: an absent section is stored as null, and an
                // exception leaves setHot_live uncalled while the earlier sections keep their
                // values.
                PageItem<List<GameBean>> pagehot_live=null;
                if (object!=null && object.has("hot_live")) {
                    JSONObject objRec = (JSONObject) object.get("hot_live");
                    pagehot_live = new PageItem<List<GameBean>>();
                    pagehot_live.setHas_next(objRec.getString("has_next"));
                    pagehot_live.setStatus(objRec.getString("status"));
                    pagehot_live.setPageNo(objRec.getString("pageNo"));
                    pagehot_live.setPageSize(objRec.getString("pageSize"));
                    JSONArray data_list_hot_live = objRec.has("data_list") ? objRec
                            .getJSONArray("data_list") : null;
                    if (data_list_hot_live!= null
                            && data_list_hot_live.length() != 0) {
                        JSONArray jsonArrayHot = data_list_hot_live
                                .getJSONObject(0).getJSONArray(
                                        "myArrayList");
                        List<GameBean> list_hot_live = new Gson()
                                .fromJson(
                                        jsonArrayHot.toString(),
                                        new TypeToken<List<GameBean>>() {
                                        }.getType());
                        pagehot_live.setData_list(list_hot_live);
                    }
                }
                homeData.setHot_live(pagehot_live);
            } catch (Exception e) {
                e.printStackTrace();
            }
		}
		// Null only when the response is null or empty.
		return homeData;
	}
}
