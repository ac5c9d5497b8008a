/*
 * Holds one shared list of game ads. A request built by RequestFactory and queued through
 * RequestManager fills it asynchronously. init, refresh and onNetworkAvailable all lead to the
 * same load, and getGameAds hands out whatever list is current. A successful answer swaps in a new
 * list instead of editing the old one, so this class never changes a list it has already handed
 * out.
 */
package com.evrovan.gameworld.ad;

import com.android.volley.VolleyError;
import com.evrovan.gameworld.network.ApiRequest;
import com.evrovan.gameworld.network.RequestFactory;
import com.evrovan.gameworld.network.RequestManager;
import com.evrovan.gameworld.network.ResponseListener;
import com.evrovan.gameworld.pojo.AD;
import com.evrovan.gameworld.pojo.ADdata;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the game ads (ad position "2001", the games of the Mine tab and the game centre) loaded
 * from the server. Until a load has answered with ads, the list is empty.
 */
public class AdManager {

    private static final String GAME_AD_POSITION = "2001";

    /**
     * Created eagerly. The private constructor keeps it the only instance.
     */
    private static final AdManager INSTANCE = new AdManager();

    private List<AD> gameAds = new ArrayList<>();

    public static AdManager getInstance() {
        return INSTANCE;
    }

    private AdManager() {
    }

    public void init() {
        loadGameAds();
    }

    public void refresh() {
        loadGameAds();
    }

    /**
     * Loads again only when no ads arrived so far, e.g. because the app started offline.
     */
    public void onNetworkAvailable() {
        if (gameAds.isEmpty()) {
            loadGameAds();
        }
    }

    /**
     * Never null.
     */
    public List<AD> getGameAds() {
        return gameAds;
    }

    private void loadGameAds() {
        ApiRequest<ADdata> request = RequestFactory.createAdDataRequest(GAME_AD_POSITION,
                new ResponseListener<ADdata>() {
                    @Override
                    public void onResponse(ADdata response) {
                        // An answer without ads keeps the ads loaded before.
                        if (response != null && response.hasAD()) {
                            // The answer's list is copied, so later changes to the response object
                            // do not reach the stored ads.
                            gameAds = new ArrayList<>(response.getDatas());
                        }
                    }

                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                    }
                });
        // Every load is queued under the same tag, the class's simple name.
        RequestManager.getInstance().addRequest(request, AdManager.class.getSimpleName());
    }
}
