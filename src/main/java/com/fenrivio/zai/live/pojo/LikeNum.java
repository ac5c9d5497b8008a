/*
 * Keeps the row key _id as a nullable Long, so a row that has no key yet holds null, and stores
 * the liked video's id as a string; the no-arg constructor leaves both null.
 */
package com.fenrivio.zai.live.pojo;

/**
 * greenDAO entity of table "LIKE_NUM": one row per liked video id.
 */
public class LikeNum {

    private Long _id;
    private String id;

    public LikeNum() {
    }

    public LikeNum(Long _id, String id) {
        this._id = _id;
        this.id = id;
    }

    public Long get_id() {
        return _id;
    }

    public void set_id(Long _id) {
        this._id = _id;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
