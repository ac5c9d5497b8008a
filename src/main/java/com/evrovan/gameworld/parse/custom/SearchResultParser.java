/*
 * Turns a search response JSON string into a SearchResultData that holds an integer rec_tab and up
 * to three paged GameBean lists, read from the keys video, anchor and live. The string is parsed
 * once into a JSONObject, and then each key is read in its own try block. A missing or malformed
 * section therefore leaves only that field unset, and the other sections still fill in. A null or
 * empty string yields null; any other string yields a SearchResultData, which is empty when the
 * text is not a JSON object.
 */
package com.evrovan.gameworld.parse.custom;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.evrovan.gameworld.parse.JsonParser;
import com.evrovan.gameworld.pojo.GameBean;
import com.evrovan.gameworld.pojo.PageItem;
import com.evrovan.gameworld.pojo.SearchResultData;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SearchResultParser extends JsonParser<SearchResultData> {


    public SearchResultParser() {
        super(false);
    }

    @Override
    public SearchResultData customParse(String responseStr) {
        SearchResultData searchResultData = null;
        // TextUtils.isEmpty is true for both null and "", so those inputs skip all parsing and the
        // method returns null rather than an empty object.
        if (!TextUtils.isEmpty(responseStr)) {
            searchResultData = new SearchResultData();

            JSONObject jsonObj = null;
            try {
                // If parsing fails, jsonObj stays null, and every later block checks for null, so
                // the result is a SearchResultData with nothing set.
                jsonObj = new JSONObject(responseStr);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                if (jsonObj != null && jsonObj.has("rec_tab")) {
                    // The cast works only when org.json holds the value as an Integer. A value
                    // such as 2.5 or "2" throws ClassCastException, which the catch below
                    // swallows, and rec_tab stays unset.
                    int rec_tab = (int) jsonObj.get("rec_tab");
                    searchResultData.setRec_tab(rec_tab);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }


            try {
                if (jsonObj != null && jsonObj.has("video")) {
                    JSONObject videoObj = (JSONObject) jsonObj.get("video");
                    PageItem<List<GameBean>> gameBeanPageItem = new PageItem<>();
                    // getString coerces numbers to text, so "pageNo":1 becomes "1". A missing key
                    // throws and abandons the whole video section before anything is stored.
                    gameBeanPageItem.setHas_next(videoObj.getString("has_next"));
                    gameBeanPageItem.setStatus(videoObj.getString("status"));
                    gameBeanPageItem.setPageNo(videoObj.getString("pageNo"));
                    gameBeanPageItem.setPageSize(videoObj.getString("pageSize"));

                    // Only the first element of data_list is read, and it must be an object whose
                    // myArrayList array holds the GameBean entries. Any further elements are
                    // ignored, and a first element that is not an object throws a
                    // ClassCastException, which is caught below.
                    JSONArray array = videoObj.getJSONArray("data_list");
                    if (array != null && array.length() != 0) {
                        Object object = array.get(0);
                        // A JSON null first element prints as "null", so this check skips it
                        // instead of letting the cast below throw.
                        if (object != null && !object.toString().equalsIgnoreCase("null")) {
                            JSONObject mObj = (JSONObject) array.get(0);
                            JSONArray gObj = mObj.getJSONArray("myArrayList");
                            Gson gson = new Gson();
                            // The TypeToken keeps the GameBean element type that generics would
                            // otherwise erase at runtime, so Gson builds GameBean objects.
                            List<GameBean> gameBeans = gson.fromJson(
                                    gObj.toString(),
                                    new TypeToken<List<GameBean>>() {
                                    }.getType());
                            gameBeanPageItem.setData_list(gameBeans);
                            // The page item is attached only when at least one game came back. For
                            // example, data_list [{"myArrayList":[{},{}]}] sets video with two
                            // GameBean entries, while "myArrayList":[] leaves video unset even
                            // though the paging fields were read.
                            if (null != gameBeans && gameBeans.size() > 0) {
                                searchResultData.setVideo(gameBeanPageItem);
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                // Repeats the video steps for the anchor key and stores the result through
                // setAnchor.
                if (jsonObj != null && jsonObj.has("anchor")) {
                    JSONObject anchorObj = (JSONObject) jsonObj.get("anchor");
                    PageItem<List<GameBean>> gameBeanPageItem = new PageItem<>();
                    gameBeanPageItem.setHas_next(anchorObj.getString("has_next"));
                    gameBeanPageItem.setStatus(anchorObj.getString("status"));
                    gameBeanPageItem.setPageNo(anchorObj.getString("pageNo"));
                    gameBeanPageItem.setPageSize(anchorObj.getString("pageSize"));

                    JSONArray array = anchorObj.getJSONArray("data_list");
                    if (array != null && array.length() != 0) {
                        Object object = array.get(0);
                        if (object != null && !object.toString().equalsIgnoreCase("null")) {

                            JSONObject mObj = (JSONObject) array.get(0);
                            JSONArray gObj = mObj.getJSONArray("myArrayList");
                            Gson gson = new Gson();
                            List<GameBean> gameBeans = gson.fromJson(
                                    gObj.toString(),
                                    new TypeToken<List<GameBean>>() {
                                    }.getType());
                            gameBeanPageItem.setData_list(gameBeans);

                            if (null != gameBeans && gameBeans.size() > 0) {
                                searchResultData.setAnchor(gameBeanPageItem);
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                // Repeats the same steps for the live key and stores the result through setLive.
                if (jsonObj != null && jsonObj.has("live")) {
                    JSONObject anchorObj = (JSONObject) jsonObj.get("live");
                    PageItem<List<GameBean>> gameBeanPageItem = new PageItem<>();
                    gameBeanPageItem.setHas_next(anchorObj.getString("has_next"));
                    gameBeanPageItem.setStatus(anchorObj.getString("status"));
                    gameBeanPageItem.setPageNo(anchorObj.getString("pageNo"));
                    gameBeanPageItem.setPageSize(anchorObj.getString("pageSize"));

                    JSONArray array = anchorObj.getJSONArray("data_list");
                    if (array != null && array.length() != 0) {
                        Object object = array.get(0);
                        if (object != null && !object.toString().equalsIgnoreCase("null")) {

                            JSONObject mObj = (JSONObject) array.get(0);
                            JSONArray gObj = mObj.getJSONArray("myArrayList");
                            Gson gson = new Gson();
                            List<GameBean> gameBeans = gson.fromJson(
                                    gObj.toString(),
                                    new TypeToken<List<GameBean>>() {
                                    }.getType());
                            gameBeanPageItem.setData_list(gameBeans);

                            if (null != gameBeans && gameBeans.size() > 0) {
                                searchResultData.setLive(gameBeanPageItem);
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return searchResultData;
    }

}
