/*
 * Keeps the state of a detail screen and builds the row list that DetailAdapter shows. A caller
 * sets gameInfo, fetches the detail and recommendation pages through RequestLoader.request, and
 * builds header rows with buildHeaderItems or buildVideoHeaderItems before calling addListItems.
 * Page 1 replaces detailItems with the headers plus the first page; later pages only append. It
 * also toggles follow and collect state on gameInfo and holds the fetched platform.
 */
package com.fenrivio.zai.live.feature.detail;

import android.text.TextUtils;

import com.fenrivio.zai.live.base.adapter.AdapterItem;
import com.fenrivio.zai.live.db.DbManager;
import com.fenrivio.zai.live.manager.FollowManager;
import com.fenrivio.zai.live.mvp.RequestLoader;
import com.fenrivio.zai.live.network.ApiClient;
import com.fenrivio.zai.live.network.EmptyObserver;
import com.fenrivio.zai.live.pojo.DataInfo;
import com.fenrivio.zai.live.pojo.GameInfo;
import com.fenrivio.zai.live.pojo.GamePlatform;
import com.fenrivio.zai.live.utils.DeviceIdUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DetailModel extends RequestLoader {

    private static final String TAG = "DetailModel";

    /**
     * Every method that reads gameInfo checks it for null first and does nothing, or returns
     * false, when it is unset.
     */
    private GameInfo gameInfo;
    private String style;

    /**
     * detailItems is the list handed to the adapter; headerItems holds the rows placed at its head
     * on page 1.
     */
    List<AdapterItem<GameInfo>> detailItems = new ArrayList<>();
    List<AdapterItem<GameInfo>> headerItems = new ArrayList<>();

    private GamePlatform platform;


    public DetailModel(com.trello.rxlifecycle2.LifecycleTransformer provider) {
        super(provider);
    }

    public void setGameInfo(GameInfo gameInfo) {
        this.gameInfo = gameInfo;
    }

    public GameInfo getGameInfo() {
        return gameInfo;
    }

    /**
     * Short videos get "style_detail" and everything else "style_middle"; with no gameInfo the
     * previous style stays.
     */
    public void updateStyle() {
        if (gameInfo != null) {
            if ("short_video".equals(gameInfo.getInfotype())) {
                style = "style_detail";
            } else {
                style = "style_middle";
            }
        }
    }

    public String getStyle() {
        return style;
    }


    /**
     * 获取详情
     *
     * @param item
     * @param observer
     */
    public void fetchDetail(GameInfo item, EmptyObserver<DataInfo<GameInfo>> observer) {
        // A null item sends no request, so the observer is never called.
        if (item != null) {
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put("id", item.getId());
            hashMap.put("type", item.getInfotype());
            request(ApiClient.getApi().getDetail(hashMap), observer);
        }
    }


    /**
     * 构建首页列表数据
     *
     * @param gameInfo
     */
    public void buildHeaderItems(GameInfo gameInfo) {
        // Order is title, detail anchor, the description only if the intro is non-empty, then
        // share bar and divider. Title comes first because its binding sets the adapter's
        // detailInfo. A null argument keeps the previous headerItems.
        if (gameInfo != null) {
            headerItems = new ArrayList<>();
            AdapterItem<GameInfo> titleItem = new AdapterItem<>(DetailAdapter.TYPE_TITLE, gameInfo);
            AdapterItem<GameInfo> detailAnchorItem = new AdapterItem<>(DetailAdapter.TYPE_DETAIL_ANCHOR, gameInfo);
            AdapterItem<GameInfo> description = null;
            if (!TextUtils.isEmpty(gameInfo.getIntro())) {
                description = new AdapterItem<>(DetailAdapter.TYPE_DESCRIPTION, gameInfo);
            }
            AdapterItem<GameInfo> shareItem = new AdapterItem<>(DetailAdapter.TYPE_SHARE_ATTENTION, gameInfo);
            AdapterItem<GameInfo> divideItem = new AdapterItem<>(DetailAdapter.TYPE_DIVIDER, gameInfo);

            headerItems.add(titleItem);
            headerItems.add(detailAnchorItem);
            if (description != null) {
                headerItems.add(description);
            }
            headerItems.add(shareItem);
            headerItems.add(divideItem);
        }
    }

    public void buildVideoHeaderItems(GameInfo gameInfo) {
        if (gameInfo != null) {
            headerItems = new ArrayList<>();
            AdapterItem<GameInfo> titleItem = new AdapterItem<>(DetailAdapter.TYPE_TITLE, gameInfo);
            AdapterItem<GameInfo> sourceSiteItem = new AdapterItem<>(DetailAdapter.TYPE_SOURCE_SITE_PLAY, gameInfo);
            AdapterItem<GameInfo> middleItem = new AdapterItem<>(DetailAdapter.TYPE_MIDDLE_ANCHOR, gameInfo);
            AdapterItem<GameInfo> divideItem = new AdapterItem<>(DetailAdapter.TYPE_DIVIDER, gameInfo);

            // The source-site row comes before the title here; its binding also sets detailInfo,
            // so the middle anchor row after it can read it.
            headerItems.add(sourceSiteItem);
            headerItems.add(titleItem);
            headerItems.add(middleItem);
            headerItems.add(divideItem);
        }
    }

    /**
     * Appends the headers on page 1 without clearing detailItems first.
     */
    public void addHeaderItems(int page) {
        if (page == 1) {
            detailItems.addAll(headerItems);
        }
    }

    /**
     * 列表
     *
     * @param items
     */
    public void addListItems(List<GameInfo> items, int page) {
        // Page 1 with three items, one of them live, gives headers, LIST_TITLE, LIVE, VIDEO,
        // VIDEO. Page 1 with none gives headers plus EMPTY. A later page with none appends
        // nothing.
        List<AdapterItem<GameInfo>> itemList = new ArrayList<>();
        if (items != null && items.size() > 0) {
            if (page == 1) {
                itemList.add(new AdapterItem<>(DetailAdapter.TYPE_LIST_TITLE, null));
            }
            for (GameInfo temp : items) {
                if ("live".equals(temp.getInfotype())) {
                    itemList.add(new AdapterItem<>(DetailAdapter.TYPE_LIST_LIVE, temp));
                } else {
                    itemList.add(new AdapterItem<>(DetailAdapter.TYPE_LIST_VIDEO, temp));
                }
            }
        } else if (page == 1) {//没有推荐数据
            itemList.add(new AdapterItem<>(DetailAdapter.TYPE_EMPTY, null));
        }
        // Clearing on page 1 makes a refresh replace the whole list instead of adding to it.
        if (page == 1 && headerItems != null) {
            detailItems.clear();
            detailItems.addAll(headerItems);
        }
        detailItems.addAll(itemList);
    }

    /**
     * 获取推荐列表
     *
     * @param page
     * @param observer
     */
    public void fetchList(int page, EmptyObserver<DataInfo<List<GameInfo>>> observer) {
        if (gameInfo != null) {
            String id = gameInfo.getId();
            // Live items are matched by game name and other items by jsid; only the one that
            // applies is sent.
            String name = "live".equals(gameInfo.getInfotype()) ? gameInfo.getName() : null;
            String jsid = "live".equals(gameInfo.getInfotype()) ? null : gameInfo.getJsid();

            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put("id", id);
            hashMap.put("type", gameInfo.getInfotype());
            if (jsid != null) {
                hashMap.put("jsid", jsid);
            }
            if (name != null) {
                hashMap.put("gamename", name);
            }
            hashMap.put("pageNo", String.valueOf(page));
            // Page size is fixed at 10 items.
            hashMap.put("pageSize", String.valueOf(10));
            request(ApiClient.getApi().getRecommendList(hashMap), observer);
        }
    }

    public List<AdapterItem<GameInfo>> getDetailItems() {
        return detailItems;
    }


    public void toggleFollow() {
        if (gameInfo != null) {
            if (gameInfo.isFollowed()) {
                FollowManager.getInstance().unfollow(gameInfo.getId());
            } else {
                FollowManager.getInstance().follow(gameInfo.getId());
            }
            // Flips the follow flag after calling FollowManager, the same steps the adapter's
            // follow button takes on its own detailInfo.
            gameInfo.setFollowed(!gameInfo.getIsFollowed());
        }
    }


    public void toggleCollect() {
        if (gameInfo != null) {
            if (gameInfo.getIsCollected()) {
                DbManager.getInstance().delCollect(gameInfo);
            } else {
                DbManager.getInstance().saveCollect(gameInfo);
            }
            // Flips the collect flag after saving or deleting the database record.
            gameInfo.setIsCollected(!gameInfo.getIsCollected());
        }
    }

    public boolean isFollowed() {
        return gameInfo != null && gameInfo.isFollowed();

    }

    public boolean isCollected() {
        return gameInfo != null && gameInfo.getIsCollected();
    }


    public void refreshFollowed() {
        // Only live items refresh their follow state, and only short_video or video items refresh
        // their collect state.
        if (gameInfo != null && "live".equals(gameInfo.getInfotype())){
            gameInfo.refreshFollowed();
        }
    }

    public void refreshCollected() {
        if (gameInfo != null && ("short_video".equals(gameInfo.getInfotype()) || "video".equals(gameInfo.getInfotype()))){
            gameInfo.refreshCollected();
        }
    }

    public void fetchPlatform(EmptyObserver<GamePlatform> observer) {
        if (gameInfo != null){
            HashMap<String, String> hashMap = new HashMap<>();
            // Sends a fixed user_id of "-1", the OS and the device id, plus the source name when
            // one is set.
            hashMap.put("user_id", "-1");
            hashMap.put("os", "android");
            hashMap.put("userKey", DeviceIdUtil.getDeviceId());
            if (!TextUtils.isEmpty(gameInfo.getSourcename())) {
                hashMap.put("name", gameInfo.getSourcename());
            }
            request(ApiClient.getApi().getGamePlatform(hashMap), observer);
        }
    }

    public void setPlatform(GamePlatform platform) {
        this.platform = platform;
    }

    public GamePlatform getPlatform() {
        return platform;
    }
}
