package com.evrovan.gameworld.pojo;

/**
 * Unlike its sibling classes, this one is not Serializable.
 */
public class Item {
	
	private String classid;
	
	private Display display;
	
	private String tplid;

	/**
	 * @return the classid
	 */
	public String getClassid() {
		return classid;
	}

	/**
	 * @param classid the classid to set
	 */
	public void setClassid(String classid) {
		this.classid = classid;
	}

	/**
	 * @return the display
	 */
	public Display getDisplay() {
		return display;
	}

	/**
	 * @param display the display to set
	 */
	public void setDisplay(Display display) {
		this.display = display;
	}

	/**
	 * @return the tplid
	 */
	public String getTplid() {
		return tplid;
	}

	/**
	 * @param tplid the tplid to set
	 */
	public void setTplid(String tplid) {
		this.tplid = tplid;
	}

	@Override
	public String toString() {
		// Embeds display through its own toString; null fields print as null.
		return "Item [classid=" + classid + ", display=" + display + ", tplid=" + tplid + "]";
	}
	
}
