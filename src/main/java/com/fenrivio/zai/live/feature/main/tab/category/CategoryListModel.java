/*
 * Requests one page of the category list: loadCategories builds the form parameters and hands the
 * API call and the callback to RequestLoader.request. The lifecycle transformer given to the
 * constructor goes to the superclass.
 */
package com.fenrivio.zai.live.feature.main.tab.category;

import com.fenrivio.zai.live.network.ApiClient;
import com.fenrivio.zai.live.network.EmptyObserver;
import com.fenrivio.zai.live.mvp.RequestLoader;
import com.fenrivio.zai.live.pojo.CategoryList;

import java.util.HashMap;

class CategoryListModel extends RequestLoader {

    public CategoryListModel(com.trello.rxlifecycle2.LifecycleTransformer lifecycle) {
        super(lifecycle);
    }

    public void loadCategories(int startIndex, EmptyObserver<CategoryList> callback) {
        HashMap<String, String> mPostBody = new HashMap<>();
        // startIndex is sent as a decimal string. pageSize is fixed at 100, so the presenter's
        // single request for page 1 covers up to 100 categories.
        mPostBody.put("pageNo", startIndex + "");
        mPostBody.put("pageSize", "100");
        mPostBody.put("type", "json");
        request(ApiClient.getApi().getCategoryList(mPostBody), callback);
    }
}
