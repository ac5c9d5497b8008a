/*
 * Abstract Parser whose parse returns null for every input string.
 */
package com.evrovan.gameworld.parse;

/**
 * XML解析类
 */
public abstract class XmlParser implements Parser<Object> {

	@Override
	public Object parse(String data) {

		return null;
	}

}
