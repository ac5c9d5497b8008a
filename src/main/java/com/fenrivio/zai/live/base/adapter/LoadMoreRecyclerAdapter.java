/*
 * Base class for RecyclerView adapters with an extra footer row that drives paging. Subclasses
 * bind items in convert and choose layouts and holder classes by view type; the footer gets the
 * reserved TYPE_LOAD_MORE. The hasMore and loading flags decide whether binding the footer fires
 * onLoadMore. The caller sets them through setHasMore, setLoadMoreIdle and setData, and
 * onBindViewHolder sets them too.
 */
package com.fenrivio.zai.live.base.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenrivio.zai.live.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Shows the items of data followed by a footer while a LoadMoreListener is set, load-more is
 * enabled and data is not empty. Binding the footer while more pages exist asks the listener for
 * the next page once; setLoadMoreIdle or setHasMore allows the next request, and setData (a new
 * first page) turns paging back on. A drag binds the footer again while it may ask, so a footer
 * left on screen by a failed page asks once more.
 */
public abstract class LoadMoreRecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerViewHolder> {
    /**
     * Integer.MIN_VALUE keeps the footer type apart from the values subclasses return from
     * getBaseItemViewType, as long as none of them uses it.
     */
    private static final int TYPE_LOAD_MORE = Integer.MIN_VALUE;

    protected List<T> data = new ArrayList<>();
    private boolean hasMore = true;
    private boolean loadMoreEnabled = true;
    /**
     * True from the moment a request is posted until setHasMore, setLoadMoreIdle or setData clears
     * it. It blocks a second request in the meantime.
     */
    private boolean loading;
    private LoadMoreListener loadMoreListener;

    public interface LoadMoreListener {
        void onLoadMore();
    }

    protected abstract void convert(RecyclerViewHolder holder, T item);

    public int getItemLayoutId() {
        return 0;
    }

    /**
     * Subclasses override this method or getItemLayoutId. The default 0 is not a valid layout id,
     * so one of them must be overridden.
     */
    public int getLayoutId(int viewType) {
        return getItemLayoutId();
    }

    public int getBaseItemViewType(int position) {
        return 0;
    }

    protected Class getViewHolderClass(int viewType) {
        return RecyclerViewHolder.class;
    }

    public List<T> getData() {
        return data;
    }

    public void setData(List<T> list) {
        hasMore = true;
        loadMoreEnabled = true;
        loading = false;
        data.clear();
        if (list != null) {
            data.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * Unlike setData, this leaves hasMore and loading as they are. After appending a page, the
     * caller still calls setHasMore or setLoadMoreIdle to allow the next request.
     */
    public void addData(Collection<? extends T> list) {
        if (list != null) {
            data.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void addDataAt(int index, List<T> list) {
        if (list != null) {
            data.addAll(index, list);
        }
        notifyDataSetChanged();
    }

    public T getItem(int position) {
        return data.get(position);
    }

    public int getDataCount() {
        return data.size();
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
        loading = false;
        notifyDataSetChanged();
    }

    public void setLoadMoreIdle() {
        // There is no notify here, so the footer is not rebound. The scroll listener's next drag
        // rebinds it.
        loading = false;
    }

    public void setLoadMoreEnabled(boolean enabled) {
        loadMoreEnabled = enabled;
        notifyDataSetChanged();
    }

    public void setLoadMoreListener(LoadMoreListener listener) {
        loadMoreListener = listener;
    }

    private boolean isFooterShown() {
        return loadMoreEnabled && loadMoreListener != null && !data.isEmpty();
    }

    @Override
    public int getItemCount() {
        return data.size() + (isFooterShown() ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        // Any position past the data is the footer, which exists only while isFooterShown. For
        // example, with 20 items, position 20 is the footer.
        if (position >= data.size()) {
            return TYPE_LOAD_MORE;
        }
        return getBaseItemViewType(position);
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                // Position data.size() is the footer. Rebinding it on a drag re-runs
                // onBindViewHolder, which posts the request.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING && hasMore && !loading && isFooterShown()) {
                    notifyItemChanged(data.size());
                }
            }
        });
    }

    @NonNull
    @Override
    public RecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == TYPE_LOAD_MORE) {
            return new RecyclerViewHolder(inflater.inflate(R.layout.adapter_load_more_footer, parent, false));
        }
        int layoutId = getLayoutId(viewType);
        View itemView = inflater.inflate(layoutId, parent, false);
        Class holderClass = getViewHolderClass(viewType);
        try {
            // getConstructor finds only a public constructor taking a View, so holder classes need
            // one. Anything else ends in the RuntimeException.
            return (RecyclerViewHolder) holderClass.getConstructor(View.class).newInstance(itemView);
        } catch (Exception e) {
            throw new RuntimeException("can not create " + holderClass.getName(), e);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerViewHolder holder, int position) {
        if (holder.getItemViewType() == TYPE_LOAD_MORE) {
            // With hasMore false, the footer shows only a no-more label with no progress bar and
            // never asks for more.
            holder.setVisible(R.id.pb_load_more, hasMore);
            holder.setText(R.id.tv_load_more, holder.itemView.getContext().getString(
                    hasMore ? R.string.load_more_loading : R.string.load_more_no_more));
            if (hasMore && !loading) {
                // Set before posting, so a rebind before the runnable runs cannot post a second
                // request. For example, with 20 items the footer at 20 requests a page; addData
                // plus setHasMore(true) clears loading, and a later bind of position 40 asks
                // again.
                loading = true;
                // Posted so the listener never changes the adapter while the list is laid out.
                holder.itemView.post(new Runnable() {
                    @Override
                    public void run() {
                        // Checked at run time because the listener may be cleared after the post.
                        if (loadMoreListener != null) {
                            loadMoreListener.onLoadMore();
                        }
                    }
                });
            }
            return;
        }
        convert(holder, data.get(position));
    }
}
