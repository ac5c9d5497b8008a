/*
 * Builds the form parameters for the remind-film list and cancel requests and passes each call,
 * with the caller's observer, to RequestLoader.request. The presenter reaches it through its
 * loader field.
 */
package com.fenrivio.zai.live.feature.sourceremind;

import com.fenrivio.zai.live.network.ApiClient;
import com.fenrivio.zai.live.network.EmptyObserver;
import com.fenrivio.zai.live.mvp.RequestLoader;
import com.fenrivio.zai.live.pojo.DataInfo;
import com.fenrivio.zai.live.pojo.Film;
import com.trello.rxlifecycle2.LifecycleTransformer;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SourceRemindModel extends RequestLoader {

    public SourceRemindModel(LifecycleTransformer lifecycle) {
        super(lifecycle);
    }

    public void loadFilms(String pageIndex, String keyword, EmptyObserver<DataInfo<List<Film>>> observer) {
        Map<String, String> params = new HashMap<>();
        // Concatenating with an empty string means a null keyword goes out as the text null rather
        // than as a null map value.
        params.put("filmids", keyword + "");
        params.put("pageNo", pageIndex);
        params.put("pageSize", "10");
        request(ApiClient.getApi().getRemindFilms(params), observer);
    }

    public void cancelRemind(String remindIds, EmptyObserver<DataInfo<Object>> observer) {
        Map<String, String> params = new HashMap<>();
        // remindIds is sent exactly as the caller built it, which is the comma-joined id list made
        // in SourceRemindPresenter.removeRemind.
        params.put("filmid", remindIds);
        request(ApiClient.getApi().cancelReminder(params), observer);
    }
}
