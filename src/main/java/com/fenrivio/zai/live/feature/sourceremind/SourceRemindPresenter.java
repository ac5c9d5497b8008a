/*
 * Drives the remind-film list screen by paging films through SourceRemindModel and wrapping each
 * Film as a RemindItem of type 2. Results go to SourceRemindActivity through the weak viewRef, and
 * nothing happens once that view is gone. page and keyword are shared by both load methods, so
 * setKeyword comes first, and loadFirstPage resets page to 1 before loadNextPage increments it.
 * Cancelling reminders sends a comma-joined id list and, on a success code, reloads from the first
 * page.
 */
package com.fenrivio.zai.live.feature.sourceremind;

import android.widget.Toast;

import com.fenrivio.zai.live.App;
import com.fenrivio.zai.live.R;
import com.fenrivio.zai.live.network.EmptyObserver;
import com.fenrivio.zai.live.mvp.BasePresenter;
import com.fenrivio.zai.live.mvp.MvpView;
import com.fenrivio.zai.live.pojo.DataInfo;
import com.fenrivio.zai.live.pojo.Film;
import com.trello.rxlifecycle2.LifecycleTransformer;

import java.util.ArrayList;
import java.util.List;

public class SourceRemindPresenter extends BasePresenter {

    public SourceRemindPresenter(LifecycleTransformer lifecycle) {
        super(lifecycle);
    }

    /**
     * Current page number: loadFirstPage sets it to 1 and each loadNextPage adds one before
     * requesting, so the third load asks for page 3.
     */
    int page;
    String keyword;

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }


    /**
     * Replaces the base loader with a SourceRemindModel; every request method casts loader to that
     * type, so this override is what makes those casts hold.
     */
    @Override
    public void setLifecycle(LifecycleTransformer lifecycle) {
        loader = new SourceRemindModel(lifecycle);
    }

    public void loadFirstPage() {
        page = 1;
        ((SourceRemindModel) loader).loadFilms(String.valueOf(page), keyword, new EmptyObserver<DataInfo<List<Film>>>() {
            @Override
            public void onError(Throwable t) {
                super.onError(t);
                // A failed first request shows the no-network text through the same showEmpty path
                // used for an empty list.
                showMessage(App.getApp().getString(R.string.string_http_no_net));
            }

            @Override
            public void onNext(DataInfo<List<Film>> dataInfo) {
                handleFirstPage(dataInfo);
            }
        });
    }

    public void loadNextPage() {
        // page advances before the request and stays advanced whatever the response turns out to
        // be.
        page++;

        ((SourceRemindModel) loader).loadFilms(String.valueOf(page), keyword, new EmptyObserver<DataInfo<List<Film>>>() {
            @Override
            public void onError(Throwable t) {
                // Errors here go only to EmptyObserver's own handling; the list and its has-more
                // flag are left as they were.
                super.onError(t);
            }

            @Override
            public void onNext(DataInfo<List<Film>> dataInfo) {
                handleNextPage(dataInfo);
            }
        });

    }

    /**
     * A null response or a code other than 10000 shows the empty message, and so does a null or
     * empty list. Otherwise every film becomes a RemindItem of type 2, and the whole list replaces
     * the screen through showFilms.
     */
    private void handleFirstPage(DataInfo<List<Film>> dataInfo) {
        // 10000 is the success code of the server
        if (dataInfo == null || dataInfo.getCode() != 10000) {
            showMessage(App.getApp().getString(R.string.source_remind_empty));
            return;
        }
        List<Film> data = dataInfo.getDatas();
        if (data != null) {
            if (data != null && data.size() > 0) {
                List<RemindItem<Object>> items = new ArrayList<>();
                for (Film d : data) {
                    items.add(new RemindItem(2, d));
                }
                if (viewRef != null) {
                    MvpView mvpView = viewRef.get();
                    if (mvpView != null)
                        ((SourceRemindActivity) mvpView).showFilms(items);
                }
            } else {
                showMessage(App.getApp().getString(R.string.source_remind_empty));
            }
        } else {
            showMessage(App.getApp().getString(R.string.source_remind_empty));
        }

    }

    /**
     * Same checks as the first page, but a bad or empty page turns off the adapter's has-more flag
     * instead of showing the empty message, and a filled page is appended through updateFilms.
     */
    private void handleNextPage(DataInfo<List<Film>> dataInfo) {
        if (dataInfo == null || dataInfo.getCode() != 10000) {
            stopRefreshing();
            return;
        }
        List<Film> data = dataInfo.getDatas();
        if (data != null && data.size() > 0) {
            List<RemindItem<Object>> items = new ArrayList<>();
            for (Film d : data) {
                items.add(new RemindItem(2, d));
            }
            if (viewRef != null) {
                MvpView mvpView = viewRef.get();
                if (mvpView != null)
                    ((SourceRemindActivity) mvpView).updateFilms(items);
            }
        } else {
            stopRefreshing();
        }
    }


    /**
     * Both view helpers check viewRef and its referent first, since the view may have been
     * detached or collected while the request ran.
     */
    private void showMessage(String message) {
        if (viewRef != null) {
            MvpView mvpView = viewRef.get();
            if (mvpView != null)
                ((SourceRemindActivity) mvpView).showEmpty(message);
        }
    }

    private void stopRefreshing() {
        if (viewRef != null) {
            MvpView mvpView = viewRef.get();
            if (mvpView != null)
                ((SourceRemindActivity) mvpView).adapter.setHasMore(false);
        }
    }

    /**
     * Ids are joined with a comma after each one and the last comma is then removed, so ids 5 and
     * 9 give 5,9, then 5,9. A null or empty list sends no request.
     */
    public void removeRemind(List<Film> films) {
        if (films != null && films.size() > 0) {
            StringBuilder ids = new StringBuilder();
            for (Film data : films) {
                ids.append(data.getId());
                ids.append(",");
            }
            ids.deleteCharAt(ids.lastIndexOf(","));
            ((SourceRemindModel) loader).cancelRemind(ids.toString(), new EmptyObserver<DataInfo<Object>>() {
                @Override
                public void onError(Throwable t) {
                    super.onError(t);
                }

                @Override
                public void onNext(DataInfo<Object> objectDataInfo) {
                    handleCancel(objectDataInfo);
                }
            });
        }
    }

    /**
     * Only a success code gets the toast and a reload from page 1, which also resets page; any
     * other response is dropped silently.
     */
    public void handleCancel(DataInfo<Object> dataInfo) {
        if (dataInfo == null || dataInfo.getCode() != 10000) {
            return;
        }
        Toast.makeText(App.getApp(), "取消提醒成功", Toast.LENGTH_SHORT).show();
        loadFirstPage();
    }
}
