/*
 * Connects InterestTagActivity to InterestTagModel. loadTags passes a non-empty tag list to
 * showTags. saveTags joins the selected tag names into one string and reports a successful save
 * through onSaveFinished(true). Both handlers reach the activity only through viewRef and treat
 * any response code other than 10000 as nothing to show.
 */
package com.fenrivio.zai.live.feature.interest;

import com.fenrivio.zai.live.mvp.BasePresenter;
import com.fenrivio.zai.live.mvp.MvpView;
import com.fenrivio.zai.live.network.EmptyObserver;
import com.fenrivio.zai.live.pojo.DataInfo;
import com.fenrivio.zai.live.pojo.InterestTag;
import com.trello.rxlifecycle2.LifecycleTransformer;

import java.util.List;

class InterestTagPresenter extends BasePresenter {

    private static final String TAG = "b";

    public InterestTagPresenter(LifecycleTransformer lifecycleProvider) {
        super(lifecycleProvider);
    }

    @Override
    public void setLifecycle(LifecycleTransformer lifecycleProvider) {
        // loader must be set here before loadTags or saveTags cast and use it.
        loader = new InterestTagModel(lifecycleProvider);
    }

    public void loadTags() {
        ((InterestTagModel)loader).getInterestTags(new EmptyObserver() {
            @Override
            public void onNext(Object o) {
                handleTags((DataInfo<List<InterestTag>>) o);
            }

            public void handleTags(DataInfo<List<InterestTag>> tagResponse) {
                if (tagResponse != null && tagResponse.getCode() == 10000) {
                    List<InterestTag> tags = tagResponse.getDatas();
                    // A null or empty tag list leaves the circles untouched.
                    if (tags != null && tags.size() > 0 && viewRef != null) {
                        MvpView mcupMvpView = viewRef.get();
                        if (mcupMvpView != null) {
                            ((InterestTagActivity)mcupMvpView).showTags(tags);
                        }
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                // Errors are handed to EmptyObserver's handling, and the activity is not told.
                super.onError(e);
            }
        });
    }

    public void saveTags(List<InterestTag> tags) {
        StringBuilder tagStr = new StringBuilder();
        // For tags "A" and "B" the builder holds "A,B," after this loop.
        for (InterestTag tag : tags) {
            tagStr.append(tag.getTag()).append(",");
        }
        if (tagStr.length() > 0) {
            // Removing the last comma turns "A,B," into "A,B"; with no tags the string stays ""
            // and is still sent.
            tagStr.deleteCharAt(tagStr.lastIndexOf(","));
        }
        ((InterestTagModel)loader).saveInterestTags(tagStr.toString(), new EmptyObserver() {
            @Override
            public void onNext(Object o) {
                handleSaveResult((DataInfo<Object>) o);
            }

            public void handleSaveResult(DataInfo<Object> objectDataInfo) {
                // Any other outcome leaves the activity without a callback.
                if (objectDataInfo != null && objectDataInfo.getCode() == 10000) {
                    if (viewRef != null) {
                        MvpView mcupMvpView = viewRef.get();
                        if (mcupMvpView != null) {
                            ((InterestTagActivity)mcupMvpView).onSaveFinished(true);
                        }
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        });
    }
}
