/*
 * Holds a game's id, display name, logo picture address and banner, and prints itself as JSON
 * through Gson. Equality and hashing depend on id alone, so two instances with the same id but
 * different names or logos count as one entry in a HashSet or as one HashMap key.
 */
package com.evrovan.gameworld.pojo;

import com.google.gson.Gson;

import java.io.Serializable;

public class Game implements Serializable {

	private static final long serialVersionUID = 1L;

    private String id;// 游戏Id
    private String banner;// 垂视频banner

    public Game() {
        super();
    }

    /**
     * Sets only the id and leaves the other fields null, which is enough for equals and hashCode
     * lookups.
     */
    public Game(String id) {
        super();
        this.id = id;
    }

    private String name;// 删除显示的名称
    private String logoPicUrl;// 删除时logo地址，不是轮播图地址

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLogoPicUrl() {
        return logoPicUrl;
    }

    public void setLogoPicUrl(String logoPicUrl) {
        this.logoPicUrl = logoPicUrl;
    }

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // A null id hashes to 31 (31 * 1 + 0), which matches equals, where two null ids count as
        // equal.
        result = prime * result + ((id == null) ? 0 : id.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        Game other = (Game) obj;
        if (id == null) {
            if (other.id != null)
                return false;
        } else if (!id.equals(other.id))
            return false;
        return true;
    }

    public String getBanner() {
        return banner;
    }

    public void setBanner(String banner) {
        this.banner = banner;
    }
}
