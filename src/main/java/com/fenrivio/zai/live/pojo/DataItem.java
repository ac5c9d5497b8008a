/*
 * Holder for one content entry that Gson can read and write, with each field name serving as its
 * JSON key, and that can also travel through Java serialization. Fields are only stored and
 * returned; no setter validates or converts. When Gson parses JSON lacking a key, string fields
 * stay null and int fields stay 0. isEmpty reports whether id is null, and toString renders the
 * whole object, nested extraFields included, as JSON.
 */
package com.fenrivio.zai.live.pojo;

import com.google.gson.Gson;

import java.io.Serializable;

/**
 * Serializable covers every non-transient field, so ExtraFieldsEntity must stay Serializable too
 * or writing a DataItem with non-null extraFields throws NotSerializableException.
 */
public class DataItem implements Serializable {

    private String thumbnail;
    private String note;
    /**
     * Three independent int slots; a key missing from parsed JSON leaves each at 0, which cannot
     * be told apart from an explicit 0.
     */
    private int showval;
    private int showval2;
    private int showval3;
    private int dateType;
    /**
     * Dates are kept as the raw strings given; nothing here parses them or checks that startDate
     * precedes endDate.
     */
    private String startDate;
    private String endDate;
    private String createDate;
    private String duration;
    private String tag;
    private String name;
    /**
     * id is the only field isEmpty looks at; an entry with a title but no id still counts as
     * empty.
     */
    private String id;
    private int type;
    private int status;
    /**
     * Nested object built from a JSON object under the same key; null when the key is absent, so
     * callers must check before dereferencing it.
     */
    private ExtraFieldsEntity extraFields;
    private int manualPosition;
    private String url;
    private String title;
    private String sourcename;
    private String updatetime;
    /**
     * viewers holds the text form and viewersInt the number; the two are set separately and
     * nothing keeps them in agreement, and the same holds for renqi and viewtimes.
     */
    private String viewers;

    private String source_enum;
    private String infotype;
    private String queryname_enum;
    private String channel_enum;
    private String ownerid;
    private String ownername;
    private String owneravatar;
    private String ownerurl;
    private int categoryid;
    private String smallCategory;

    /**
     * Hours are stored as given; no range such as 0 to 23 is enforced, and endHour is not checked
     * against startHour.
     */
    private int startHour;
    private int endHour;
    private String renqi;    //' 人气'
    private int sogoupv;
    private int renqiInt;    //' 人气'
    private int viewersInt;    //  ' 在线人数Int'
    private String viewtimes;    //' 观看次数'
    private int viewtimesInt;    //' 观看次数Int'
    /**
     * Poster string with its height and width in the two ints below; both are 0 when unset, so any
     * ratio computed from them must guard against integer division by zero.
     */
    private String commentator_poster;
    private int commentator_poster_height;
    private int commentator_poster_width;

    public void setStartHour(int startHour) {
        this.startHour = startHour;
    }

    public void setEndHour(int endHour) {
        this.endHour = endHour;
    }

    public void setOwnerid(String ownerid) {
        this.ownerid = ownerid;
    }

    public void setOwnername(String ownername) {
        this.ownername = ownername;
    }

