/*
 * The _id key is a Long rather than a long so that it can be null, as it is after the no-arg
 * constructor, while id holds the anchor's id as a string.
 */
package com.fenrivio.zai.live.pojo;

/**
 * greenDAO entity of table "ANCHOR_REMIND": one row per anchor id.
 */
public class AnchorRemind {

    private Long _id;
    private String id;

    public AnchorRemind() {
    }

    public AnchorRemind(Long _id, String id) {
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
