/*
 * Pairs an id with a push switch flag and can be serialized. equals and hashCode look only at id,
 * so a HashSet or HashMap key holds at most one FollowInfo per id whatever its flag. Changing the
 * id after insertion leaves the entry under the old hash.
 */
package com.fenrivio.zai.live.pojo;

import java.io.Serializable;
import java.util.Objects;

public class FollowInfo implements Serializable {

    private String id;
    private boolean pushSwitch;

    public FollowInfo(String id, boolean pushSwitch) {
        this.id = id;
        this.pushSwitch = pushSwitch;
    }

    public String getId() {
        return this.id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public boolean isPushSwitch() {
        return this.pushSwitch;
    }

    public void setPushSwitch(boolean pushSwitch) {
        this.pushSwitch = pushSwitch;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        FollowInfo that = (FollowInfo) o;
        return Objects.equals(id, that.id);
    }

    @Override
    public int hashCode() {
        return Objects.hash(id);
    }
}
