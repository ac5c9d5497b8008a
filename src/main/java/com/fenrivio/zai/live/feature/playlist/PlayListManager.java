/*
 * Holds one process-wide album list, paging and loading state, an offset, and a separately stored
 * play list. The album list keeps a load-more placeholder in its last slot, so counts and indexes
 * treat that slot as not an album. appendAlbums inserts each new page just before the placeholder,
 * while reset clears the placeholder along with the albums.
 */
package com.fenrivio.zai.live.feature.playlist;

import com.fenrivio.zai.live.feature.playlist.list.PlayListPresenter;
import com.fenrivio.zai.live.pojo.PlayAlbum;

import java.util.ArrayList;
import java.util.List;

public class PlayListManager {


    private static final String TAG = "a";
    /**
     * Created lazily by getInstance with double-checked locking; volatile makes the fully built
     * instance visible to other threads.
     */
    private static volatile PlayListManager sInstance;

    private int page = 1;

    List<PlayAlbum> albums = new ArrayList<>();
    PlayAlbum loadMoreItem = new PlayAlbum("_LOAD_MORE_");

    // The album list always starts with the load-more placeholder at its end
    private PlayListManager() {
        loadMoreItem.setThisIsLoadMoreItem(true);
        albums.add(loadMoreItem);
    }

    public PlayAlbum getLoadMoreItem() {
        return loadMoreItem;
    }

    public static PlayListManager getInstance() {
        if (sInstance == null) {
            // The lock is taken on the PlayListPresenter class object, not on this class.
            synchronized (PlayListPresenter.class) {
                if (sInstance == null) {
                    sInstance = new PlayListManager();
                }
            }
        }
        return sInstance;
    }

    public boolean hasAlbums() {
        // Checks for more than one entry because the placeholder takes one slot; a list holding
        // only the placeholder, or one emptied by reset, reports no albums.
        return albums != null && albums.size() > 1;
    }

    public synchronized List<PlayAlbum> getAlbums() {
        if (albums == null) {
            return new ArrayList<>();
        }
        return albums;
    }

    public int appendAlbums(List<PlayAlbum> albums) {
        // reset removes the placeholder too, so it is put back here before inserting.
        if (getAlbums().indexOf(loadMoreItem) < 0) {
            getAlbums().add(loadMoreItem);
        }
        // The insertion index is the placeholder's slot: with [A, B, placeholder] oldSize is 2,
        // the new albums start at 2, and the placeholder stays last; the returned index tells the
        // caller where the new rows begin.
        int oldSize = getAlbums().size() - 1;
        if (oldSize < 0) {
            oldSize = 0;
        }
        getAlbums().addAll(oldSize, albums);
        return oldSize;
    }

    public int indexOfAlbum(PlayAlbum album) {
        if (album == null) {
            return -1;
        }
        return getAlbums().indexOf(album);
    }

    public void reset() {
        page = 1;
        if (albums != null) {
            albums.clear();
        }
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    List<PlayAlbum> playList;

    public List<PlayAlbum> getPlayList() {
        return playList;
    }

    public void setPlayList(List<PlayAlbum> playList) {
        this.playList = playList;
    }

    private int offset;

    public void setOffset(int offset) {
        // Stored relative to the last real album: with 11 albums plus the placeholder (size 12)
        // and an offset of 3, the stored value is 12 - 2 - 3 = 7.
        this.offset = getAlbums().size() - 2 - offset;
    }

    public int getOffset() {
        return offset;
    }

    private boolean loading;

    public boolean isLoading() {
        return loading;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }
}
