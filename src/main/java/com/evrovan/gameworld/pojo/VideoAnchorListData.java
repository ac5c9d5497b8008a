/*
 * Holds one page of anchor entries, with paging fields kept as Strings. has_next is exposed as a
 * boolean, and the entries are exposed as a List built from the stored array.
 */
package com.evrovan.gameworld.pojo;

import java.io.Serializable;
import java.util.Arrays;
import java.util.List;

/**
 * 主播信息列表
 */
public class VideoAnchorListData implements Serializable {

	String status;
	String has_next;
	String newinfo_count;
	String page_size;
	String has_new;
	VideoAnchor[] data_list;

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	/**
	 * True only for the exact text "1"; null, "0" or "true" all give false. The setter still takes
	 * the raw String.
	 */
	public boolean getHas_next() {
		return "1".equals(has_next);
	}

	public void setHas_next(String has_next) {
		this.has_next = has_next;
	}

	public String getNewinfo_count() {
		return newinfo_count;
	}

	public void setNewinfo_count(String newinfo_count) {
		this.newinfo_count = newinfo_count;
	}

	public String getPage_size() {
		return page_size;
	}

	public void setPage_size(String page_size) {
		this.page_size = page_size;
	}

	public String getHas_new() {
		return has_new;
	}

	public void setHas_new(String has_new) {
		this.has_new = has_new;
	}

	/**
	 * Returns null, not an empty list, when the array is null or has length 0. Otherwise it
	 * returns Arrays.asList, a fixed-size view backed by the array, so set writes through to
	 * data_list and add or remove throw UnsupportedOperationException. Callers must null-check
	 * before iterating.
	 */
	public List<VideoAnchor> getData_list() {
		try {
			if (data_list != null && data_list.length > 0)
				return Arrays.asList(data_list);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public void setData_list(VideoAnchor[] data_list) {
		this.data_list = data_list;
	}

}
