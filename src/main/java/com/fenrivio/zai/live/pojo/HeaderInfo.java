/*
 * Read-only nick and avatar strings, carried as the user field of LoginReturn and null when
 * absent.
 */
package com.fenrivio.zai.live.pojo;

import java.io.Serializable;

public class HeaderInfo implements Serializable {

    private String nick;
    private String avatar;

    public String getNick() {
        return nick;
    }

    public String getAvatar() {
        return avatar;
    }
}
