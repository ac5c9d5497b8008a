/*
 * Holds one listed entry as a serializable bean: counters, descriptive text, date strings, poster
 * size and a nested ExtraFieldsEntity. Every field is read and written through plain accessors
 * with no checks or conversion, so what a caller sets is exactly what it gets back. isEmpty judges
 * an entry by its id alone, and toString renders the whole object, nested fields included, as JSON
 * through Gson.
 */
package com.evrovan.gameworld.pojo;

import com.google.gson.Gson;

import java.io.Serializable;

/**
 * Java serialization also covers extraFields, since ExtraFieldsEntity implements Serializable too.
 */
public class DataItem implements Serializable {

    /**
     * Plain ints, so an entry that never had them set reads 0 rather than missing.
     */
    private int startHour;
    private int endHour;

    private String ownerid;
    private String ownername;
    private String owneravatar;
    private String thumbnail;
    private String ownerurl;
    /**
     * categoryid is numeric while smallCategory is text; they are set independently and never
     * checked against each other.
     */
    private int categoryid;
    private String smallCategory;
    /**
     * Several values come as a number and text pair, such as viewersInt with viewers, renqiInt
     * with renqi and viewtimesInt with viewtimes; the two halves are stored separately and setting
     * one never updates the other.
     */
    private int viewersInt;//观看人数
    private String renqi;//人气描述
    private int sogoupv;//搜狗搜索PV
    private int renqiInt;//人气数
    private String viewtimes;//历史观看次数描述
    private int viewtimesInt;//历史观看次数
    private String commentator_poster;//正在直播海报
    /**
     * Both poster dimensions default to 0, so a ratio of them divides by zero when they were never
     * set.
     */
    private int commentator_poster_height;//直播海报高度
    private int commentator_poster_width;//直播海报宽度
    private int showval;
    private int showval2;
    private int showval3;
    private String note;//备注
    private int dateType;//日期类型

    /**
     * Dates and the duration are kept as the strings given; nothing here parses or validates them.
     */
    private String startDate;//开始日期
    private String endDate;// 结束日期
    private String createDate;//创建日期
    private String duration;//持续时间
    private String tag;//标签
    private String name;//名字
    private String id;//id
    /**
     * type and status are raw ints with no meaning defined in this class; unset values read as 0.
     */
    private int type;//类型
    private int status;//状态
    /**
     * Nested object, null unless set; it is never created on demand.
     */
    private ExtraFieldsEntity extraFields;//直播额外标签
    private int manualPosition;//位置
    private String url;//链接
    private String title;//标题
    private String sourcename;//发布者
    private String updatetime;//最后一次更新时间
    private String viewers;//观看人数

    /**
     * These four are plain strings despite the suffix; no enum conversion happens in this class.
     */
    private String source_enum;
    private String infotype;
    private String queryname_enum;
    private String channel_enum;

    /**
     * Setters and getters below store and return the fields unchanged; none rejects null or
     * out-of-range input, so a never-set String comes back null.
     */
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
     * Looks only at id: an entry with a title but no id counts as empty, while any non-null id,
     * whatever its text, does not.
     */
    public boolean isEmpty(){
        return id == null;
    }

    @Override
    public String toString() {
        // A new Gson per call writes every field by reflection, including extraFields; null fields
        // are omitted, so an unset text field is absent from the output while unset ints still
        // appear as 0.
        Gson gson = new Gson();
        return gson.toJson(this);
    }
}
