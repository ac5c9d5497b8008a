/*
 * Carries one feed entry tied to an anchor, with package-private fields whose underscore names
 * serve directly as JSON keys. Counts such as see_count and agree_count are stored as Strings.
 * order_id, sticky and channel_type are boxed types, so they read as null when absent. Pictures
 * and categories each appear twice, once as typed arrays (pics, cate_list) and once as strings
 * (picsStr, cate_listStr). Nothing here keeps those pairs in step, so setting one leaves its
 * partner unchanged.
 */
package com.evrovan.gameworld.pojo;

import com.evrovan.gameworld.parse.custom.AnchorInfo;

import java.io.Serializable;

/**
 * 主播信息
 */
public class VideoAnchor implements Serializable {
	/**
	 * Boxed Long: getOrder_id may return null, and assigning that result to a primitive long
	 * throws NullPointerException.
	 */
	Long order_id;
	/**
	 * Boxed Integer with the same null rule as order_id; comparing it with == against another
	 * Integer tests identity, not value.
	 */
	Integer sticky;
	String key_id;
	String name;
	String detail_url;
	/**
	 * This count and the other counts below are text, so arithmetic needs parsing, which fails on
	 * null or non-numeric values.
	 */
	String see_count;
	String collect_count;
	String video_url;
	String push_time;
	String share_url;
	String agree_count;
	String content;
	/**
	 * Independent of the pics array; setPicsStr does not rebuild pics, and setPics does not update
	 * this string.
	 */
	String picsStr;
	/**
	 * getPics returns this array itself, not a copy, so writing into it changes this object.
	 */
	Pic[] pics;
	String hate_count;
	/**
	 * Independent of cate_listStr. setCate_list stores the caller's array by reference, so later
	 * changes by the caller show through here.
	 */
	String[] cate_list;
	String cate_listStr;
	String comment_count;
	String current_insert_time;
	String page_type;
	String target_subjectid;
	/**
	 * Typed with AnchorInfo from the parse.custom package rather than a class from this package.
	 */
	AnchorInfo user_info;
	String excerpt;
	String tags;
	/**
	 * Boxed, so it can be null when no channel type was set; unboxing it then throws
	 * NullPointerException.
	 */
	Integer channel_type;

	public Integer getSticky() {
		return sticky;
	}

	public void setSticky(Integer sticky) {
		this.sticky = sticky;
	}

	public String getComment_count() {
		return comment_count;
	}

	public void setComment_count(String comment_count) {
		this.comment_count = comment_count;
	}

	public String getKey_id() {
		return key_id;
	}

	public void setKey_id(String key_id) {
		this.key_id = key_id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Long getOrder_id() {
		return order_id;
	}

	public void setOrder_id(Long order_id) {
		this.order_id = order_id;
	}

	public String getPage_type() {
		return page_type;
	}

	public void setPage_type(String page_type) {
		this.page_type = page_type;
	}

	public String getDetail_url() {
		return detail_url;
	}

	public void setDetail_url(String detail_url) {
		this.detail_url = detail_url;
	}

	public String getVideo_url() {
		return video_url;
	}

	public void setVideo_url(String video_url) {
		this.video_url = video_url;
	}

	public String getShare_url() {
		return share_url;
	}

	public void setShare_url(String share_url) {
		this.share_url = share_url;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getPicsStr() {
		return picsStr;
	}

	public void setPicsStr(String picsStr) {
		this.picsStr = picsStr;
	}

	public String getHate_count() {
		return hate_count;
	}

	public void setHate_count(String hate_count) {
		this.hate_count = hate_count;
	}

	public String getAgree_count() {
		return agree_count;
	}

	public void setAgree_count(String agree_count) {
		this.agree_count = agree_count;
	}

	public String getCollect_count() {
		return collect_count;
	}

	public void setCollect_count(String collect_count) {
		this.collect_count = collect_count;
	}

	public String getCate_listStr() {
		return cate_listStr;
	}

	public void setCate_listStr(String cate_listStr) {
		this.cate_listStr = cate_listStr;
	}

	public String getExcerpt() {
		return excerpt;
	}

	public void setExcerpt(String excerpt) {
		this.excerpt = excerpt;
	}

	public String getTags() {
		return tags;
	}

	public void setTags(String tags) {
		this.tags = tags;
	}

	public String getCurrent_insert_time() {
		return current_insert_time;
	}

	public void setCurrent_insert_time(String current_insert_time) {
		this.current_insert_time = current_insert_time;
	}

	public Integer getChannel_type() {
		return channel_type;
	}

	public void setChannel_type(Integer channel_type) {
		this.channel_type = channel_type;
	}

	public Pic[] getPics() {
		return pics;
	}

	public void setPics(Pic[] pics) {
		this.pics = pics;
	}

	public String[] getCate_list() {
		return cate_list;
	}

	public void setCate_list(String[] cate_list) {
		this.cate_list = cate_list;
	}

	public String getSee_count() {
		return see_count;
	}

	public void setSee_count(String see_count) {
		this.see_count = see_count;
	}

	public String getPush_time() {
		return push_time;
	}

	public void setPush_time(String push_time) {
		this.push_time = push_time;
	}

	public AnchorInfo getUser_info() {
		return user_info;
	}

	public void setUser_info(AnchorInfo user_info) {
		this.user_info = user_info;
	}

	public String getTarget_subjectid() {
		return target_subjectid;
	}

	public void setTarget_subjectid(String target_subjectid) {
		this.target_subjectid = target_subjectid;
	}

}
