/*
 * The fields are set only in the constructor and never changed afterwards, so an instance can be
 * passed around or serialized as it is.
 */
package com.evrovan.gameworld.parse.custom;

import java.io.Serializable;

/**
 * The author of a video-anchor post (VideoAnchor.user_info): name, id and avatar.
 */
public class AnchorInfo implements Serializable {

    private String user_name;
    private String user_id;
    private String icon;

    public AnchorInfo(String userName, String userId, String userIcon) {
        this.user_name = userName;
        this.user_id = userId;
        this.icon = userIcon;
    }

    public String getUser_name() {
        return user_name;
    }

    public String getIcon() {
        return icon;
    }
}
