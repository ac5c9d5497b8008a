/*
 * Serializable bean for one entry of the follow guide list, filled by Gson field by field from
 * matching JSON keys and turned back into JSON by toString. Every field has a plain setter and
 * getter with no checks or conversion. Several values are held twice, as a String and as an int
 * (viewers and viewersInt, renqi and renqiInt, viewtimes and viewtimesInt). Nothing here keeps
 * each pair in step, so setting one leaves the other unchanged.
 */
package com.evrovan.gameworld.pojo;

import com.google.gson.Gson;

import java.io.Serializable;

public class FollowGuideAnchor implements Serializable  {
	
	/**
	 * startHour and endHour stay 0 when the JSON lacks them, since Gson leaves absent keys at
	 * their Java defaults; an absent value cannot be told apart from an explicit zero.
	 */
	private int startHour;
	private int endHour;
	/**
	 * String fields stay null when their key is absent or is given as JSON null.
	 */
	private String ownerid;
	private String ownername;
	private String owneravatar;
	private String thumbnail;
	private String ownerurl;
	private int categoryid;
	private String smallCategory;
	private int viewersInt;
	private String renqi;
	private int sogoupv;
	private int renqiInt;
	private String viewtimes;
	private int viewtimesInt;
	private String commentator_poster;
	/**
	 * Names with underscores match JSON keys exactly as written, because Gson's default naming
	 * policy uses the Java field name unchanged.
	 */
	private int commentator_poster_height;
	private int commentator_poster_width;
	private int showval;
	private int showval2;
	private int showval3;
	private String note;
	private int dateType;
	/**
	 * Declared as Object, so Gson stores whatever JSON shape arrives: a string stays a String, a
	 * number becomes a Double, an object becomes a map and an array a list. Callers must check the
	 * runtime type before casting.
	 */
	private Object startDate;
	private Object endDate;
	private Object createDate;
	private String duration;
	private String tag;
	private String name;
	private String id;
	private int type;
	private int status;
	/**
	 * A nested object read with ExtraFieldsEntity's own field layout; null when the key is absent.
	 */
	private ExtraFieldsEntity extraFields;
	private int manualPosition;
	private String url;
	private String title;
	private String sourcename;
	private String updatetime;
	/**
	 * String half of the viewersInt pair; a JSON number is also accepted here, because Gson's
	 * String adapter stores a number as its text.
	 */
	private String viewers;
	
	/**
	 * Setters store the value as given, with no validation; passing null to a String or Object
	 * setter clears that field.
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
	public void setStartDate(Object startDate) {
		this.startDate = startDate;
	}
	public void setEndDate(Object endDate) {
		this.endDate = endDate;
	}
	public void setCreateDate(Object createDate) {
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
	
	/**
	 * Getters return the stored value directly, so for extraFields and the Object dates callers
	 * get the same instance held here, and changes made through it show in this bean.
	 */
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
	
	/**
	 * Builds a new Gson on each call and serializes every non-static field; null fields are left
	 * out by Gson's default, while int fields always appear, even at 0.
	 */
	@Override
	public String toString() {
		Gson gson = new Gson();
		return gson.toJson(this);
	}
}
