/*
 * Describes one paged section: a status, a page number, a page size and a has_next flag, all held
 * as Strings, plus a list of GameInfo entries. toString emits them as JSON through Gson.
 */
package com.evrovan.gameworld.pojo;

import com.google.gson.Gson;

import java.util.List;

public class MyConcernDataItem {
	private String status;
	
	private String pageNo;	
	private String pageSize;
	/**
	 * Kept as raw text with no boolean getter. Unlike VideoAnchorListData, callers must compare
	 * the value themselves.
	 */
	private String has_next;
	private List<GameInfo> data_list;	
	/**
	 * No setter parses or validates its input, so numeric-looking values such as pageNo stay text
	 * until a caller converts them.
	 */
	public void setStatus(String status) {
		this.status = status;
	}
	public void setPageNo(String pageNo) {
		this.pageNo = pageNo;
	}
	public void setPageSize(String pageSize) {
		this.pageSize = pageSize;
	}
	public void setHas_next(String has_next) {
		this.has_next = has_next;
	}

	public void setData_list(List<GameInfo> data_list) {
		this.data_list = data_list;
	}
	public String getStatus() {
		return status;
	}
	public String getPageNo() {
		return pageNo;
	}
	public String getPageSize() {
		return pageSize;
	}
	public String getHas_next() {
		return has_next;
	}
	public List<GameInfo> getData_list() {
		return data_list;
	}

	@Override
	public String toString() {
		return new Gson().toJson(this);
	}
}
