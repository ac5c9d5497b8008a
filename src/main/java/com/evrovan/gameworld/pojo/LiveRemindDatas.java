/*
 * Holds an onlineLiveids list of String ids and prints itself as JSON through Gson; a null list is
 * left out of the output, giving {}.
 */
package com.evrovan.gameworld.pojo;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.List;

public class LiveRemindDatas implements Serializable {
    
    private List<String> onlineLiveids;
    
    public void setOnlineLiveids(List<String> onlineLiveids) {
        this.onlineLiveids = onlineLiveids;
    }
    
    public List<String> getOnlineLiveids() {
        return onlineLiveids;
    }
    
    @Override
    public String toString() {
        return new Gson().toJson(this);
    }

}
