/*
 * Fetches a JSON config with a plain Volley StringRequest, parses it with PromoteAdParser, and
 * keeps the resulting PromoteAD entries for lookups by position string. Only a parsed answer with
 * code 10000 and a non-null list replaces the stored list, and it does so with a fresh copy. Any
 * other answer, a parse giving null, or an error keeps what was there.
 */
package com.evrovan.gameworld.ad;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.evrovan.gameworld.network.RequestManager;
import com.evrovan.gameworld.parse.custom.PromoteAdParser;
import com.evrovan.gameworld.pojo.AbsDataInfo;
import com.evrovan.gameworld.pojo.PromoteAD;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the promoted apps (the game box config, one entry per position "1", "3", "4", "5"...)
 * loaded from the server. Until the config has arrived, no position has an ad.
 */
public class PromoteAdManager {

    private static final String PROMOTE_CONFIG_URL = "http://games.example/h5game/data/ToBoxConfig.json";

    private static final PromoteAdManager INSTANCE = new PromoteAdManager();

    private List<PromoteAD> promoteAds = new ArrayList<>();

    public static PromoteAdManager getInstance() {
        return INSTANCE;
    }

    private PromoteAdManager() {
    }

    /**
     * Each call sends one request, and nothing in this class sends it again after an error.
     */
    public void init() {
        StringRequest request = new StringRequest(Request.Method.GET, PROMOTE_CONFIG_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        AbsDataInfo<List<PromoteAD>> config = new PromoteAdParser().parse(response);
                        if (config != null && config.getCode() == 10000 && config.getDatas() != null) {
                            promoteAds = new ArrayList<>(config.getDatas());
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                    }
                });
        RequestManager.getInstance().addToRequestQueue(request, PromoteAdManager.class.getSimpleName());
    }

    /**
     * The ad for this position, or null. When several share a position, the last one wins.
     */
    public PromoteAD getPromoteAD(String pos) {
        PromoteAD found = null;
        for (PromoteAD ad : promoteAds) {
            // The null check sits inside the loop, so a null pos scans the whole list and returns
            // null. An entry whose own pos is null never matches. Example: entries with pos "1",
            // "3", "1" looked up with "1" return the third entry.
            if (pos != null && pos.equals(ad.getPos())) {
                found = ad;
            }
        }
        return found;
    }
}
