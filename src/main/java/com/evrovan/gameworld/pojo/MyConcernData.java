/*
 * Groups three MyConcernDataItem sections named live, no_live and rec_zhubo. toString emits them
 * as JSON via Gson, which uses the field names unchanged as keys, so renaming a field changes the
 * output. Unlike most neighbouring classes, it does not implement Serializable.
 */
package com.evrovan.gameworld.pojo;

import com.google.gson.Gson;

public class MyConcernData {
	private MyConcernDataItem live;
	private MyConcernDataItem no_live;
	private MyConcernDataItem rec_zhubo;

	public MyConcernDataItem getLive() {
		return live;
	}

	public void setLive(MyConcernDataItem live) {
		this.live = live;
	}

	public MyConcernDataItem getNo_live() {
		return no_live;
	}

	public void setNo_live(MyConcernDataItem no_live) {
		this.no_live = no_live;
	}

	public MyConcernDataItem getRec_zhubo() {
		return rec_zhubo;
	}

	public void setRec_zhubo(MyConcernDataItem rec_zhubo) {
		this.rec_zhubo = rec_zhubo;
	}

	@Override
	public String toString() {
		return new Gson().toJson(this);
	}
	
}
