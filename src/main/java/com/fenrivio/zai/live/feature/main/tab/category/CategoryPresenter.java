/*
 * Loads the first page of categories through CategoryListModel and delivers the outcome to the
 * attached view. A response goes to CategoryFragment.showCategories, and an error goes to
 * showNoNetTips. setLifecycle builds the model with the given transformer. requestCategories then
 * relies on that loader being a CategoryListModel.
 */
package com.fenrivio.zai.live.feature.main.tab.category;

import com.fenrivio.zai.live.network.EmptyObserver;
import com.fenrivio.zai.live.mvp.BasePresenter;
import com.fenrivio.zai.live.mvp.MvpView;
import com.fenrivio.zai.live.pojo.CategoryList;

class CategoryPresenter extends BasePresenter {

    public CategoryPresenter(com.trello.rxlifecycle2.LifecycleTransformer lifecycle){
        super(lifecycle);
    }

    /**
     * Creates the loader bound to the given lifecycle.
     * @param lifecycle
     */
    @Override
    public void setLifecycle(com.trello.rxlifecycle2.LifecycleTransformer lifecycle) {
        loader = new CategoryListModel(lifecycle);
    }


    public void requestCategories(){

        // 参数1是起始页
        ((CategoryListModel) loader).loadCategories(1, new EmptyObserver<CategoryList>() {
            @Override
            public void onNext(CategoryList categoryList) {
                handleCategories(categoryList);
            }

            public void handleCategories(CategoryList categoryList){
                // viewRef may be null, or return null from get(). In either case the result is
                // dropped without error.
                if(viewRef != null){
                    MvpView view = viewRef.get();
                    if (view != null) {
                        // The cast requires the attached MvpView to be a CategoryFragment. Any
                        // other view type throws ClassCastException here.
                        CategoryFragment activity = (CategoryFragment) view;
                        activity.showCategories(categoryList);
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                // Same guard as handleCategories: with no attached view the error is dropped.
                if(viewRef != null){
                    MvpView view = viewRef.get();
                    if (view != null) {
                        CategoryFragment activity = (CategoryFragment) view;
                        activity.showNoNetTips();
                    }
                }
            }
        });
    }

}