    public void setOwneravatar(String owneravatar) {
        this.owneravatar = owneravatar;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public void setOwnerurl(String ownerurl) {
        this.ownerurl = ownerurl;
    }

    public void setCategoryid(int categoryid) {
        this.categoryid = categoryid;
    }

    public void setSmallCategory(String smallCategory) {
        this.smallCategory = smallCategory;
    }

    public void setViewersInt(int viewersInt) {
        this.viewersInt = viewersInt;
    }

    public void setRenqi(String renqi) {
        this.renqi = renqi;
    }

    public void setSogoupv(int sogoupv) {
        this.sogoupv = sogoupv;
    }

    public void setRenqiInt(int renqiInt) {
        this.renqiInt = renqiInt;
    }

    public void setViewtimes(String viewtimes) {
        this.viewtimes = viewtimes;
    }

    public void setViewtimesInt(int viewtimesInt) {
        this.viewtimesInt = viewtimesInt;
    }

    public void setCommentator_poster(String commentator_poster) {
        this.commentator_poster = commentator_poster;
    }

    public void setCommentator_poster_height(int commentator_poster_height) {
        this.commentator_poster_height = commentator_poster_height;
    }

    public void setCommentator_poster_width(int commentator_poster_width) {
        this.commentator_poster_width = commentator_poster_width;
    }

    public void setShowval(int showval) {
        this.showval = showval;
    }

    public void setShowval2(int showval2) {
        this.showval2 = showval2;
    }

    public void setShowval3(int showval3) {
        this.showval3 = showval3;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setDateType(int dateType) {
        this.dateType = dateType;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setExtraFields(ExtraFieldsEntity extraFields) {
        this.extraFields = extraFields;
    }

    public void setManualPosition(int manualPosition) {
        this.manualPosition = manualPosition;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSourcename(String sourcename) {
        this.sourcename = sourcename;
    }

    public void setUpdatetime(String updatetime) {
        this.updatetime = updatetime;
    }

    public void setViewers(String viewers) {
        this.viewers = viewers;
    }

    public int getStartHour() {
        return startHour;
    }

    public int getEndHour() {
        return endHour;
    }

    public String getOwnerid() {
        return ownerid;
    }

    public String getOwnername() {
        return ownername;
    }

    public String getOwneravatar() {
        return owneravatar;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public String getOwnerurl() {
        return ownerurl;
    }

    public int getCategoryid() {
        return categoryid;
    }

    public String getSmallCategory() {
        return smallCategory;
    }

    public int getViewersInt() {
        return viewersInt;
    }

    public String getRenqi() {
        return renqi;
    }

    public int getSogoupv() {
        return sogoupv;
    }

    public int getRenqiInt() {
        return renqiInt;
    }

    public String getViewtimes() {
        return viewtimes;
    }

    public int getViewtimesInt() {
        return viewtimesInt;
    }

    public String getCommentator_poster() {
        return commentator_poster;
    }

    public int getCommentator_poster_height() {
        return commentator_poster_height;
    }

    public int getCommentator_poster_width() {
        return commentator_poster_width;
    }

    public int getShowval() {
        return showval;
    }

    public int getShowval2() {
        return showval2;
    }

    public int getShowval3() {
        return showval3;
    }

    public String getNote() {
        return note;
    }

    public int getDateType() {
        return dateType;
    }

    /**
     * Returns the stored String typed as Object, so callers need a cast or toString() to use it as
     * text; getEndDate and getCreateDate do the same.
     */
    public Object getStartDate() {
        return startDate;
    }

    public Object getEndDate() {
        return endDate;
    }

    public Object getCreateDate() {
        return createDate;
    }

    public String getDuration() {
        return duration;
    }

    public String getTag() {
        return tag;
    }

    public String getName() {
        return name;
    }

    public String getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public int getStatus() {
        return status;
    }

    public ExtraFieldsEntity getExtraFields() {
        return extraFields;
    }

    public int getManualPosition() {
        return manualPosition;
    }

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }

    public String getSourcename() {
        return sourcename;
    }

    public String getUpdatetime() {
        return updatetime;
    }

    public String getViewers() {
        return viewers;
    }

    public String getSource_enum() {
        return source_enum;
    }

    public void setSource_enum(String source_enum) {
        this.source_enum = source_enum;
    }

    public String getInfotype() {
        return infotype;
    }

    public void setInfotype(String infotype) {
        this.infotype = infotype;
    }

    public String getQueryname_enum() {
        return queryname_enum;
    }

    public void setQueryname_enum(String queryname_enum) {
        this.queryname_enum = queryname_enum;
    }

    public String getChannel_enum() {
        return channel_enum;
    }

    public void setChannel_enum(String channel_enum) {
        this.channel_enum = channel_enum;
    }

    /**
     * Any non-null id makes the entry non-empty, even if every other field is null.
     */
    public boolean isEmpty() {
        return id == null;
    }

    /**
     * Builds a new Gson per call; Gson skips null fields by default, so unset strings and a null
     * extraFields are omitted, while int fields always appear, 0 included.
     */
    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
