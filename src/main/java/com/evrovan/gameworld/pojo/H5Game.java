/*
 * Holds one game entry of H5GameList's data array as a flat set of String fields, read and written
 * through plain getters and setters. The fields are package-private, so code in the same package
 * can reach them without the accessors. There is no equals or hashCode, so two entries with the
 * same id stay distinct objects in sets and lists.
 */
package com.evrovan.gameworld.pojo;

import java.io.Serializable;

public class H5Game implements Serializable {

	/**
	 * A fixed serialVersionUID lets streams written before compatible field changes still be read
	 * back.
	 */
	private static final long serialVersionUID = -5376188085344543510L;

	String id;

    String category;

	String attribute;

	String system;

	String englishname;

	String playurl;

	String description;

	String name;

	/**
	 * Kept as a String; any ordering by it must parse it first, and nothing here validates it.
	 */
	String fixrank;

	// =url
	String flashurl;

    String url;

    /**
     * week and time are free-form Strings; nothing here checks their format or parses them.
     */
    String week;

    String time;

	// 0是有效，-1是无效
	String invalid;

	// 缩略图
	String coverimage;

    /**
     * Its accessors keep the leading underscore in their names, get_app_client_list_section_tag
     * and set_app_client_list_section_tag.
     */
    String _app_client_list_section_tag;

	public String getCoverimage() {
		return coverimage;
	}

	public void setCoverimage(String coverimage) {
		this.coverimage = coverimage;
	}

	public String getInvalid() {
		return invalid;
	}

	public void setInvalid(String invalid) {
		this.invalid = invalid;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getFlashurl() {
		return flashurl;
	}

	public void setFlashurl(String flashurl) {
		this.flashurl = flashurl;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getFixrank() {
		return fixrank;
	}

	public void setFixrank(String fixrank) {
		this.fixrank = fixrank;
	}

	public String getWeek() {
		return week;
	}

	public void setWeek(String week) {
		this.week = week;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public String getAttribute() {
		return attribute;
	}

	public void setAttribute(String attribute) {
		this.attribute = attribute;
	}

	public String getSystem() {
		return system;
	}

	public void setSystem(String system) {
		this.system = system;
	}

	public String getEnglishname() {
		return englishname;
	}

	public void setEnglishname(String englishname) {
		this.englishname = englishname;
	}

	public String getPlayurl() {
		return playurl;
	}

	public void setPlayurl(String playurl) {
		this.playurl = playurl;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String get_app_client_list_section_tag() {
		return _app_client_list_section_tag;
	}

	public void set_app_client_list_section_tag(String _app_client_list_section_tag) {
		this._app_client_list_section_tag = _app_client_list_section_tag;
	}
	


}
