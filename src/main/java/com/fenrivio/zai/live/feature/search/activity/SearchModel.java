/*
 * Performs the search request and keeps a short keyword history. requestSearch builds a parameter
 * map around the query and hands the API call with the caller's observer to RequestLoader.request.
 * saveSearchHistory updates a separator-joined string in SharedPreferences on an I/O thread:
 * newest first, with no duplicates, cut to three entries.
 */
package com.fenrivio.zai.live.feature.search.activity;

import com.blankj.utilcode.util.SPUtils;
import com.fenrivio.zai.live.network.ApiClient;
import com.fenrivio.zai.live.network.EmptyObserver;
import com.fenrivio.zai.live.mvp.RequestLoader;
import com.trello.rxlifecycle2.LifecycleTransformer;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SearchModel extends RequestLoader {
    public SearchModel(LifecycleTransformer lifecycle) {
        super(lifecycle);
    }

    public void requestSearch(String keywords, EmptyObserver observer) {
        // Only query varies; the remaining keys are fixed, with three page number and size pairs
        // each set to page 1 and size 20.
        Map<String, String> params = new HashMap<>();
        params.put("query", keywords);
        params.put("type", "json");
        params.put("dataType", "0");

        params.put("pageNo1", "1");
        params.put("pageSize1", "20");

        params.put("pageNo2", "1");
        params.put("pageSize2", "20");

        params.put("pageNo3", "1");
        params.put("pageSize3", "20");

        params.put("online", "0");
        params.put("sorttype", "1");

        request(ApiClient.getApi().search(params), observer);
    }

    public void saveSearchHistory(final String keyword) {
        // The work is scheduled on the io scheduler, so this method returns before the history is
        // written.
        io.reactivex.schedulers.Schedulers.io().scheduleDirect(() -> {
            // A keyword already stored leaves the string unchanged and is not moved to the front;
            // e.g. stored a·b· and keyword a gives ·a·b·· which contains ·a·, so nothing is
            // written.
            String currentHistory = SPUtils.getInstance("sp_search_history").getString("sp_search_history_key");
            // Joins the entries; wrapping both sides in it lets the check below match whole entries only.
            String separator = "\u0639\u064e\u0631\u064e\u0628\u0650\u064a\u064e\u0651\u0629";

            // 去重
            if (!(separator + currentHistory + separator).contains(separator + keyword + separator)) {
                // The new keyword goes in front, followed by the separator.
                currentHistory = keyword + separator + currentHistory;

                // 最多保留3条
                Matcher slashMatcher = Pattern.compile(separator).matcher(currentHistory);
                // count is how many separators were passed before the current match.
                int count = 0;
                while (slashMatcher.find()) {
                    // On the third separator the string is cut just after it, leaving at most
                    // three entries. For example, k3·k2·k1·k0· becomes k3·k2·k1·.
                    if (count == 2) {
                        currentHistory = currentHistory.substring(0, slashMatcher.end());
                        break;
                    }

                    count++;
                }

                // Written only when the keyword was new.
                SPUtils.getInstance("sp_search_history").put("sp_search_history_key", currentHistory);
            }


        });
    }
}
