/*
 * A ListView that adds a footer with a progress bar and a label, and asks an OnLoadMoreListener
 * for more rows when scrolling reaches the last item. It registers itself as its own scroll
 * listener and forwards both callbacks to any listener passed to setOnScrollListener. A loading
 * flag blocks repeat requests until resetLoading runs. In click-to-load mode scrolling never
 * triggers a load; tapping the footer calls loadMore instead.
 */
package com.fenrivio.zai.live.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fenrivio.zai.live.R;

public class LoadMoreListView extends ListView implements AbsListView.OnScrollListener {
    private static final String TAG = "LoadMoreListView";

    private LayoutInflater inflater;
    private View footerView;
    private OnLoadMoreListener loadMoreListener;
    private OnScrollListener scrollListener;
    private boolean loading = false;
    private ProgressBar progressBar;
    private TextView loadLabel;

    boolean clickToLoadMode = false;

    public LoadMoreListView(Context context) {
        super(context);
        init(context);
    }

    public LoadMoreListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public LoadMoreListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        initFooter();
        // This must call super.setOnScrollListener, because the override below only stores the
        // listener and never registers it.
        super.setOnScrollListener(this);
    }

    private void initFooter() {
        footerView = inflater.inflate(R.layout.load_more_footer, this, false);
        loadLabel = (TextView) footerView.findViewById(R.id.load_more_lab_view);
        progressBar = (ProgressBar) footerView.findViewById(R.id.load_more_progressBar);
        addFooterView(footerView);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter);
    }

    /**
     * Stores the listener instead of registering it, so outside listeners receive each callback
     * from this view's own handlers.
     */
    @Override
    public void setOnScrollListener(AbsListView.OnScrollListener l) {
        this.scrollListener = l;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    private int firstVisibleItem;
    /**
     * The most recent scroll state. Its default of 0 equals SCROLL_STATE_IDLE, so no load can
     * start until the user has begun a scroll.
     */
    private int scrollState;

    @Override
    public void onScroll(
            AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        this.firstVisibleItem = firstVisibleItem;
        if (scrollListener != null) {
            scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }

        //载入更多
        if (loadMoreListener == null)
            return;
        // When all rows, footer included, fit on screen, the counts are equal. The footer widgets
        // are then hidden and nothing loads.
        if (visibleItemCount == totalItemCount) {
            progressBar.setVisibility(View.GONE);
            loadLabel.setVisibility(View.GONE);
            return;
        }

        // True once the last row is visible. Example: first 10 plus visible 6 reaches total 16.
        boolean loadMore =
                firstVisibleItem + visibleItemCount >= totalItemCount;

        // A non-idle state is required, so onScroll calls made during layout never start a load.
        // loading is set before loadMore runs, so an onScroll fired during the callback cannot
        // start a second load.
        if (!loading && loadMore && scrollState != SCROLL_STATE_IDLE) {
            // 点击加载模式下不触发
            if (clickToLoadMode) {
                return;
            }
            progressBar.setVisibility(View.VISIBLE);
            loadLabel.setVisibility(View.VISIBLE);
            loading = true;
            loadMore();
        }

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
            // When scrolling stops, every visible child is redrawn.
            view.invalidateViews();
        }
        this.scrollState = scrollState;
        if (scrollListener != null) {
            scrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    //数据加载更多函数
    public void loadMore() {
        if (loadMoreListener != null) {
            loadMoreListener.onLoadMore();
        }

        if (loadLabel != null) {
            loadLabel.setClickable(false);
        }

    }

    /**
     * Label text and the footer tap are set here, so the footer must already exist, which init
     * guarantees.
     */
    public void setClickToLoad() {
        this.clickToLoadMode = true;
        loadLabel.setVisibility(VISIBLE);
        loadLabel.setText("点击加载");
        footerView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                loadMore();
            }
        });
    }

    /**
     * 每次加载完更多数据后需调用此方法
     */
    public void resetLoading() {
        loading = false;
        // This also leaves click-to-load mode, so setClickToLoad must be called again to keep it.
        // The footer click listener it attached stays in place.
        clickToLoadMode = false;
        loadLabel.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
    }

    /**
     * The label is made visible even if it was hidden.
     */
    public void setLoadingText(String text) {

        if (loadLabel != null) {
            if (loadLabel.getVisibility() != View.VISIBLE) {
                loadLabel.setVisibility(View.VISIBLE);
            }
            loadLabel.setText(text);
        }
    }

    /**
     * Disabling also removes the footer click listener. Enabling again does not restore it.
     */
    public void setFooterEnable(boolean enable) {
        if (footerView != null) {
            footerView.setEnabled(enable);
            if (!enable) {
                footerView.setOnClickListener(null);
            }
        }
    }


    public interface OnLoadMoreListener {
        void onLoadMore();
    }


}
