/*
 * Backs a view pager with one PageView per album, building pages on demand and reusing pages that
 * leave the pager through recycledPages instead of creating new ones. Every page created here
 * receives the same RecycledViewPool, the pager and this adapter. Each bind, whether the page is
 * new or reused, gives it the presenter, the whole album list and hasMore before its own album and
 * tag.
 */
package com.fenrivio.zai.live.feature.playlist.detail;

import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.fenrivio.zai.live.pojo.PlayAlbum;

import java.util.LinkedList;
import java.util.List;

public class PlayListDetailAdapter extends PagerAdapter {
    private static final String TAG = "f";
    private PlayListDetailActivity activity;
    LinkedList<PageView> recycledPages = new LinkedList<>();
    /**
     * Created once in the constructor and handed to every new PageView, so all pages draw from one
     * pool.
     */
    RecyclerView.RecycledViewPool recycledViewPool;
    List<PlayAlbum> albums;
    private boolean hasMore;
    private ZhViewPager viewPager;
    private PlayListDetailPresenter presenter;

    public PlayListDetailAdapter(PlayListDetailActivity activity, boolean hasMore, ZhViewPager
            viewPager, PlayListDetailPresenter presenter) {

        this.activity = activity;
        this.hasMore = hasMore;
        this.viewPager = viewPager;
        this.presenter = presenter;
        this.recycledViewPool = new RecyclerView.RecycledViewPool();
    }

    public void setAlbums(List<PlayAlbum> albums) {
        this.albums = albums;
    }

    public List<PlayAlbum> getAlbums() {
        return this.albums;
    }


    @Override
    public int getCount() {
        // An unset list counts as empty, so the pager shows nothing until setAlbums is called and
        // the pager is notified of the change.
        return albums != null ? albums.size() : 0;
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // After load-more every page is bound again, since each album's position has moved.
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        // instantiateItem returns the page view itself as the key object, so a page matches only
        // itself.
        return view == o;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        PageView view = null;
        // Reuse takes the oldest pooled page first. Only a brand-new page needs setViewPager;
        // pooled pages got it when they were created.
        if (recycledPages.size() == 0) {
            view = new PageView(activity, recycledViewPool);
            view.setViewPager(viewPager, this);
        } else {
            view = recycledPages.removeFirst();
        }

        view.setPresenter(presenter);
        view.setDataList(albums, this.hasMore);

        // A null list or a null entry leaves the page's tag and album unset for this bind.
        if (albums != null && albums.get(position) != null) {
            view.setTag(albums.get(position).getId());
            view.setAlbum("instantiateItem", albums.get(position), position);
        }

        container.addView(view);

        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (object == null || !(object instanceof PageView)) return;

        PageView view = (PageView) object;

        // recycle removed pages for reuse in instantiateItem
        if (container != null) {
            container.removeView(view);
            recycledPages.add(view);
        }

    }


}
